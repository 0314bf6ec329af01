/*
 * Shows a sales report for the current employee, built from orders and payments not yet batched
 * inside a date window that starts at the location's report start time and runs for one day. On
 * creation the fragment sets the two calendars, then posts getReport. getReport reads the
 * documents on an IO coroutine and folds each matching transaction into one MPSalesReportDM row
 * per payment type. It then hands the list back on the main thread to MPSalesReportView. Picking a
 * new range in the date bottom sheet, or a merchant in the list view, reruns getReport, and a
 * request counter lets only the newest run update the screen.
 */
package com.torsabex.charge.views.reports

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.base.MPBaseFragment
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isGreaterThanZero
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPMerchantManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPReportDateViewDM
import com.torsabex.charge.model.MPReportScreenVCDM
import com.torsabex.charge.model.datamodels.MPSalesReportDM
import com.torsabex.charge.views.reports.category.MPReportListView

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives the drawer opener from its host and serves as the list view's ReportsListener, so
 * drawer taps and merchant picks come back to this fragment.
 */
class MPSalesReportFragment(private val openDrawer:()->Unit): MPBaseFragment(), MPReportListView.ReportsListener {
    // For the fragment manager, which re-creates the screen with no arguments: the drawer it opens
    // is that of the dashboard on top.
    constructor() : this(MPUtility::openCloseDrawer)

