/*
 * Shows the closed-order transaction history on a Compose screen, limited to a report date range
 * and narrowed by a search text. When the view is created, both calendars are set to the current
 * report day and that span is stored in dateFilter, so the first load after the view exists
 * already uses it. Searches and date picks from the Compose screen go to loadClosedOrders. It
 * fetches on an IO coroutine, replaces the shared snapshot list and filters it locally by the
 * search text. The date bottom sheet rewrites the calendars and then starts a fresh load from
 * offset 0.
 */
package com.torsabex.charge.views.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.commonui.MPCommonComposeUI6
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import com.torsabex.charge.ui.theme.ChargeTheme
import com.torsabex.charge.views.reports.MPReportDateTimeView
import java.util.Calendar
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * openDrawer is passed unchanged to the Compose screen as its drawer action; the fragment itself
 * never calls it.
 */
class TransactionHistoryFragment(val openDrawer: () -> Unit) : MPBaseFragment() {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    // snapshot state list instead of a mutable state of list
    private var orderPaymentList = mutableStateListOf<MPOrderPayment>()

    /**
     * Start and end of the report span in epoch milliseconds, as doubles. It is set by
     * initCalendar and on each date pick, and sent with every fetch as the opened-orders time
     * span.
     */
    private var dateFilter: Pair<Double, Double>? = null
    /**
     * Together with reloadRequested, this lets only one fetch run at a time; the fetch callback
     * clears both.
     */
    private var isLoading = false
    private var reloadRequested = false

    /**
     * The Compose screen reads this value. It stays 0 until a date range is applied from the
     * bottom sheet, then becomes 1; closing the sheet without a pick leaves it unchanged.
     */
    private val filters = mutableIntStateOf(0)

    private val currentOrderType = CBEnums.MPOrderType.CLOSEDORDERS
    /**
     * The search callback writes this before each load, and the fetch callback reads it again, so
     * the local filter uses the text that is current when the result arrives.
     */
    private var currentSearchText : String = ""

