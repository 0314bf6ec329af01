package com.torsabex.charge.views.customerdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.MPUtility

class CustomerDetailsContent(private val fragment: CustomerDetailsFragment) {
    @Composable
    fun Content() {
        val orders = remember {
            fragment.orders
        }
        val cardDetailsList = remember {
            fragment.getCardDetails()
        }

        // Captured once at first composition; a later reassignment of fragment.selection is not
        // picked up here.
        val (selection, setSelection) = remember {
            fragment.selection
        }
        val filters = remember {
            fragment.filters
        }
        val (dateSelection, setDateSelection) = remember {
            fragment.selectionDate
        }
        // Reassigned on every recomposition, but remember returns the same state object, so the
        // fragment keeps one instance while Content stays composed.
        fragment.screenPosition = remember {
            mutableStateOf(0)
        }

        fragment.CustomerDetails(fragment.currentCustomer,
            fragment.tabs,
            selection,
            dateSelection,
            fragment.filterStatus,
            fragment.filterDate,
            setSelection,
            { selected ->
                fragment.onTabSelected(
                    selected
                )
            },
            setDateSelection,
            { selected ->
                fragment.onDateSelected(selected)
            },
            {
                fragment.updateUI(
                )
            },
            orders,
            cardDetailsList,
            fragment.cbOrders,
            { content ->

                fragment.showPreviewBottomSheet(fragment, content, onBackCallback = {
                    fragment.reloadOrderListIfChanged(-1)
                })

            },
            {
                // 0 opens the customer editor, 1 starts a new invoice; any other value does
                // nothing.
                when (it) {
                    0 -> {
                        MPUtility.goToCustomerEditScreen(
                            fragment.currentCustomer,
                            object : CustomerListener {
                                override fun onAddEditCustomer(openAddress: Boolean) {
                                    fragment.callback.invoke()
                                }
                            }
                        )
                    }

                    1 -> {
                        MPUtility.goToNewInvoiceScreenAfterAddingOrder(fragment.currentCustomer)
                    }
                }
            },
            fragment.orderPaymentList,
            fragment.filters,
            fragment.screenPosition,
            {
                // The search text is stored before loading, and it.second goes to the load.
                fragment.currentSearchText = it.first
                fragment.loadClosedOrders(it.second)
            },
            {
                // Reads the filter value at click time, not at composition.
                fragment.onFilterClicked(filters.intValue)
            },
            object : OrderListeners {})
    }

}
