/*
 * Shows the payments of the current order as rows that can each be refunded in full, partially or
 * for the tip only. setDataForUI loads the order's payment document from Couchbase, turns each
 * eligible PAY transaction into a row model in aryItems and totals the order-wide refundable
 * amount, then lays out the view and sets up the list. Row taps arrive through
 * clickToRefundTransactionCell, which applies the user-defined-method and deposit rules before
 * handing a refund model to MPExecutionManager. A successful refund returns an MPTransactionObject
 * that is passed on to the listener given at construction.
 */
package com.torsabex.charge.dialogs.refund

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.refund.MPRefundTransactionCell.MPRefundTransactionCellDM
import com.torsabex.charge.dialogs.refund.MPRefundTransactionCell.MPRefundTransactionCellDelegate
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCustomerDeposit
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.utils.MPTheme
import kotlin.math.abs

class MPRefundTransactionDialogView(ctx: Context,private val listener: ((MPTransactionObject) -> Unit),private val listenersTopBar: MPCommonDialogTopBar.MPCommonTopBarDialogListener): MPBaseView(ctx) ,MPRefundTransactionCell.MPRefundTransactionCellDelegate{

    /**
     * Refund kind a cell reports when tapped; it is also passed on to MPExecutionManager for full
     * and tip refunds.
     */
    enum class MPRefundTransactionType {
        NONE,
        TIP_REFUND,
        PARTIAL_REFUND,
        FULL_REFUND

    }

    var ctx: Context = ctx
    private var currentOrder: CBOrder? = null
    private var currentPayment: CBPayment? = null
    var allPayments: ArrayList<CBPayment> = arrayListOf()
    private lateinit var vwTopBar: MPCommonDialogTopBar
    /**
     * Taken from MPAddOrderManager.currentOrder once, when the view is built; the header labels
     * and setDataForUI both read this captured order.
     */
    private var currentTransactionOrder: CBOrder? = null
    /**
     * Order-wide amount still refundable, set in createDisplayArrayFromPayment; it caps partial
     * refunds and is copied into every refund model, whichever row is tapped.
     */
    private var refundableAmount = 0.0
    /**
     * Details for the payment's transactions, keyed by transactionID; a repeated ID keeps the last
     * detail returned.
     */
    private var dictTransDetail: HashMap<String, CBTransactionDetail> ? = null
    private val tvOrderNumValue = MaterialTextView(ctx)
    private val tvOrderNumTitle = MaterialTextView(ctx)

    private val tvRefNumValue = MaterialTextView(ctx)
    private val tvRefNumTitle = MaterialTextView(ctx)

    private val tvRefundableValue = MaterialTextView(ctx)
    private val tvRefundableTitle = MaterialTextView(ctx)

    /**
     * Row models shared with the inner adapter, which reads them by position, so any change here
     * needs a notifyDataSetChanged to show.
     */
    private var aryItems: ArrayList<MPRefundTransactionCellDM> = arrayListOf()
    private var tblTransaction = RecyclerView(ctx)
    private val headerView = MPBaseView(ctx)


    init {
        initializeAllView()
    }

    /**
     * Adds the top bar, the header block and the list in that order. Positions are set later by
     * setFrameOfActivityView, not here.
     */
    private fun initializeAllView() {
        currentTransactionOrder = MPAddOrderManager.currentOrder
        vwTopBar = MPCommonDialogTopBar(ctx, listenersTopBar)
        addView(vwTopBar)
        headerView.addView(tvOrderNumTitle)
        headerView.addView(tvOrderNumValue)
        headerView.addView(tvRefNumTitle)
        headerView.addView(tvRefNumValue)
        headerView.addView(tvRefundableTitle)
        headerView.addView(tvRefundableValue)
        addView(headerView)

        addView(tblTransaction)
        designActivityView()
    }