    /**
     * Assigned in initCalendar, which runs in onCreateView before any date dialog can read them,
     * and replaced by the picker's calendars on each pick.
     */
    private lateinit var calendarStart: Calendar
    private lateinit var calendarEnd: Calendar
    /**
     * Date models shared with the bottom sheet: they seed the picker and are replaced by whatever
     * the picker returns.
     */
    private var currentObject = MPReportDateViewDM()
    private var currentObjectParent = MPReportScreenVCDM()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setContent and before the first load in onViewCreated, because the date
        // callback and dateFilter both read the calendars.
        initCalendar()
        return ComposeView(requireContext()).apply {
            fitsSystemWindows = true
            setContent {
                ChargeTheme {
                    MPCommonComposeUI6.TransactionHistoryView(
                        "Transaction History",
                        currentOrderType,
                        remember { orderPaymentList },
                        remember { filters },
                        openDrawer,
                        {
                            // The search lambda receives the text as first and the offset to load
                            // from as second.
                            currentSearchText = it.first
                            loadClosedOrders(it.second)
                        },
                        {
                            // Runs only after the picker confirms a range: it marks the date
                            // filter active, stores the new span and reloads from the first row.
                            showDateTimeBottomSheetDialog {
                                filters.intValue = 1
                                dateFilter = Pair(
                                    calendarStart.timeInMillis.toDouble(),
                                    calendarEnd.timeInMillis.toDouble()
                                )
                                loadClosedOrders(0)
                            }
                        },
                        currentSearchText
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MPUtility.enableSideMenuClick = true
        loadClosedOrders(0)
    }

    /*
    loads the closed orders from the given offset and filters them by the current search text
     */
    private fun loadClosedOrders(skip: Int) {
        // A call made during a load runs again from offset 0 (all rows) once that load ends.
        if(isLoading) { reloadRequested = true; return }
        // Set before the coroutine starts, so a call arriving before the fetch returns is deferred
        // instead of running in parallel.
        isLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            QMessage.showLoader("Loading...")

            val orders = ArrayList<MPOrderPayment>()
            // The manager gets a separate list seeded with the rows now shown, so the snapshot
            // list the UI observes changes only inside the callback.
            orders.addAll(orderPaymentList.toList())

            MPExecutionManager.getOrdersList(
                orders = orders,
                type = currentOrderType,
                skip = skip,
                limit = 0,
                currentReportStartTime  = MPUtility.currentDateWith5amInTimeStamp(),
                searchPhrase = currentSearchText,
                filterText = null,
                openedOrdersTimeSpan = dateFilter,
                callback = {
                    isLoading = false
                    // clear the old list and add all current list items
                    orderPaymentList.clear()
                    orderPaymentList.addAll(it.second!!)
                    if (currentSearchText.isNotEmpty()) {
                        val orderPaymentFilterList = ArrayList<MPOrderPayment>()
                        for (item in it.second!!) {
                            // Open orders (isClosed 0) use the order total. Other orders use the
                            // paid amount with tip and surcharge from the first payment's
                            // transactions, which is passed as null when there is no payment.
                            val total = if (item.order?.isClosed == 0) item.order?.total
                            else
                                MPPaymentManager.getActualPaidAmountWithTipNSurchargeFromTransactionList(
                                    item.payment?.firstOrNull()?.transactionList
                                )
                            // A card number must equal the search text exactly. Name, phone,
                            // reference number and employee name only need to contain it, ignoring
                            // case. The total matches when its text contains the search text; for
                            // example, a total printing as 112.5 matches a search for 12.
                            val isTrue: Boolean =
                                if (item.order?.cardDetails?.any { card -> card.cardNumber == currentSearchText } == true) true
                                else if (!item.order?.customerName.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                                        item.order?.customerName?.toLower(), currentSearchText.toLower()
                                    )
                                ) true
                                else if (!item.order?.custPhoneNum.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                                        item.order?.custPhoneNum?.toLower(), currentSearchText.toLower()
                                    )
                                ) true
                                else if (
                                    !item.order?.refNumber.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                                        item.order?.refNumber?.toLower(), currentSearchText.toLower()
                                    )
                                ) true
                                else (!item.order?.empName.isNullOrEmpty() && MPUtility.containsIgnoreCase(
                                    item.order?.empName?.toLower(), currentSearchText.toLower()
                                )) ||
                                        (total != null && MPUtility.containsIgnoreCase(total.toString(), currentSearchText))

                            if (isTrue) orderPaymentFilterList.add(item)
                        }

                        // The matches replace the full result, so only they stay visible; with an
                        // empty search this block is skipped and the full result stays.
                        orderPaymentList.clear()
                        orderPaymentList.addAll(orderPaymentFilterList)
                        showLogs("orderPaymentList", "List ${orderPaymentList.size}")
                    }

                    QMessage.hideLoader()
                    if (reloadRequested) {
                        // Cleared before the reload so the nested call, which sees isLoading
                        // already false, starts a new fetch instead of deferring again.
                        reloadRequested = false
                        loadClosedOrders(0)
                    }
                })
        }
    }


    //sets default initial date that is current date
    private fun initCalendar() {
        // Start is the report start day from the location settings, with its time snapped to the
        // report start hour and minute. With 5 and 0 it becomes 05:00:00 of that day, and the end
        // becomes 05:00:00 of the next day.
        calendarStart = getCurrentReportStartDate()

        calendarStart[Calendar.HOUR_OF_DAY] = MPCommonFunctions.getReportStartHour()
        calendarStart[Calendar.MINUTE] = MPCommonFunctions.getReportStartMinute()
        calendarStart[Calendar.SECOND] = 0

        // getCurrentReportEndDate builds a new Calendar, so changing one bound never shifts the
        // other.
        calendarEnd = getCurrentReportEndDate()
        calendarEnd[Calendar.HOUR_OF_DAY] = MPCommonFunctions.getReportStartHour()
        calendarEnd[Calendar.MINUTE] = MPCommonFunctions.getReportStartMinute()
        calendarEnd[Calendar.SECOND] = 0


        // Date strings in MM-dd-yyyy, formatted in the location's timezone, go into the model that
        // the picker receives.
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

        // Because dateFilter is set here, even the first load, while filters is still 0, is
        // limited to the current report day.
        dateFilter = Pair(
            calendarStart.timeInMillis.toDouble(),
            calendarEnd.timeInMillis.toDouble()
        )

    }

    private fun getCurrentReportEndDate(): Calendar {
        val calendar = getCurrentReportStartDate()
        // One day after the report start day; initCalendar then overwrites its hour and minute.
        calendar.add(Calendar.DATE, 1)
        return calendar
    }


    private fun getCurrentReportStartDate(): Calendar {
        val calendar = Calendar.getInstance()
        val locationSetting =
            MPCommonFunctions.getLocationStartEndTime(calendar)
        // Only the first value of the location's start/end pair is used; the end is derived by
        // adding a day.
        return locationSetting.first
    }

    /*
    shows the bottom sheet dialog for selecting the time period
    The time period set updates the calendarStart and calendarEnd values
    after updating the values, callback invoked
     */
    private fun showDateTimeBottomSheetDialog(callback: () -> Unit) {
        // Passes the current bounds to the model so the picker opens on the range now in effect.
        currentObject.calendarStart = calendarStart
        currentObject.calendarEnd = calendarEnd

        val dialog = BottomSheetDialog(requireActivity())

        // On confirm, the sheet closes and the returned models are adopted. Their calendars must
        // be non-null and are snapped to the report start hour and minute, as in initCalendar.
        val instance = MPReportDateTimeView(
            requireActivity(),
            false,
            listener = { cObj, pObj ->
                dialog.dismiss()

                currentObject = cObj
                currentObjectParent = pObj

                calendarStart = currentObject.calendarStart!!
                calendarEnd = currentObject.calendarEnd!!

                calendarStart[Calendar.HOUR_OF_DAY] = MPCommonFunctions.getReportStartHour()
                calendarStart[Calendar.MINUTE] = MPCommonFunctions.getReportStartMinute()
                calendarStart[Calendar.SECOND] = 0

                calendarEnd[Calendar.HOUR_OF_DAY] = MPCommonFunctions.getReportStartHour()
                calendarEnd[Calendar.MINUTE] = MPCommonFunctions.getReportStartMinute()
                calendarEnd[Calendar.SECOND] = 0

                if (calendarEnd[Calendar.DATE] == calendarStart[Calendar.DATE]
                    && calendarEnd[Calendar.MONTH] == calendarStart[Calendar.MONTH]
                    && calendarEnd[Calendar.YEAR] == calendarStart[Calendar.YEAR]
                ) {
                    // A range that starts and ends on the same date would be empty once both
                    // bounds snap to the report start time, so the end moves forward a day. With a
                    // 5:00 start, picking the 10th for both gives 10th 05:00 to 11th 05:00.
                    calendarEnd.add(Calendar.DATE, 1)
                }

                callback()
            },
            listenersTopBar = object : MPCommonDialogTopBar.MPCommonTopBarDialogListener {
                // Closing from the top bar only dismisses the sheet. The callback does not run, so
                // the filter and the list stay as they were.
                override fun onCloseDialog() {
                    dialog.dismiss()
                }
            }
        )


        // The view gets its data, the full phone width and its frame before it becomes the dialog
        // content.
        instance.setDataForUi(currentObject, currentObjectParent)
        instance.layoutParams =
            MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
        instance.setFrameOfActivityView()
        dialog.setContentView(instance)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        // Opens fully expanded rather than at peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()

    }
}
