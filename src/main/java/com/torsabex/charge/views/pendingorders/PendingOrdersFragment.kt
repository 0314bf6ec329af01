/*
 * Shows the open-orders list in a Compose transaction-history screen and keeps it in step with a
 * date range and a search text. onCreateView first sets the report-day range through initCalendar,
 * then hands the shared orderPaymentList and the filters index to the UI, and onViewCreated starts
 * the first load. Search, the date sheet and order deletion all lead into loadClosedOrders. That
 * method fetches on the IO dispatcher, replaces the list contents and, when search text is set,
 * keeps only the matching rows. isLoading and reloadRequested turn overlapping load requests into
 * one follow-up reload from offset 0.
 */
package com.torsabex.charge.views.pendingorders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.commonui.MPCommonComposeUI6
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.views.reports.MPReportDateTimeView
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * openDrawer is passed unchanged to the UI's drawer action.
 */
class PendingOrdersFragment(val openDrawer: () -> Unit) : MPBaseFragment() {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    /**
     * Backing state of the list UI: Compose observes this SnapshotStateList, so clearing and
     * refilling it in loadClosedOrders redraws the rows with no other call.
     */
    var orderPaymentList:SnapshotStateList<MPOrderPayment> = SnapshotStateList()
    /**
     * Set while a fetch is in flight and cleared at the start of the fetch callback.
     */
    private var isLoading =false
    /**
     * Records that a load was asked for during a fetch, so one reload from offset 0 follows it,
     * however many requests came in.
     */
    private var reloadRequested = false
    /**
     * Order type sent with each fetch; nothing in this class changes it.
     */
    private var currentOrderType:CBEnums.MPOrderType = CBEnums.MPOrderType.PARTIALLYPAIDORDERS
    /**
     * Last text from the search field, read by each fetch and, when not empty, by the local filter
     * in its callback.
     */
    var currentSearchText = ""
    /**
     * Index of the selected filter tab, shared with the UI; set to 1 once a date range is applied.
     */
    val filters = mutableStateOf(0)
    /**
     * Start and end of the range in epoch milliseconds held as Double and sent as
     * openedOrdersTimeSpan; initCalendar sets it, so the first fetch is already limited to the
     * current report day.
     */
    var dateFilter:Pair<Double,Double>? = null

