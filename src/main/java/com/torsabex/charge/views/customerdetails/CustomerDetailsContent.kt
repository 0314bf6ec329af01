/*
 * Builds the customer details screen: a top bar with the formatted name, a tab row, and a body
 * picked by the current tab index. The class reads state held by a CustomerDetailsFragment,
 * remembers it, and passes it to fragment.CustomerDetails together with callbacks that route back
 * into the fragment. One MutableState<Int> holds the tab index. The top bar and tab row receive
 * it, and the body reads its value, so writing it recomposes the body. Content sets
 * fragment.screenPosition before calling CustomerDetails because that field is passed as an
 * argument.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.commonui.MPCommonComposeUI8
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.Pair
import androidx.compose.runtime.mutableStateOf
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.helpers.MPUtility

/**
 * Receives all state and callbacks from its caller and keeps only the remembered tab handler, so
 * the same data survives switching between tabs.
 */
@Composable
fun CustomerDetailsContent(
    it: PaddingValues,
    fullName: StringBuilder,
    screenPosition: MutableState<Int>,
    onRightButtonClicked: (Int)->Unit,
    arr: SnapshotStateList<TabSelector>,
    customer: CBCustomer,
    cardDetails: SnapshotStateList<CBCardDetail>,
    invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
    cbInvoices: java.util.ArrayList<MPOrderPayment>,
    scope: CoroutineScope,
    filters:MutableState<Int>,
    refreshData: (String)->Unit ,
    setSelected:(String)->Unit,
    onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    setSelectedDate: (String)->Unit,
    onDateSelectionChange: (Int) -> Boolean,
    listener: OrderListeners,
    demoTransaction: SnapshotStateList<MPOrderPayment>,
    onTransactionsRefresh:( Pair<String,Int>)->Unit,
    onFilterClicked: ()->Unit,
    modalBottomSheetState: BottomSheetScaffoldState
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(MPTheme.whiteColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // The name is read from the StringBuilder on every recomposition, so appending to the
        // builder alone does not trigger a redraw.
        MPCommonComposeUI2.DetailsTopBar(fullName.toString().formatName(),screenPosition,onRightButtonClicked)
        // The handler is rebuilt only when the tab list or the position state object is replaced,
        // not when the selected index changes.
        MPCommonComposeUI2.CustomerNavigation(arr,screenPosition,remember(arr, screenPosition) { TabSelectionHandler(arr ,screenPosition) })

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
            // Index 0 shows details, 1 shows invoices and 2 shows transactions; any other value
            // leaves the box empty.
            when(screenPosition.value){
                0->{
                    MPCommonComposeUI2.CustomerDetailsView(customer, cardDetails)
                }
                1->{
                    MPCommonComposeUI8.CustomerInvoiceView(
                        invoices,
                        cbInvoices,
                        // Expands or collapses the bottom sheet
                        { isExpand ->
                            scope.launch {
                                // collapse and expand suspend until the sheet animation ends,
                                // which is why they run inside scope.launch rather than directly
                                // in the callback.
                                if (!isExpand) {
                                    modalBottomSheetState.bottomSheetState.collapse()
                                } else {
                                    modalBottomSheetState.bottomSheetState.expand()
                                }
                            }
                        },
                        scope,
                            filters,
                            refreshData ,
                            setSelected,
                            onSelectionChange,
                            setSelectedDate,
                            onDateSelectionChange,
                            listener
                    )
                }
                // The same filters state is also passed to the invoice view, so a filter set on
                // one tab is still set when the other tab opens.
                2->{
                    MPCommonComposeUI2.CustomerTransactionHistoryView(
                        demoTransaction,
                        filters,
                        onTransactionsRefresh,
                        onFilterClicked
                    )
                }
            }
        }
    }
}

/**
 * Adapts a CustomerDetailsFragment to Compose by reading its fields and wiring its actions into
 * fragment.CustomerDetails.
 */
class CustomerDetailsContent(private val fragment: CustomerDetailsFragment) {
    @Composable
    fun Content() {
        // remember with no keys keeps the first object read from the fragment, so replacing the
        // fragment field later is not seen here.
        val orders = remember {
            fragment.orders
        }
        val cardDetailsList = remember {
            fragment.cardDetails
        }

        // The remembered object is destructured on each composition into a current value and a
        // setter, and the two are passed as separate arguments.
        val (selection, setSelection) = remember {
            fragment.selection
        }
        val filters = remember {
            fragment.filters
        }
        val (dateSelection, setDateSelection) = remember {
            fragment.selectionDate
        }
        // A new state starting at tab 0 is created only on first composition. Later recompositions
        // write the same object back to the fragment.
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
            FilterStatusSelectedAction(fragment),
            setDateSelection,
            FilterDateSelectedAction(fragment),
            ResetAndFetchAction(fragment),
            orders,
            cardDetailsList,
            fragment.cbOrders,
            SearchTextChangedAction(fragment),
            {
                // The argument is the index of the top bar's right button: 0 opens the customer
                // edit screen and 1 starts a new invoice for this customer.
                when (it) {
                    0 -> {
                        MPUtility.goToCustomerEditScreen(
                            fragment.currentCustomer,
                            object : CustomerListener {
                                override fun onAddEditCustomer(openAddress: Boolean) {
                                    // After the customer is added or edited, the fragment callback
                                    // runs. openAddress is ignored.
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
                // The search text is stored before the load so that loadClosedOrders runs with the
                // text from this same request, using the Int from the pair as its argument.
                fragment.currentSearchText = it.first
                fragment.loadClosedOrders(it.second)
            },
            // Picks the date range, then reloads the transactions for it.
            DateFilterClickAction(fragment, filters),
            OrderActionListener(fragment))
    }

}