    /**
     * Styles the header labels. The refundable value starts at zero and is only replaced once
     * createDisplayArrayFromPayment runs.
     */
    private fun designActivityView() {
        setBackgroundColor(MPTheme.colorLightBGBlue)
        vwTopBar.setTitleForHeader(localizedString(com.torsabex.charge.R.string.refund))
        tvOrderNumTitle.typeface = MPTheme.mediumFont
        tvOrderNumTitle.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvOrderNumTitle.text = localizedString(com.torsabex.charge.R.string.order) + " #"
        tvOrderNumTitle.setTextColor(MPTheme.darkGrayColor2)

        tvOrderNumValue.typeface = MPTheme.boldFont
        tvOrderNumValue.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
        tvOrderNumValue.setTextColor(MPTheme.primaryColor)
        tvOrderNumValue.text = currentTransactionOrder?.orderNumber

        tvRefNumTitle.typeface = MPTheme.mediumFont
        tvRefNumTitle.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvRefNumTitle.text = localizedString(com.torsabex.charge.R.string.ref) + " #"
        tvRefNumTitle.setTextColor(MPTheme.darkGrayColor2)

        tvRefNumValue.typeface = MPTheme.boldFont
        tvRefNumValue.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
        tvRefNumValue.setTextColor(MPTheme.darkColor)
        tvRefNumValue.text = currentTransactionOrder?.refNumber


        tvRefundableTitle.typeface = MPTheme.mediumFont
        tvRefundableTitle.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvRefundableTitle.text = localizedString(com.torsabex.charge.R.string.refundable_amount)
        tvRefundableTitle.setTextColor(MPTheme.colorGray)


        tvRefundableValue.typeface = MPTheme.boldFont
        tvRefundableValue.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
        tvRefundableValue.text = getAmountWithCurrency(0.0)
        tvRefundableValue.setTextColor(MPTheme.darkColor)

        headerView.setPadding(MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalSmallPadding(), MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultInternalSmallPadding())
        headerView.setBackgroundColor(MPTheme.whiteColor)


        this.isFocusable = true
        this.isFocusableInTouchMode = true




    }

    /**
     * Reads width and height straight from this view's layoutParams, so they must already hold
     * pixel sizes before this is called. The order number sits at the left, the reference number
     * starts past the wider of the two order labels, and the refundable amount is right-aligned.
     * The list takes whatever height is left below the header.
     */
    fun setFrameOfActivityView() {
        val fullWidth = this.layoutParams.width
        val fullHeight = this.layoutParams.height
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(
            0,
            0,
            fullWidth,
            vwTopBar.getRequiredHeight()
        )
        vwTopBar.setFrameOfView()

        val topHeight = vwTopBar.getRequiredHeight()

        // measure(0, 0) passes UNSPECIFIED specs, so each label reports its natural text size
        // before its frame is set.
        tvOrderNumValue.measure(0, 0)
        tvOrderNumValue.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, tvOrderNumValue.measuredWidth, tvOrderNumValue.measuredHeight )

        tvOrderNumTitle.measure(0, 0)
        tvOrderNumTitle.layoutParams = MPUtility.getConstraintLayoutParam(0, tvOrderNumValue.measuredHeight + MPUtility.kDefaultExtraSmallPadding(), tvOrderNumTitle.measuredWidth, tvOrderNumTitle.measuredHeight )

        headerView.layoutParams = MPUtility.getConstraintLayoutParam(0, topHeight, fullWidth)


        // The reference column starts past the wider of the order title and value. For example,
        // widths of 80 and 120 plus 8 of padding put it at x = 128.
        val rightMargin = maxOf(tvOrderNumTitle.measuredWidth, tvOrderNumValue.measuredWidth) + MPUtility.kDefaultInternalSmallPadding()
        tvRefNumValue.measure(0, 0)
        tvRefNumValue.layoutParams = MPUtility.getConstraintLayoutParam(rightMargin, 0, tvRefNumValue.measuredWidth, tvRefNumValue.measuredHeight )

        tvRefNumTitle.measure(0, 0)
        tvRefNumTitle.layoutParams = MPUtility.getConstraintLayoutParam(rightMargin, tvRefNumValue.measuredHeight + MPUtility.kDefaultExtraSmallPadding(), tvRefNumTitle.measuredWidth, tvRefNumTitle.measuredHeight )

        tvRefundableValue.measure(0, 0)
        // Subtracts the medium padding twice because the header is padded by that amount on both
        // the left and the right. With fullWidth 1000, a value width 200 and padding 24, x = 752.
        tvRefundableValue.layoutParams = MPUtility.getConstraintLayoutParam(fullWidth - tvRefundableValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding()*2, 0, tvRefundableValue.measuredWidth, tvRefundableValue.measuredHeight )

