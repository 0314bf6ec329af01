/*
 * Shows one customer's details in Compose: it loads the stored customer record and saved cards,
 * builds the tab list, and fetches two order lists. Invoiced orders come from DemoDataProvider and
 * closed orders from MPExecutionManager on an IO coroutine. Each loader has its own busy flag, and
 * a request made during a load is queued as a reload that runs when that load ends. initCalendar
 * must run before anything reads calendarStart or calendarEnd. It sets the report date range used
 * by the closed-order query and by the date-picker bottom sheet.
 */
package com.torsabex.charge.views.customerdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoDataProvider
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.views.reports.MPReportDateTimeView
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class CustomerDetailsFragment(
    private val customer: CBCustomer?,
    val callback: () -> Unit
) : MPBaseFragment(), CustomerListener, AddressListener {
    /**
     * Starts as an empty customer; getUpdatedCustomer replaces it with the stored record in
     * onViewCreated, before the first invoice fetch reads it.
     */
    var currentCustomer = CBCustomer()

    /**
     * Rebuilt in onViewCreated. The third tab exists only when the employee has the
     * transaction-history privilege.
     */
    val tabs = mutableStateListOf<TabSelector>()

    /**
     * orders and cbOrders are always passed together to getFilteredCustomerInvoiceData and cleared
     * together before a fresh fetch, so they must stay in step.
     */
    var orders = mutableStateListOf<DemoSuperInvoiceItemData>()
    val cardDetails: SnapshotStateList<CBCardDetail> = mutableStateListOf()
    var cbOrders = arrayListOf<MPOrderPayment>()

    /**
     * Replaced wholesale by each closed-order result; its current contents are also copied into
     * the list handed to getOrdersList.
     */
    var orderPaymentList: SnapshotStateList<MPOrderPayment> = mutableStateListOf()

    /**
     * Guards fetchInvoicedOrders; isLoadingTH guards loadClosedOrders separately, so both loads
     * can run at once.
     */
    private var isLoading = false
    private var isLoadingTH = false
    /**
     * The identity of this job is what the getOrdersList callback checks, so a cancelled or
     * superseded load cannot write results.
     */
    private var closedOrdersJob: Job? = null
    private var closedOrdersReload = false
    val filters = mutableIntStateOf(0)
    var filterStatus = CBEnums.MPOrderStatusType.None
    /**
     * previousSearch is the search the running or last invoice fetch used; currentSearch is the
     * latest one requested. A mismatch at the end of a fetch triggers a reload.
     */
    var previousSearch = ""
    var currentSearch = ""
    /** Set when the invoice lists are cleared for a new search or filter; a fetch then in flight reloads at its end. */
    var reloadRequested = false
    /**
     * Search text sent to getOrdersList for the closed-order list, separate from the invoice
     * search fields.
     */
    var currentSearchText = ""
    var selection = mutableStateOf("")
    var screenPosition = mutableStateOf(0)
    var selectionDate = mutableStateOf("")

    private var currentOrderType = CBEnums.MPOrderType.CLOSEDORDERS
    /**
     * Passed as the date filter of the invoice fetch; the closed-order query uses dateFilter
     * instead.
     */
    var filterDate = 0

    var currentObject = MPReportDateViewDM()
    var currentObjectParent = MPReportScreenVCDM()
    /**
     * Start and end of the report range in epoch milliseconds, set by initCalendar and sent to
     * getOrdersList.
     */
    var dateFilter: Pair<Double, Double>? = null
    /**
     * Lateinit: initCalendar in onCreateView must assign these before
     * showDateTimeBottomSheetDialog reads them, or access throws.
     */
    lateinit var calendarStart: Calendar
    lateinit var calendarEnd: Calendar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Runs before the Compose content is created so that the date models are filled in when
        // the UI first reads them.
        initCalendar()
        return ComposeView(requireContext()).apply {
            setContent {
                ChargeTheme {
                    CustomerDetailsContent(this@CustomerDetailsFragment).Content()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment instance outlives its view, so the tabs are cleared first; without this,
        // recreating the view would add duplicate tabs.
        tabs.clear()
        tabs.add(
            TabSelector(
                true,
                "Overview",
                0
            )
        )
        tabs.add(
            TabSelector(
                false,
                "Invoices",
                1
            )
        )
        // Only a privilege whose value is exactly 1 adds the Transaction tab; a missing privilege
        // or any other value hides it.
        val selectedPrivilege = MPEmployeeManager.findPrivilege("showChargeTransactionHistory")
        if (selectedPrivilege?.value == 1) {
            tabs.add(
                TabSelector(
                    false,
                    "Transaction",
                    2
                )
            )

        }

        // Must come before fetchInvoicedOrders, which reads currentCustomer.
        getUpdatedCustomer()
        previousSearch = ""

        // Both lists are emptied so the fetch passes a cbOrders size of 0.
        cbOrders.clear()
        orders.clear()
        fetchInvoicedOrders()
        loadClosedOrders(0)
    }

    /**
     * Builds a one-day range at the report start time. For example, with a report start of 05:00,
     * the start is day D at 05:00:00 and the end is day D+1 at 05:00:00.
     */
    private fun initCalendar() {
        calendarStart = getCurrentReportStartDate()
        calendarStart.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarStart.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarStart.set(Calendar.SECOND, 0)

        calendarEnd = getCurrentReportEndDate()
        calendarEnd.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarEnd.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarEnd.set(Calendar.SECOND, 0)

        // The strings are formatted in the location's timezone as MM-dd-yyyy; the numeric fields
        // keep raw milliseconds as Double.
        currentObject.startDateStr = MPUtility.getDateTimeByFormatExact(
            calendarStart.timeInMillis.toDouble(), "MM-dd-yyyy",
            MPLocationManager.locationObject?.timezone
        )
        currentObject.endDateStr = MPUtility.getDateTimeByFormatExact(
            calendarEnd.timeInMillis.toDouble(), "MM-dd-yyyy",
            MPLocationManager.locationObject?.timezone
        )
        currentObject.startDate = calendarStart.timeInMillis.toDouble()
        currentObject.endDate = calendarEnd.timeInMillis.toDouble()
        currentObjectParent.dateModel = currentObject
        dateFilter = Pair(calendarStart.timeInMillis.toDouble(), calendarEnd.timeInMillis.toDouble())
    }

    /**
     * Gets a fresh Calendar from getCurrentReportStartDate, so adding a day never changes
     * calendarStart.
     */
    private fun getCurrentReportEndDate(): Calendar {
        val startDate = getCurrentReportStartDate()
        startDate.add(Calendar.DATE, 1)
        return startDate
    }

    /**
     * Uses the first value of the pair getLocationStartEndTime returns for the current time.
     */
    private fun getCurrentReportStartDate(): Calendar {
        return MPCommonFunctions.getLocationStartEndTime(Calendar.getInstance()).first
    }

    private fun getUpdatedCustomer() {
        // Looks up the constructor customer's ID, then refreshes the card list.
        currentCustomer = CouchbaseDBHelper.getCustomerIfSaved(customer?.customerID ?: "")
        loadCardDetails()
    }

    /**
     * Ignored while a fetch is running. The caller must clear both lists first when it wants a
     * fresh result, as onViewCreated and the completion block do.
     */
    fun fetchInvoicedOrders() {
        if (!isLoading) {
            isLoading = true
            // Reset at the start so that only clears made during this fetch cause a reload.
            reloadRequested = false
            DemoDataProvider.getFilteredCustomerInvoiceData(
                currentCustomer,
                cbOrders,
                orders,
                cbOrders.size,
                null,
                previousSearch,
                filterStatus,
                filterDate
            ) {
                // Cleared before the possible recursive call; otherwise the isLoading guard would
                // drop that reload. For example, if the fetch ran with "ab" and the user typed
                // "abc", previousSearch becomes "abc", the lists are cleared and a new fetch
                // starts.
                isLoading = false
                // The search or filters changed while loading, so reload with the latest values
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

    fun loadClosedOrders(pageNo: Int) {
        // A call made during a load runs again from offset 0 (all rows) once that load ends.
        if (isLoadingTH) closedOrdersReload = true
        // At most one closed-order load runs at a time; overlapping calls only set
        // closedOrdersReload.
        if (!isLoadingTH) {
            isLoadingTH = true
            // This scope is not tied to the view, so only the cancel in onDestroyView stops the
            // job.
            closedOrdersJob = CoroutineScope(Dispatchers.IO).launch {
                val listOfOrders = arrayListOf<MPOrderPayment>()
                // Copies the state list into a plain list for the background call.
                listOfOrders.addAll(orderPaymentList.toList())
                MPExecutionManager.getOrdersList(
                    listOfOrders,
                    currentOrderType,
                    pageNo,
                    0,
                    MPUtility.currentDateWith5amInTimeStamp(),
                    currentSearchText,
                    null,
                    dateFilter,
                    customer?.customerID
                ) { orderArrayList ->
                    // getOrdersList delivers on its own coroutine; a load dropped by
                    // onDestroyView (or replaced since) no longer matches closedOrdersJob.
                    if (closedOrdersJob !== coroutineContext[Job]) return@getOrdersList
                    // Cleared before the queued reload so that the recursive call is not treated
                    // as overlapping.
                    isLoadingTH = false
                    // The result replaces the whole list.
                    orderPaymentList.clear()
                    // Only the second value of the delivered pair is shown.
                    orderPaymentList.addAll(orderArrayList.second)
                    if (closedOrdersReload) {
                        closedOrdersReload = false
                        loadClosedOrders(0)
                    }
                }
            }
        }
    }

    /**
     * Cancelling and clearing the job makes any late callback fail the identity check. Resetting
     * the flags lets a new view start loading right away.
     */
    override fun onDestroyView() {
        closedOrdersJob?.cancel()
        closedOrdersJob = null
        closedOrdersReload = false
        isLoadingTH = false
        super.onDestroyView()
    }

    /**
     * Seeds the dialog with the current calendars and models. Picking a range stores the returned
     * models, dismisses the dialog and runs the given callback; the close button only dismisses.
     * This parameter shadows the constructor's callback.
     */
    fun showDateTimeBottomSheetDialog(callback: () -> Unit) {
        currentObject.calendarStart = calendarStart
        currentObject.calendarEnd = calendarEnd

        val dialog = BottomSheetDialog(requireActivity())
        val view = MPReportDateTimeView(
            requireActivity(),
            false,
            { dateModel, parentModel ->
                currentObject = dateModel
                currentObjectParent = parentModel
                dialog.dismiss()
                callback()
            },
            object : MPCommonDialogTopBar.MPCommonTopBarDialogListener {
                override fun onCloseDialog() {
                    dialog.dismiss()
                }
            }
        ).apply {
            setDataForUi(currentObject, currentObjectParent)
            layoutParams =
                MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
            setFrameOfActivityView()
        }
        dialog.setContentView(view)
        // The sheet opens expanded at full width, not at its peek height.
        dialog.behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    /**
     * Reads cards by the constructor customer's ID and the current location, replacing the list
     * rather than appending to it.
     */
    private fun loadCardDetails() {
        cardDetails.clear()
        cardDetails.addAll(
            CouchbaseDBHelper.getCardDetailForCustomerID(
                MPLocationManager.locationID,
                customer?.customerID ?: ""
            )
        )
    }

    /**
     * Lays out the customer screen as a bottom-sheet scaffold: the filter sheet is the sheet
     * content and the tabs and lists are the body. The remembered Ref holders survive
     * recomposition without triggering it and keep the last applied filter for the sheet to
     * restore.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun CustomerDetails(
        customer: CBCustomer?,
        arr: SnapshotStateList<TabSelector>,
        selected: String,
        selectedDate: String,
        selectionPos: CBEnums.MPOrderStatusType,
        selectionDatePos: Int,
        setSelected: (String) -> Unit,
        onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
        setSelectedDate: (String) -> Unit,
        onDateSelectionChange: (Int) -> Boolean,
        onApplyFilters: () -> Boolean,
        invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
        cardDetails: SnapshotStateList<CBCardDetail>,
        cbInvoices: ArrayList<MPOrderPayment>,
        refreshData: (String) -> Unit,
        onRightButtonClicked: (Int) -> Unit,
        demoTransaction: SnapshotStateList<MPOrderPayment>,
        filters: MutableState<Int>,
        screenPosition: MutableState<Int>,
        onTransactionsRefresh: (Pair<String, Int>) -> Unit,
        onFilterClicked: () -> Unit,
        listener: OrderListeners
    ) {
        // Full name of the customer, built from the non-empty name parts
        val name = StringBuilder()
        // Example: a first name "Ann" and a last name "Lee" give "Ann Lee"; with an empty last
        // name the result is "Ann " with a trailing space.
        if ((customer?.firstName ?: "").isNotEmpty()) {
            name.append(customer?.firstName)
            name.append(" ")
        }
        if ((customer?.lastName ?: "").isNotEmpty()) {
            name.append(customer?.lastName)
        }
        // Records which screen position the filter sheet was opened from; it is written only by
        // onFilterClicked below.
        val sheetScreen = remember { mutableStateOf(0) }

        // The last applied filter, which closing the sheet restores.
        val previousFilter = remember { Ref.ObjectRef<String>().also { it.element = selected } }
        val previousFilterPos = remember { Ref.ObjectRef<CBEnums.MPOrderStatusType>().also { it.element = selectionPos } }
        val previousFilterDate = remember { Ref.ObjectRef<String>().also { it.element = selectedDate } }
        val previousFilterDatePos = remember { Ref.IntRef().also { it.element = selectionDatePos } }

        val scaffoldState = rememberBottomSheetScaffoldState()
        val coroutineScope = rememberCoroutineScope()

        // Keyed on the sheet's current value, so it runs again after each change of sheet state.
        LaunchedEffect(scaffoldState.bottomSheetState.currentValue) {
            if (scaffoldState.bottomSheetState.isCollapsed) {
                scaffoldState.bottomSheetState.collapse()
            }
        }

        // The sheet-content builder returns a function that is invoked with the sheet's
        // ColumnScope receiver.
        BottomSheetScaffold(
            sheetContent = {
                CustomerDetailsBottomSheetContent(
                    setSelected,
                    onSelectionChange,
                    setSelectedDate,
                    onDateSelectionChange,
                    onApplyFilters,
                    coroutineScope,
                    scaffoldState,
                    previousFilter,
                    previousFilterPos,
                    previousFilterDate,
                    previousFilterDatePos,
                    filters,
                    selected,
                    selectedDate,
                    selectionPos,
                    selectionDatePos
                )(this)
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.sdp,
            content = { paddingValues ->
                CustomerDetailsContent(
                    paddingValues,
                    name,
                    screenPosition,
                    onRightButtonClicked,
                    arr,
                    customer ?: CBCustomer(),
                    cardDetails,
                    invoices,
                    cbInvoices,
                    coroutineScope,
                    filters,
                    refreshData,
                    setSelected,
                    onSelectionChange,
                    setSelectedDate,
                    onDateSelectionChange,
                    listener,
                    demoTransaction,
                    onTransactionsRefresh,
                    onFilterClicked = {
                        onFilterClicked()
                        sheetScreen.value = screenPosition.value
                        coroutineScope.launch { scaffoldState.bottomSheetState.expand() }
                    },
                    modalBottomSheetState = scaffoldState
                )
            }
        )
    }

}