    /**
     * Set in initCalendar before any UI lambda can read them, then replaced by the calendars
     * picked in the date sheet.
     */
    lateinit var calendarStart: Calendar
    lateinit var calendarEnd: Calendar
    var currentObject = MPReportDateViewDM() // Date Modal Initialization
    /**
     * Paired with currentObject; both are handed to the date sheet and swapped for the copies it
     * returns.
     */
    var currentObjectParent = MPReportScreenVCDM()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        // Runs before setContent so calendarStart, calendarEnd and dateFilter exist before the
        // first frame or the first load.
        initCalendar()
        setContent {
            ChargeTheme {
                // remember keeps the fragment's own list and state objects, so each change
                // loadClosedOrders or a date pick makes shows on screen.
                val list = remember{orderPaymentList}
                val selectedIndex = remember{ filters }
                // searchText delivers a pair of the typed text and the offset to load from;
                // deptSelected opens the date sheet and, once a range is picked, selects tab 1,
                // stores the range and reloads from the start.
                MPCommonComposeUI6.TransactionHistoryView(
                    title = "Open Orders",
                    orderType = CBEnums.MPOrderType.OPENORDERS,
                    orderPaymentList = list,
                    selectedIndex = selectedIndex,
                    openDrawer = openDrawer,
                    searchText = { it1 ->
                        currentSearchText = it1.first
                        loadClosedOrders(it1.second)
                     },
                    deptSelected = {
                        showDateTimeBottomSheetDialog{
                            selectedIndex.value = 1
                            // The calendars here were already adjusted by the sheet's listener, so
                            // a single-day pick spans a full report day.
                            dateFilter = Pair(calendarStart.timeInMillis.toDouble(),calendarEnd.timeInMillis.toDouble())
                            loadClosedOrders(0)
                        }
                    },
                    currentSearchText, listeners = object : OrderListeners {
                        // Only the positive button of the confirmation deletes the order, then the
                        // list reloads from offset 0 so the deleted row disappears.
                        override fun onOpenOrderDelete(order: MPOrderPayment) {
                            MPDialogManager.showSmallConfirmationDialog(
                                message = "Do you want to delete this order?",
                                positiveTxt = "Delete",
                                title = "",
                                listeners = object : CommonListeners {
                                    override fun onPositive() {
                                        MPOrderHelper.deleteOpenOrder(order.order)
                                        loadClosedOrders(0)
                                    }
                                })
                        }
                    }
                )
            }
        }
    }

    /**
     * Puts the default range on the current report day: start is the location's day start with its
     * clock set to the report start hour and minute, and end is the same time one day later. With
     * a report start of 5:00 the range runs from 5:00 today to 5:00 tomorrow. The range goes into
     * the calendars, the date model's MM-dd-yyyy strings in the location's timezone, its
     * millisecond fields, and dateFilter.
     */
    private fun initCalendar() {
        calendarStart = getCurrentReportStartDate()
        calendarStart.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarStart.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarStart.set(Calendar.SECOND, 0)


        // The end comes from its own call to getCurrentReportStartDate, moved one day ahead, and
        // gets the same hour and minute as the start.
        calendarEnd = getCurrentReportEndDate()
        calendarEnd.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarEnd.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarEnd.set(Calendar.SECOND, 0)


        currentObject.startDateStr = MPUtility.getDateTimeByFormatExact(
            calendarStart.timeInMillis.toDouble(),
            "MM-dd-yyyy",
            MPLocationManager.locationObject?.timezone
        )
        currentObject.endDateStr = MPUtility.getDateTimeByFormatExact(
            calendarEnd.timeInMillis.toDouble(),
            "MM-dd-yyyy",
            MPLocationManager.locationObject?.timezone
        )

        currentObject.startDate = calendarStart.timeInMillis.toDouble()
        currentObject.endDate = calendarEnd.timeInMillis.toDouble()

        currentObjectParent.dateModel = currentObject
        dateFilter = Pair(calendarStart.timeInMillis.toDouble(),calendarEnd.timeInMillis.toDouble())

    }

    private fun getCurrentReportEndDate(): Calendar {
        var lastReportDate = getCurrentReportStartDate()
        lastReportDate.add(Calendar.DATE, 1)
        return lastReportDate
    }

    /**
     * Takes the first value of the location's start/end pair for the present moment.
     */
    private fun getCurrentReportStartDate() = MPCommonFunctions.getLocationStartEndTime(
        Calendar.getInstance()).first

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Side-menu clicks are turned on when the view appears, then the first page loads from
        // offset 0.
        MPUtility.enableSideMenuClick = true
        loadClosedOrders(0)
    }
    /**
     * Seeds the date model with the current calendars and opens an expanded, full-width bottom
     * sheet holding MPReportDateTimeView. Closing from the top bar only dismisses it. Picking a
     * range dismisses it, takes the sheet's models and calendars, resets both to the report start
     * time, then runs callback. Equal start and end days push the end one day on, so picking day D
     * alone yields D at report start to D+1 at report start.
     */
    internal fun showDateTimeBottomSheetDialog(callback: () -> Unit) {
        currentObject.calendarStart = calendarStart
        currentObject.calendarEnd = calendarEnd
        val dialog = BottomSheetDialog(requireActivity())
        val calendarListener: (MPReportDateViewDM, MPReportScreenVCDM) -> Unit =
            { cObj, cPObj ->
                dialog.dismiss()
                currentObject = cObj
                currentObjectParent = cPObj
                calendarStart = currentObject.calendarStart!!
                calendarEnd = currentObject.calendarEnd!!
                calendarStart.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
                calendarStart.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
                calendarStart.set(Calendar.SECOND, 0)

                calendarEnd.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
                calendarEnd.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
                calendarEnd.set(Calendar.SECOND, 0)

                // A single-day selection covers the whole report day
                if (calendarEnd.get(Calendar.DATE) == calendarStart.get(Calendar.DATE)
                    && calendarEnd.get(Calendar.MONTH) == calendarStart.get(Calendar.MONTH)
                    && calendarEnd.get(Calendar.YEAR) == calendarStart.get(Calendar.YEAR)
                ) {
                    calendarEnd.add(Calendar.DATE, 1)
                }
                callback()
            }
        val calendarView = MPReportDateTimeView(
            requireActivity(), false,
            calendarListener, object : MPCommonDialogTopBar.MPCommonTopBarDialogListener {
                override fun onCloseDialog() {
                    dialog.dismiss()
                }
            })
        // The view is filled from the current models so it opens on the range in use.
        calendarView.setDataForUi(currentObject, currentObjectParent)
        calendarView.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
        calendarView.setFrameOfActivityView()
        dialog.setContentView(calendarView)
        dialog.behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }
    /**
     * Fetches orders from offset into orderPaymentList. A call made while a fetch runs only sets
     * reloadRequested, and the callback then starts one more fetch from offset 0, so the list ends
     * up matching the latest search or range.
     */
    internal fun loadClosedOrders(offset:Int) {
        // While isLoading is set the call only asks for a reload from offset 0 once the load ends.
        if (isLoading) { reloadRequested = true; return }
        isLoading = true
            // Each call starts its coroutine in a new scope on the IO dispatcher.
            CoroutineScope(Dispatchers.IO).launch {
                val orderList = ArrayList<MPOrderPayment>()
                // A copy of the rows now shown is handed to getOrdersList together with offset.
                orderList.addAll(orderPaymentList.toList())

                // In the callback the list is replaced by the returned rows in it.second, or left
                // empty when that is null.
                MPExecutionManager.getOrdersList(
                    orderList, currentOrderType, offset, 0,
                    MPUtility.currentDateWith5amInTimeStamp(), currentSearchText, filterText = null
                ,openedOrdersTimeSpan = dateFilter ,callback = {
                    isLoading = false
                    orderPaymentList.clear()
                    it.second?.let { it1 -> orderPaymentList.addAll(it1) }
                            if (currentSearchText.isNotEmpty()) {
                                orderPaymentList.clear()
                                orderPaymentList.addAll(it.second!!.filter {
                                    // The amount matched is the order total when isClosed()
                                    // returns 0, otherwise the paid amount with tip and surcharge
                                    // from the first payment's transaction list.
                                    val storedAmount =  if(it.order.isClosed() == 0) {
                                        it.order.total
                                    }else {
                                        val transaction = it.payment?.firstOrNull()?.transactionList
                                        MPPaymentManager.getActualPaidAmountWithTipNSurchargeFromTransactionList(
                                            transaction
                                        )
                                    }

                                    showLogs("orderPaymentList",
                                        currentSearchText+" : "+storedAmount)
                                    // A row stays if any card number equals the text exactly, if
                                    // customer name, phone, reference number or employee name
                                    // contains it ignoring case, or if the amount's string form
                                    // contains it; a search for 12.5 keeps an amount printed as
                                    // 112.5.
                                    it.order.cardDetails?.any { it.cardNumber == currentSearchText } == true ||
                                            (!it.order.customerName.isNullOrEmpty() &&
                                                    (MPUtility.containsIgnoreCase(
                                                        it.order.customerName?.toLower(),
                                                        currentSearchText.toLower()
                                                    ))) ||
                                            (!it.order.custPhoneNum.isNullOrEmpty() &&
                                                    (MPUtility.containsIgnoreCase(
                                                        it.order.custPhoneNum?.toLower(),
                                                        currentSearchText.toLower()
                                                    ))) ||
                                            (!it.order.refNumber.isNullOrEmpty() &&
                                                    (MPUtility.containsIgnoreCase(
                                                        it.order.refNumber?.toLower(),
                                                        currentSearchText.toLower()
                                                    ))) ||
                                            (!it.order.empName.isNullOrEmpty() &&
                                                    (MPUtility.containsIgnoreCase(
                                                        it.order.empName.toLower(),
                                                        currentSearchText.toLower()
                                                    ))) ||
                                            (storedAmount != null && (MPUtility.containsIgnoreCase(storedAmount.toString() ,currentSearchText)))

                                })
                            showLogs("orderPaymentList","List "+orderPaymentList.size)
                        }
                    QMessage.hideLoader()
                    if (reloadRequested) {
                        // The flag is cleared before the call, and isLoading is already false, so
                        // the new call passes the guard and starts a fresh fetch.
                        reloadRequested = false
                        loadClosedOrders(0)
                    }
                })

            }

    }


}