        tvRefundableTitle.measure(0, 0)
        tvRefundableTitle.layoutParams = MPUtility.getConstraintLayoutParam(fullWidth - tvRefundableTitle.measuredWidth - MPUtility.kDefaultInternalMediumPadding()*2, tvRefundableValue.measuredHeight + (MPUtility.kDefaultInternalSmallPadding()/2), tvRefundableTitle.measuredWidth, tvRefundableTitle.measuredHeight )

        // The header is measured only after all its children have frames, so its measured height
        // can be used to place the list directly below it.
        headerView.measure(MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.AT_MOST) , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) )

        tblTransaction.layoutParams = MPUtility.getConstraintLayoutParam(0, topHeight + headerView.measuredHeight, fullWidth, fullHeight - (topHeight + headerView.measuredHeight))

        setupRecyclerView()

    }
    /**
     * Configures the list and creates the adapter on the first call only; later calls just refresh
     * the existing adapter. Blocking descendant focus keeps the focus on this view rather than on
     * the cells.
     */
    private fun setupRecyclerView() {
        if (tblTransaction.adapter == null) {
            tblTransaction.setPadding(0, 0, 0, MPUtility.kDefaultInternalSmallPadding())
            tblTransaction.clipToPadding = false
            tblTransaction.isNestedScrollingEnabled = false
            tblTransaction.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            tblTransaction.layoutManager = LinearLayoutManager(ctx)
            tblTransaction.adapter = MPRefundTransactionAdapter(this)
        } else {
            val adapter = tblTransaction.adapter
            if (adapter is MPRefundTransactionAdapter) {
                adapter.notifyDataSetChanged()
            }
        }

    }


    /**
     * Looks up the payment by order, location and the first check's ID, using an empty string for
     * any that is null. If no payment is found, the rows stay empty and the refundable amount
     * keeps its previous value, but the layout still runs.
     */
    private fun getAllTransactionList() {
        aryItems.clear()
        val paymentObj = CouchbaseDBHelper.getPaymentDocumentByOrderID(
                currentOrder?.orderID?:"",
                currentOrder?.locationID?:"",
                currentOrder?.checkList?.firstOrNull()?.checkID?:""
        )
        if (paymentObj != null) {
                currentPayment = paymentObj
                createDataForRefundScreen()
        }
        setFrameOfActivityView()

    }

    /**
     * Builds the rows first, then collects the IDs of every transaction on the payment, PAY or
     * not, to load their details into dictTransDetail.
     */
    private fun createDataForRefundScreen() {
        createDisplayArrayFromPayment(currentPayment, currentOrder)
        var transactionIDsArray : MutableList<String> = arrayListOf()
        val currentPayTransactionList = currentPayment?.transactionList
        if (currentPayTransactionList != null) {
            for (objTranList in currentPayTransactionList) {
                transactionIDsArray.add(objTranList.transactionID)
            }
            dictTransDetail = HashMap()
            val aryTransactionDetail = CouchbaseDBHelper.getTransactionDetailListByID(transactionIDsArray, currentPayment?.locationID?:"")
            for (objTranDetail:CBTransactionDetail in aryTransactionDetail) {
                dictTransDetail?.set(objTranDetail.transactionID, objTranDetail)
            }
        }
    }

    /**
     * Makes one row per unsettled PAY transaction and totals the order-wide refundable amount from
     * all transactions. The child refunds of each payment reduce that row's own refundable amount,
     * and the surcharges of all refunds and returns reduce the total.
     */
    private fun createDisplayArrayFromPayment(payment: CBPayment?, order: CBOrder?) {
        var totalAmountRefunded = 0.0
        var totalPaymentAfterRefund = 0.0
        var totalSurcharge = 0.0
        aryItems.clear()

        val transactionList = payment?.transactionList
        if (payment != null && transactionList != null) {
            for (currentTrans in transactionList) {
                // Only PAY transactions whose isForSettle is 0 become rows. Everything else,
                // including PAY rows with isForSettle set, goes to the else branch.
                if (currentTrans.transactionType == CBEnums.MPTransactionType.PAY.rawValue && currentTrans.isForSettle == 0) {
                    val dm = MPRefundTransactionCellDM()
                    dm.orderID = payment.orderID
                    dm.transactionID = currentTrans.transactionID
                    dm.totalAmount = currentTrans.paidAmount ?:0.0
                    dm.transSurcharge = currentTrans.surChargeFee
                    dm.roundOfDiff = currentTrans.roundUpDiff
                    dm.ccDigit = currentTrans.cardNumber
                    dm.batchClosed = currentTrans.batchClosed
                    dm.dateTime = currentTrans.dateCreated ?: 0.0
                    // A paymentType with no matching enum value falls back to NONE, and the
                    // gateway lookup below does the same.
                    val payType = CBEnums.MPOrderPayType.values().firstOrNull {it.rawValue == currentTrans.paymentType}?:CBEnums.MPOrderPayType.NONE
                    dm.payType = payType
                    dm.refNum = order?.refNumber ?:""
                    dm.orderNum = order?.orderNumber ?:""
                    dm.isClosed = order?.isClosed ?: 0
                    dm.batchClosed = currentTrans.batchClosed
                    dm.userDefinePayID = currentTrans.userDefinedPayID
                    val gateWay =  CBEnums.MPPaymentGateway.values().firstOrNull {it.rawValue == currentTrans.gateWay }?:CBEnums.MPPaymentGateway.NONE
                    dm.gateWay = gateWay
                    var refundSurcharge = 0.0
                    var refundedAmount = 0.0
                    // Child refunds are matched by parentTransactionID. Their paidAmount is added
                    // as stored, while refunds without a parent are added as absolute values in
                    // the else branch.
                    val refundTransaction = transactionList.filter { it.parentTransactionID == currentTrans.transactionID && it.transactionType == CBEnums.MPTransactionType.REFUND.rawValue }
                    for (refundTrans in refundTransaction) {
                        refundedAmount += refundTrans.paidAmount ?: 0.0
                        refundSurcharge += refundTrans.surChargeFee ?: 0.0
                    }

                    // Only cash and ACH payments check whether a cash discount was applied to the
                    // payment's check. The flag is left untouched if the order or check is
                    // missing.
                    if (currentTrans.paymentType == CBEnums.MPOrderPayType.CASH.rawValue  || currentTrans.paymentType == CBEnums.MPOrderPayType.ACH.rawValue){
                        if (order != null) {
                            val currentCheck = MPAddOrderManager.getCheckFromOrder(order, payment.checkID)
                            if (currentCheck != null ){
                                dm.cashDiscountApplied = MPOrderHelper.isCashDiscountApplied(currentCheck)
                            }
                        }
                    }
                    dm.refundedAmount = refundedAmount
                    totalAmountRefunded += dm.refundedAmount
                    // Paid plus surcharge, minus refunded surcharge and refunded amount, plus
                    // rounding difference. For example, 20 + 0.60 - 0.30 - 10 + 0.02 = 10.32.
                    dm.refundableAmnt = (dm.totalAmount + (currentTrans.surChargeFee ?:0.0)) - refundSurcharge - dm.refundedAmount + (currentTrans.roundUpDiff ?:0.0)

                    // The deposit cart item comes from the order, not from the transaction, so
                    // once deposits are enabled and the order holds one, every row of this payment
                    // becomes a DEPOSIT row.
                    if (MPCommonFunctions.isCustomerDepostEnabled() == 1) {
                        val depositCartItem = order?.let { MPAddOrderManager.getDepositCartItemFromOrder(it) }
                        if (depositCartItem != null) {
                            dm.isForDeposit = 1
                            dm.payType = CBEnums.MPOrderPayType.DEPOSIT
                            var customerDeposit: CBCustomerDeposit? = null
                            var custID = order?.customerID
                            if (!custID.isNullOrEmpty()){
                                customerDeposit = CouchbaseDBHelper.getCustomerDepositFor(order?.locationID?:"",order?.orderID?:"",custID?:"")
                            }
                            if (customerDeposit != null) {
                                dm.customerDeposit = customerDeposit
                            }
                        }
                    }

                    // Adds the gross paid amount plus rounding. Refunds are subtracted separately
                    // through totalAmountRefunded in the final formula.
                    totalPaymentAfterRefund += ((currentTrans.paidAmount ?: 0.0) + (currentTrans.roundUpDiff ?: 0.0))
                    totalSurcharge += currentTrans.surChargeFee ?:0.0

                    // A tip counts as applied only if its paidAmount is above zero. It is marked
                    // refunded when any amount has already been refunded against the tip's own
                    // transaction ID.
                    val tipTransaction = MPPaymentManager.getTipTransactions(transactionList, currentTrans.transactionID)
                    if (tipTransaction != null) {
                        if (tipTransaction.paidAmount ?:0.0 > 0.0) {
                            dm.isTipApplied = 1
                            dm.tipTransactionID = tipTransaction.transactionID
                            dm.tipAmount = tipTransaction.paidAmount ?:0.0
                            dm.tipSurcharge = tipTransaction.surChargeFee
                            var tipRefundAmount = MPPaymentManager.getRefundedAmountForTransIDFromTransList(tipTransaction.transactionID, transactionList)
                            if( tipRefundAmount > 0.0){
                                dm.isTipRefunded = 1
                            } else {
                                dm.isTipRefunded = 0
                            }

                        } else {
                            dm.isTipApplied = 0
                            dm.tipAmount = 0.0
                            dm.isTipRefunded = 0
                        }
                    } else {
                        dm.isTipApplied = 0
                        dm.tipAmount = 0.0
                        dm.isTipRefunded = 0
                    }

                    aryItems.add(dm)
                } else {
                    // Refund and return surcharges are taken off the total surcharge whether or
                    // not they have a parent. Only parentless ones add to totalAmountRefunded,
                    // because child refunds were already counted in their PAY row.
                    if (currentTrans.transactionType == CBEnums.MPTransactionType.REFUND.rawValue || currentTrans.transactionType == CBEnums.MPTransactionType.RETURN.rawValue) {
                        totalSurcharge -= ( currentTrans.surChargeFee ?: 0.0)
                        if (currentTrans.parentTransactionID.isNullOrEmpty()) {
                            totalAmountRefunded += abs(currentTrans.paidAmount?: 0.0)
                        }
                    }
                }
            }
        }

        // For example, one payment of 50 with surcharge 1.50 and one child refund of 20 with
        // surcharge 0.60 gives abs(50 - 20 + 0.90) = 30.90. abs shows a negative result as its
        // magnitude.
        refundableAmount = abs((totalPaymentAfterRefund) - totalAmountRefunded + totalSurcharge)
        tvRefundableValue.text = getAmountWithCurrency(refundableAmount)
    }

    /**
     * Adds a row for a tab authorization when the order has a tabTransactionID with a stored
     * detail. It must run after setDataForUI, because getAllTransactionList clears aryItems and
     * would drop the row.
     */
    fun createAuthAmountRowIfValid(order: CBOrder?) {
        var transactionDetail:CBTransactionDetail?= null
        if (! order?.tabTransactionID.isNullOrEmpty()){
           transactionDetail =  CouchbaseDBHelper.getTransactionDetailForTransID(order?.tabTransactionID?:"",order?.locationID)
        }
        if (transactionDetail != null) {
            // The != false comparison treats a null from the safe call as true, so a detail with
            // no isBarTabRefunded value also gets a row.
            if (transactionDetail?.isBarTabRefunded?.isNilOrZero() != false){
                var dm = MPRefundTransactionCellDM()
                dm.orderID = order?.orderID ?: ""
                dm.transactionID = order?.tabTransactionID ?: ""
                dm.totalAmount = transactionDetail.amount ?: 0.0
                dm.ccDigit = transactionDetail.maskedCardNumber
                dm.batchClosed = order?.batchClosed ?: 0
                dm.dateTime = transactionDetail.dateCreated ?: 0.0
                val paymentType = CBEnums.MPOrderPayType.values().firstOrNull { it.rawValue == transactionDetail.paymentType }
                dm.payType = paymentType ?: CBEnums.MPOrderPayType.NONE
                dm.refNum = order?.refNumber ?: ""
                dm.orderNum = order?.orderNumber ?: ""
                dm.isClosed = order?.isClosed ?: 0
                val gateWay =  CBEnums.MPPaymentGateway.values().firstOrNull { it.rawValue == transactionDetail.gateWay } ?: CBEnums.MPPaymentGateway.NONE
                dm.gateWay = gateWay
                // Marks the row so a tap on it goes through doRefundForTab rather than the normal
                // refund path.
                dm.isForAuthRefund = true
                aryItems.add(dm)
            }
        }
        (tblTransaction.adapter as? MPRefundTransactionAdapter)?.notifyDataSetChanged()
    }

    /**
     * Asks for an amount and rejects it when it is above the order-wide refundableAmount, not the
     * row's own refundable amount. Both values go through roundTo2Decimal before the comparison.
     * An accepted amount is stored on the row model and sent as a PARTIAL_REFUND.
     */
    private fun openPartialRefundEnterPopup(Model: MPRefundTransactionCellDM) {
        MPDialogManager.showAmountEnterDialog(null, localizedString(com.torsabex.charge.R.string.enter_amount), object : AmountListener {
            override fun onAmountEnter(amount: Double) {
                if (roundTo2Decimal(amount) > roundTo2Decimal(refundableAmount)) {
                    MPDialogManager.showSmallMessageDialog(message = "You can not refund more than ${getAmountWithCurrency(refundableAmount)}")
                    return
                }
                Model.amount = amount
                val transactionModel = getTransactionModelFromCellModel(Model)
                MPExecutionManager.doCodeToPerformRefundTransaction(transactionModel, MPRefundTransactionType.PARTIAL_REFUND) {
                        isSuccess,transID,refundSucceessMsg->
                    if (refundSucceessMsg != null) {
                        if (isSuccess){
                           handleCallBackAfterRefund(refundSucceessMsg)
                        }
                    }
                }
            }
        }, CBEnums.MPAmountPadType.NUMBERDECIMAL, "", refundableAmount)
    }


    /**
     * Checks run in order: null model, a user-defined method with refunds turned off, then a
     * redeemed or already refunded deposit; any of these stops the refund. Partial refunds go to
     * the amount popup, and tab authorizations go to doRefundForTab. Everything else goes to
     * doCodeToPerformRefundTransaction with the tapped refund type.
     */
    override fun clickToRefundTransactionCell(cell: MPRefundTransactionCell, model: MPRefundTransactionCellDM?, clickType: MPRefundTransactionType) {

                if (model == null){return}

                if (model.gateWay == CBEnums.MPPaymentGateway.USERDEFINED) {
                    // If no user-defined method matches userDefinePayID, the refund goes ahead
                    // without userDefined set.
                    val userDefinedPayment = CouchbaseDBHelper.getUserDefinedPaymentMethod(MPLocationManager.locationID).firstOrNull { it.userPaymentID == model.userDefinePayID }
                    if (userDefinedPayment != null) {
                        if (userDefinedPayment.enableRefund != 0) {
                            model.userDefined = userDefinedPayment
                        } else {
                            QMessage.showToast(localizedString(com.torsabex.charge.R.string.refund_cannot_be_performed_for) + " " + userDefinedPayment.name + " " + localizedString(com.torsabex.charge.R.string.transactions).toLower())
                            return
                        }
                    }
                }

                if (model.customerDeposit != null) {
                    if (model.customerDeposit?.redeemStatus == CBEnums.MPCustomerDepositRedeemStatus.REDEEMED.rawValue) {
                        QMessage.showToast(localizedString(com.torsabex.charge.R.string.redeemed_deposit_cannot_be_refunded))
                        return
                    } else if (model.customerDeposit?.redeemStatus == CBEnums.MPCustomerDepositRedeemStatus.REFUNDED.rawValue) {
                        QMessage.showToast(localizedString(com.torsabex.charge.R.string.deposit_already_refunded))
                        return
                    }
                }

                if (clickType ==  MPRefundTransactionType.PARTIAL_REFUND) {
                    openPartialRefundEnterPopup(model)
                } else {
                    if (model.isForAuthRefund) {
                        // A successful tab refund only removes its row and refreshes the list; it
                        // does not call handleCallBackAfterRefund or the listener.
                        MPExecutionManager.doRefundForTab(ctx,model.transactionID) {isSuccess,transID,refundSucceessMsg ->
                            if (isSuccess){
                                aryItems.removeAll { it.transactionID == model.transactionID }
                                (tblTransaction.adapter as? MPRefundTransactionAdapter)?.notifyDataSetChanged()
                            }
                        }
                    } else  {
                        val transactionModel = getTransactionModelFromCellModel(model)
                        MPExecutionManager.doCodeToPerformRefundTransaction(transactionModel, clickType) {
                                isSuccess,transID,refundSucceessMsg->
                            if (refundSucceessMsg != null && isSuccess) {
                                showLogs("tiprefund", "1")
                                handleCallBackAfterRefund(refundSucceessMsg)
                            } else {
                                showLogs("tiprefund", "2")
                            }
                        }
                    }
                }
            }



    /**
     * Copies the row fields into a refund model and adds the order-wide refundableAmount and the
     * current payment. The order is read fresh from MPAddOrderManager here, not from currentOrder.
     * Row fields not assigned here, such as transSurcharge, roundOfDiff, tipSurcharge and
     * customerDeposit, keep the model's own defaults.
     */
    fun getTransactionModelFromCellModel(cellDM: MPRefundTransactionCellDM): MPRefundTransactionModel {
        val model = MPRefundTransactionModel()
        model.refundableAmount = refundableAmount


        showLogs("showConfirmationPopupForRefund", "getTransactionModelFromCellModel")

        model.currentOrder = MPAddOrderManager.currentOrder

        model.currentPayment = currentPayment
        model.amount = cellDM.amount
        model.batchClosed = cellDM.batchClosed
        model.ccDigit = cellDM.ccDigit
        model.dateTime = cellDM.dateTime
        model.gateWay = cellDM.gateWay
        model.isClosed = cellDM.isClosed
        model.isTipApplied = cellDM.isTipApplied
        model.isTipRefunded = cellDM.isTipRefunded
        model.orderID = cellDM.orderID
        model.orderNum = cellDM.orderNum
        model.payType = cellDM.payType
        model.refNum = cellDM.refNum
        model.refundedAmount = cellDM.refundedAmount
        model.splitCount = cellDM.splitCount
        model.tipAmount = cellDM.tipAmount
        model.tipTransactionID = cellDM.tipTransactionID
        model.totalAmount = cellDM.totalAmount
        model.transactionID = cellDM.transactionID
        model.userDefined = cellDM.userDefined
        model.userDefinePayID = cellDM.userDefinePayID
        model.isForDeposit = cellDM.isForDeposit

        return model
    }


    /**
     * Keeps the returned payment both here and in MPPaymentManager so later refunds start from it,
     * then hands the result to the listener. The rows and the refundable amount are not rebuilt
     * here.
     */
    fun handleCallBackAfterRefund(model: MPTransactionObject) {
        currentPayment = model.currentPayment
        MPPaymentManager.setPaymentObject(model.currentPayment)
        if (model.currentAction == CBEnums.MPTransactionAction.FULLREFUND) {
            if (!model.currentOrder?.doorDashID.isNullOrEmpty() && model.currentOrder?.serviceAreaType == CBEnums.MPServiceAreaType.DELIVERY.rawValue) {
            }
        }
        listener(model)
    }

    /**
     * Does nothing when no order was current at construction. Otherwise it copies that order to
     * currentOrder and loads, builds and lays out everything.
     */
    fun setDataForUI() {
        if (currentTransactionOrder != null) {
            currentOrder = currentTransactionOrder
            getAllTransactionList()
        }
    }

    /**
     * Adapter over the outer aryItems; the cells receive the delegate passed here, which is this
     * dialog view.
     */
    inner class MPRefundTransactionAdapter
        (private val listener: MPRefundTransactionCellDelegate): RecyclerView.Adapter<MPRefundTransactionAdapter.MyViewHolder>() {
        inner class MyViewHolder(val viewGrp: MPRefundTransactionCell) : RecyclerView.ViewHolder(viewGrp) {
            var mainView: MPRefundTransactionCell = viewGrp

            init {
                initializeAllViews(viewGrp.context)
            }
            fun setDataForView(item: MPRefundTransactionCellDM) {
                mainView.setDataForCellWith(item)
            }
            fun setFrameOfView() {
                mainView.setFrameOfActivityView()
            }

            private fun initializeAllViews(context: Context) {

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): MyViewHolder {
            // create a new view
            val cell = MPRefundTransactionCell(parent.context, listener)
            // Each cell spans phoneWidth with an end margin, not the width of this dialog.
            cell.layoutParams = MPUtility.getConstraintLayoutParam(0,0,phoneWidth)
            (cell.layoutParams as ConstraintLayout.LayoutParams).marginEnd = customSizeDimens(
                com.intuit.sdp.R.dimen._10sdp).toInt()
            return MyViewHolder(cell)
        }


        // Writes a 1-based display name into the shared row model before binding, so position 0 is
        // named as transaction 1. The frame is set after the data, so the layout uses the new
        // content.
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            aryItems[position].transactionName =
                localizedString(com.torsabex.charge.R.string.transaction) + " " + (position + 1).toString()
            holder.setDataForView(aryItems[position])
            holder.setFrameOfView()
        }

        override fun getItemCount() = aryItems.size
    }

}
