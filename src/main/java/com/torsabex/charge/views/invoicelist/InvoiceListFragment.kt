/*
 * Shows a Compose invoice list with status and date filters, a search box and open-order deletion,
 * and loads rows from DemoDataProvider into two shared lists: cbOrders, whose size is the paging
 * offset, and orders, the state list the UI observes. fetchInvoicedOrders lets only one load run
 * at a time through isLoading. A caller that wants a fresh list clears both lists, fetches, and
 * sets reloadRequested if a load is already running. The load's completion callback then starts a
 * new load when the search text has changed or a reload was asked for. onViewCreated starts the
 * first load from offset zero.
 */
package com.torsabex.charge.views.invoicelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.commonui.MPCommonComposeUI4
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoDataProvider
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.ui.theme.ChargeTheme

class InvoiceListFragment(val openDrawer: () -> Unit) : MPBaseFragment() {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val composeView = ComposeView(requireActivity()).apply {
            setContent {
                ChargeTheme {
                    // Remembering the fragment's own snapshot list means items that
                    // fetchInvoicedOrders adds or removes appear in the composition without any
                    // extra state.
                    val ordersList = remember { orders }
                    // Destructuring a MutableState gives its current value and its setter, so the
                    // sheet writes the selection straight back into the fragment's field.
                    val (selectionValue, setSelection) = remember { selection }
                    val (selectionDateValue, setSelectionDate) = remember { selectionDate }
                    MPCommonComposeUI4.InvoiceBottomSheetView(
                        selectionValue,
                        selectionDateValue,
                        filterStatus,
                        filterDate,
                        setSelection,
                        { selectedStatus: CBEnums.MPOrderStatusType ->
                            filterStatus = selectedStatus
                            // Storing the status starts no load; fetchInvoicedOrders reads
                            // filterStatus the next time it runs.
                            true
                        },
                        setSelectionDate,
                        { date: Int ->
                            filterDate = date
                            true
                        },
                        {
                            // While a load is in flight the fetch below returns at once, so the
                            // flag makes the completion callback run a new load against the
                            // just-cleared lists.
                            if (isLoading) reloadRequested = true
                            cbOrders.clear()
                            orders.clear()
                            fetchInvoicedOrders()
                            true
                        },
                        ordersList,
                        cbOrders,
                        openDrawer,
                        { text: String ->
                            currentSearch = text

                            // New non-empty text restarts from offset zero. The same text again
                            // fetches the next page, because the offset is cbOrders.size. Clearing
                            // a previous search restarts unfiltered. Empty text with no prior
                            // search also pages on. For example, "ab" after "a" resets the lists,
                            // and "ab" a second time appends a page.
                            if (previousSearch != text && text.isNotEmpty()) {
                                previousSearch = text
                                if (isLoading) reloadRequested = true
                                cbOrders.clear()
                                orders.clear()
                                fetchInvoicedOrders()
                                return@InvoiceBottomSheetView
                            }
                            if (previousSearch == text && text.isNotEmpty()) {
                                fetchInvoicedOrders()
                                return@InvoiceBottomSheetView
                            } else {
                                if (previousSearch != "") {
                                    previousSearch = ""
                                    if (isLoading) reloadRequested = true
                                    cbOrders.clear()
                                    orders.clear()
                                    fetchInvoicedOrders()

                                } else {
                                    fetchInvoicedOrders()
                                }

                            }
                        },
                        currentSearch,
                        object : OrderListeners {
                            override fun onOpenOrderDelete(order: MPOrderPayment) {
                                MPDialogManager.showSmallConfirmationDialog(
                                    positiveTxt = "Delete",
                                    message = "Do you want to delete this order?",
                                    title = "", listeners = object : CommonListeners {
                                        override fun onPositive() {
                                            MPOrderHelper.deleteOpenOrder(order.order)
                                            // The inner removeAll returns true when it removed any
                                            // subitem, so every group holding the deleted order is
                                            // dropped as a whole.
                                            orders.removeAll { it.subitems.removeAll { sub -> sub.order.orderID == order.order.orderID } }
                                            cbOrders.removeAll { it.order.orderID == order.order.orderID }
                                            // The lists are then emptied and refetched from offset
                                            // zero with no search, so the view matches the store
                                            // after the delete.
                                            previousSearch = ""
                                            if (isLoading) reloadRequested = true
                                            cbOrders.clear()
                                            orders.clear()
                                            fetchInvoicedOrders()
                                        }

                                    })
                            }
                        }
                    )
                }
            }
        }
        return composeView
    }

    /**
     * orders is a Compose state list that drives recomposition, while cbOrders is a plain list
     * whose size serves as the paging offset.
     */
    var orders = mutableStateListOf<DemoSuperInvoiceItemData>()
    var selection = mutableStateOf<String>("")
    var selectionDate = mutableStateOf<String>("")
    var cbOrders = ArrayList<MPOrderPayment>()
    private var isLoading = false
    private var previousOffset = -1
    /**
     * Set when a reset happens during a load, and consumed once by the completion callback.
     */
    private var reloadRequested = false
    var filterStatus = CBEnums.MPOrderStatusType.None
    var filterDate = 0
    /**
     * previousSearch is the text used for loads, while currentSearch is the latest text typed; the
     * two differ only while a load is pending.
     */
    var previousSearch = ""
    var currentSearch = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MPUtility.setEnableSideMenuClick(true)

        // Starts from an empty search and empty lists, so the first page comes from offset zero.
        previousSearch = ""
        cbOrders.clear()
        orders.clear()
        fetchInvoicedOrders()
    }


    fun fetchInvoicedOrders() {
        if (isLoading)
            return

        isLoading = true

        DemoDataProvider.getFilteredInvoiceData(
            cbOrders,
            orders,
            cbOrders.size,
            null,
            previousSearch,
            filterStatus,
            filterDate
        ){
            // isLoading must be cleared before the check below, or the recursive fetch would hit
            // the guard and return. Example: typing "inv" during an unfiltered load sets
            // reloadRequested, and this callback then reloads with "inv".
            isLoading = false

            // The search text or filters changed while loading, so reload with the latest values
            if (previousSearch != currentSearch || reloadRequested) {
                reloadRequested = false
                previousSearch = currentSearch
                cbOrders.clear()
                orders.clear()
                fetchInvoicedOrders()
            }

        }
    }
}