    /**
     * Set in onCreateView; setFrameOfActivityView and the getReport callback read it, so neither
     * may run before onCreateView.
     */
    private lateinit var contentView: MPSalesReportView
    /**
     * Holds the last list handed to the view; it is replaced whole by each accepted result.
     */
    private var mReportArray = arrayListOf<MPSalesReportDM>()
    /**
     * Empty unless the location has multiMID equal to 1, in which case it starts as the first
     * local merchant's number, or until onSelectedMerchant sets it.
     */
    private var selectedMerchantID: String = ""
    /**
     * Counter that getReport bumps on each call, so only the latest request's result is shown.
     */
    private var reportRequestID = 0
    private val isCurrentTerminal = true
    private val isForEmployee = true
    lateinit var calendarStart: Calendar
    lateinit var calendarEnd: Calendar
    /**
     * Carries the range as millis and display strings; the date dialog reads it and replaces it
     * when a new range is applied.
     */
    var currentObject = MPReportDateViewDM()
    /**
     * Wraps currentObject as its dateModel, so both are handed to the dialog together.
     */
    var currentObjectParent = MPReportScreenVCDM()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainLayout = MPCommonUI.getFragmentActivityConstraintLayoutBackgroundView(activity = requireActivity())
        mainLayout?.id = View.generateViewId()
        // The callback opens the date and time bottom sheet when the view asks for it.
        contentView = MPSalesReportView(requireContext(), this, {
            showDateTimeBottomSheetDialog()
        })
        // When no local merchant exists, the elvis operator leaves the ID as an empty string.
        if(MPLocationManager.getLocationObject()?.multiMID == 1){
            selectedMerchantID = MPMerchantManager.getLocalMerchantList()?.firstOrNull()?.merchantNo?:""
        }
        mainLayout?.addView(contentView)
        setFrameOfActivityView()
        // The calendars are lateinit and are set only here. They are set before the view is
        // returned, so the date dialog and getReport can read them at once.
        initCalendar()
        // Runs the first report 100 ms later on the main thread, after this method has returned
        // the layout.
        Handler(Looper.getMainLooper()).postDelayed({
            getReport()
        },100)
        // Non-null assertion relies on the assignment at the top of this method.
        return mainLayout!!
    }

    private fun setFrameOfActivityView() {
        // Sizes the report view to the full phone width and height before the view lays out its
        // own children.
        contentView.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, phoneWidth, phoneHeight)
        contentView.setFrameOfActivityView()
    }

    private fun initCalendar() {
        calendarStart = getCurrentReportStartDate()
        // Moves the location's start day to the configured report start time, so a start hour of 4
        // and minute 0 give 04:00:00 on that day.
        calendarStart.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarStart.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarStart.set(Calendar.SECOND, 0)
        // The end is the same start day plus one day at the same hour and minute, so the window
        // always spans one day.
        calendarEnd = getCurrentReportEndDate()
        calendarEnd.set(Calendar.HOUR_OF_DAY, MPCommonFunctions.reportStartHour)
        calendarEnd.set(Calendar.MINUTE, MPCommonFunctions.reportStartMinute)
        calendarEnd.set(Calendar.SECOND, 0)
        // Both strings use a month-day-year, 12-hour-clock pattern in the location's timezone, and
        // they form the range label in getReport.
        currentObject.startDateStr = MPUtility.getDateTimeByFormatExact(calendarStart.timeInMillis.toDouble(), "MM-dd-yyyy hh:mm a", MPLocationManager.getLocationObject()?.timezone)
        currentObject.endDateStr = MPUtility.getDateTimeByFormatExact(calendarEnd.timeInMillis.toDouble(), "MM-dd-yyyy hh:mm a", MPLocationManager.getLocationObject()?.timezone)
        currentObject.startDate = calendarStart.timeInMillis.toDouble()
        currentObject.endDate = calendarEnd.timeInMillis.toDouble()
        // The parent holds a reference to currentObject itself, so later edits to currentObject
        // show through it.
        currentObjectParent.dateModel = currentObject
    }

    private fun getCurrentReportEndDate(): Calendar {
        val calendar = getCurrentReportStartDate()
        calendar.add(Calendar.DATE, 1)
        return calendar
    }

    private fun getCurrentReportStartDate(): Calendar {
        val calendar = Calendar.getInstance()
        // Only the first element of the returned pair is used; the end is derived from it instead.
        val dateTime = MPCommonFunctions.getLocationStartEndTime(calendar)
        return dateTime.first
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-enables side menu taps once the view exists.
        MPUtility.setEnableSideMenuClick(true)
    }

    fun getReport() {
        // For example, if a second range is chosen while run 1 is still loading, the counter
        // becomes 2 and run 1's result is dropped below; the loader then stays up until run 2
        // finishes.
        val requestID = ++reportRequestID
        getReportList(calendarStart, calendarEnd) {
            if (requestID != reportRequestID) return@getReportList
            mReportArray = it
            // The label joins the two display strings from currentObject with a dash.
            contentView.updateUI(mReportArray, "${currentObject.startDateStr} - ${currentObject.endDateStr}")
            QMessage.hideLoader()
            // Reapplies the full-screen frame after the content changed.
            setFrameOfActivityView()
        }
    }

    private fun getReportList(calendarStart: Calendar, calendarEnd: Calendar, completionHandler: (reportArray: ArrayList<MPSalesReportDM>) -> Unit) {
        // The query runs off the main thread; only the loader and the final callback switch to
        // Main.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                QMessage.showLoader("Preparing report...")
            }
            // When this returns null, the result is just the three zeroed rows below.
            val dbOrderList = CouchbaseDBHelper.getAllOrderNPaymentDocNotBatchedForReport(calendarStart, calendarEnd)
            // Cash, credit card and ACH rows are always listed
            val reportList = arrayListOf<MPSalesReportDM>()
            val cashSaleReport = MPSalesReportDM()
            cashSaleReport.payType = CBEnums.MPOrderPayType.CASH.rawValue
            reportList.add(cashSaleReport)
            val ccSaleReport = MPSalesReportDM()
            ccSaleReport.payType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
            reportList.add(ccSaleReport)
            val achSaleReport = MPSalesReportDM()
            achSaleReport.payType = CBEnums.MPOrderPayType.ACH.rawValue
            reportList.add(achSaleReport)

            // Read once per run; its surcharge percentage drives every tax-surcharge split below,
            // and when it is null those splits that need it are skipped.
            val currentOnlineGateway = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
            dbOrderList?.let {
                for (list in it) {
                    val dbOrder = list.order
                    // Only the first payment document of each order is read.
                    val dbPayment = list.payment?.firstOrNull()
                    dbPayment?.transactionList?.let {
                        for (transaction in it) {
                            // Counts a transaction when it names the current employee as cashier,
                            // or when it has no cashier and the order's receiving employee is the
                            // current one.
                            if (transaction.cashierID == MPEmployeeManager.getCurrentEmployeeID() || (transaction.cashierID.isEmpty() && dbOrder.saleReceivingEmp == MPEmployeeManager.getCurrentEmployeeID())) {
                                // Adds one row the first time a payment type appears; later
                                // transactions of that type fold into the same row, while the
                                // three seeded rows keep their default fields.
                                if (reportList.none { it.payType == transaction.paymentType }) {
                                    val sale = MPSalesReportDM()
                                    sale.typeID = transaction.userDefinedPayID
                                    sale.transactionID = transaction.transactionID
                                    sale.transType = transaction.transactionType
                                    sale.payType = transaction.paymentType
                                    sale.gateWay = transaction.gateWay
                                    sale.name = transaction.paymentTypeName.toCapsWords()
                                    reportList.add(sale)
                                }
                                //PAY
                                if (transaction.transactionType == CBEnums.MPTransactionType.PAY.rawValue) {
                                    reportList.firstOrNull { it.payType == transaction.paymentType }?.apply {
                                        // Net sale is paid amount minus tax, so paid 110 with tax
                                        // 10 adds 100.
                                        this.netSaleAmount = this.netSaleAmount.plus((transaction.paidAmount ?: 0.0).minus(transaction.taxAmount ?: 0.0))
                                        var paySurcharge = transaction.surChargeFee ?: 0.0
                                        val taxAmount = transaction.taxAmount ?: 0.0
                                        // Credit card on an order with deposits: the part of the
                                        // surcharge above the percentage of the net amount is
                                        // counted as surcharge on tax.
                                        if (dbOrder.depositList?.isNotEmpty() == true && this.payType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue && paySurcharge > 0.0 && taxAmount > 0.0) {
                                            if (currentOnlineGateway?.surCharge?.value != null) {
                                                val percentageSurCharge = currentOnlineGateway.surCharge?.value!!
                                                val depositSaleValue = dbOrder.depositList!!.sumOf { it.amount ?: 0.0 }
                                                val trueOrderSurcharge = MPPaymentManager.getTotalPaySurChargeFromTransactionList(transactionList = it)
                                                // For example, paid 110, tax 10 and 3 percent give
                                                // 100 × 3 / 100 = 3; with a surcharge fee of 3.30
                                                // this yields 0.30.
                                                val taxSurchargePay = (transaction.surChargeFee ?: 0.0).minus((transaction.paidAmount ?: 0.0).minus(taxAmount).times(percentageSurCharge).div(100))

                                                this.totalTaxSurcharge = this.totalTaxSurcharge.plus(taxSurchargePay)
                                                paySurcharge = paySurcharge.minus(taxSurchargePay)
                                            }
                                        }else if (dbOrder.depositList?.isNotEmpty() == true && this.payType != CBEnums.MPOrderPayType.CREDIT_CARD.rawValue && paySurcharge > 0.0 && taxAmount > 0.0) {
                                            val taxSurchargePay = transaction.surChargeFee ?: 0.0
                                            this.totalTaxSurcharge = this.totalTaxSurcharge.plus(taxSurchargePay)
                                            paySurcharge = paySurcharge.minus(taxSurchargePay)
                                        } else if(paySurcharge > 0.0 && taxAmount > 0.0) {
                                            val surCharge = currentOnlineGateway?.surCharge?.value ?: 0.0
                                            // skipped when the surcharge is enabled on the processor
                                            if (surCharge > 0 && MPCommonFunctions.enableSurchargeOnProcessor == 0) {
                                                // Tax surcharge is the percentage of tax; tax 10 at
                                                // 3 percent gives 0.30, which is then taken out of
                                                // the plain surcharge.
                                                val taxSurchargePay = taxAmount.times(currentOnlineGateway?.surCharge?.value?:0.0).div(100)
                                                this.totalTaxSurcharge = this.totalTaxSurcharge.plus(taxSurchargePay)
                                                paySurcharge = paySurcharge.minus(taxSurchargePay)
                                            }
                                        }
                                        // Whatever surcharge is left after the split counts as
                                        // plain surcharge; each PAY adds one to the transaction
                                        // count.
                                        this.totalSurcharge = this.totalSurcharge.plus(paySurcharge)
                                        this.totalTax = this.totalTax.plus(transaction.taxAmount ?: 0.0)
                                        this.transactionCount++
                                    }
                                }
                                //TIPADD
                                if (transaction.transactionType == CBEnums.MPTransactionType.TIPADD.rawValue) {
                                    reportList.firstOrNull { it.payType == transaction.paymentType }?.apply {
                                        // Tip additions go into separate tip and tip-surcharge
                                        // totals and do not change the transaction count.
                                        this.totalTip = this.totalTip.plus(transaction.paidAmount ?: 0.0)
                                        this.totalTipSurcharge = this.totalTipSurcharge.plus(transaction.surChargeFee ?: 0.0)
                                    }
                                }
                                //REFUND
                                if (transaction.transactionType == CBEnums.MPTransactionType.REFUND.rawValue && transaction.isForSettle != 1) {
                                    reportList.firstOrNull { it.payType == transaction.paymentType }?.apply {
                                        // Refunds mirror PAY: amount less tax, tax, and the full
                                        // surcharge first; the split below then moves part of the
                                        // surcharge into refundTaxSurcharge.
                                        this.totalRefund = this.totalRefund.plus((transaction.paidAmount ?: 0.0).minus(transaction.taxAmount ?: 0.0))
                                        this.totalTaxRefund = this.totalTaxRefund.plus(transaction.taxAmount ?: 0.0)
                                        this.totalSurchargeRefund = this.totalSurchargeRefund.plus(transaction.surChargeFee ?: 0.0)

                                        var refundsur = transaction.surChargeFee ?: 0.0
                                        var taxAmount = transaction.taxAmount ?: 0.0
                                        // Card refund on an order with deposits: the part of the
                                        // refund surcharge above the percentage of the base counts
                                        // as tax surcharge.
                                        if (dbOrder.depositList?.isNotEmpty() == true && this.payType == CBEnums.MPOrderPayType.CREDIT_CARD
                                                .rawValue && refundsur > 0.0 && taxAmount > 0.0 && currentOnlineGateway?.surCharge != null) {
                                            if (currentOnlineGateway.surCharge?.value != null) {
                                                val depositSaleValue = dbOrder.depositList!!.sumOf { it.amount ?: 0.0 }
                                                var surcount = (transaction.paidAmount ?: 0.0).minus(taxAmount)
                                                if (transaction.surChargeFee.isGreaterThanZero()) {
                                                    // The base becomes the parent PAY transaction's paid
                                                    // amount minus tax, looked up in the same payment's
                                                    // transaction list by parentTransactionID; if none
                                                    // matches, the refund's own net amount stays.
                                                    it.firstOrNull { trans -> trans.transactionType == CBEnums.MPTransactionType.PAY.rawValue && trans.transactionID == transaction.parentTransactionID }?.let { oTrans ->
                                                        surcount = (oTrans.paidAmount ?: 0.0).minus(oTrans.taxAmount ?: 0.0)
                                                    }
                                                }
                                                // For example, parent paid 110 with tax 10 at 3
                                                // percent gives 3; a refund surcharge of 3.30 moves
                                                // 0.30 out of totalSurchargeRefund.
                                                var refundTaxSurcharge = surcount.times(currentOnlineGateway.surCharge?.value!!).div(100)
                                                refundTaxSurcharge = (transaction.surChargeFee ?: 0.0).minus(refundTaxSurcharge)
                                                this.refundTaxSurcharge = this.refundTaxSurcharge.plus(refundTaxSurcharge)
                                                this.totalSurchargeRefund = this.totalSurchargeRefund.minus(refundTaxSurcharge)
                                            }
                                        }
                                        else if (dbOrder.depositList?.isNotEmpty() == true && this.payType != CBEnums.MPOrderPayType.CREDIT_CARD
                                                .rawValue && refundsur > 0.0 && taxAmount > 0.0) {
                                            // Non-card refund on an order with deposits: the whole
                                            // refund surcharge counts as tax surcharge.
                                            val refundTaxSurcharge = transaction.surChargeFee ?: 0.0
                                            this.refundTaxSurcharge = this.refundTaxSurcharge.plus(refundTaxSurcharge)
                                            this.totalSurchargeRefund = this.totalSurchargeRefund.minus(refundTaxSurcharge)
                                        } else if (currentOnlineGateway?.surCharge != null) {
                                            // skipped when the surcharge is enabled on the processor
                                            if ((currentOnlineGateway.surCharge!!.value ?: 0.0) > 0 && MPCommonFunctions.enableSurchargeOnProcessor == 0 && refundsur > 0.0) {
                                                // Unlike PAY, this branch does not need the refund's
                                                // own tax to be above zero: with no deposits and a
                                                // parent ID, the tax comes from the parent
                                                // transaction, whatever its type.
                                                if (dbOrder?.depositList.isNullOrEmpty() && !transaction.parentTransactionID.isNullOrEmpty()) {
                                                    it.firstOrNull { trans -> trans.transactionID == transaction.parentTransactionID }?.let { payTransact ->
                                                        taxAmount = payTransact.taxAmount ?: 0.0
                                                    }
                                                }
                                                // A parent tax of 10 at 3 percent moves 0.30 from
                                                // surcharge refund to refund tax surcharge.
                                                val refundTaxSurcharge = taxAmount.times(currentOnlineGateway.surCharge!!.value!!).div(100)
                                                this.totalSurchargeRefund = this.totalSurchargeRefund.minus(refundTaxSurcharge)
                                                this.refundTaxSurcharge = this.refundTaxSurcharge.plus(refundTaxSurcharge)
                                            }
                                        }
                                    }
                                }
                                //TIPREFUND
                                if (transaction.transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue) {
                                    reportList.firstOrNull { it.payType == transaction.paymentType }?.apply {
                                        // Tip refunds keep their own amount and surcharge totals,
                                        // apart from the refund totals.
                                        this.totalTipRefund = this.totalTipRefund.plus(transaction.paidAmount ?: 0.0)
                                        this.totalTipSurchargeRefund = this.totalTipSurchargeRefund.plus(transaction.surChargeFee ?: 0.0)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The handler runs on the main thread, where getReport updates the view.
            withContext(Dispatchers.Main) {
                completionHandler(reportList)
            }
        }
    }


    private fun showDateTimeBottomSheetDialog() {
        // Gives the dialog the current calendars so it opens on the range being shown.
        currentObject.calendarStart = calendarStart
        currentObject.calendarEnd = calendarEnd
        val dialog = BottomSheetDialog(requireActivity())
        // On apply, the dialog's objects replace the fragment's and the report is rerun for the
        // new range.
        val dateDialog = MPReportDateTimeView(requireActivity(), true, { cObj, cPObj ->
            dialog.dismiss()
            currentObject = cObj
            currentObjectParent = cPObj
            // The non-null assertions require the dialog to return both calendars on its date
            // model.
            this.calendarStart = currentObject.calendarStart!!
            this.calendarEnd = currentObject.calendarEnd!!
            getReport()
        }, object : MPCommonDialogTopBar.MPCommonTopBarDialogListener {
            override fun onCloseDialog() {
                dialog.dismiss()
            }
        })
        dateDialog.setDataForUi(currentObject, currentObjectParent)
        dateDialog.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, phoneWidth)
        dateDialog.setFrameOfActivityView()
        dialog.setContentView(dateDialog)
        // A max width of -1 removes the sheet's width limit, so it can span the whole screen.
        dialog.behavior.maxWidth = -1
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    override fun onDrawerClicked() {
        // Forwards to the function from the constructor; for the no-argument constructor that is
        // MPUtility.openCloseDrawer.
        openDrawer()
    }

    override fun onSelectedMerchant(merchantDetailID: String) {
        // Stores the picked merchant and rebuilds the report for the current range.
        selectedMerchantID = merchantDetailID
        getReport()
    }
}
