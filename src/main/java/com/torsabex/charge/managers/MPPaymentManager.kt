/*
 * Holds the state of one payment in progress in a singleton object and turns each tender into a
 * transaction on the current check. Tender buttons and dialogs lead to cash, card, gift card or
 * user-defined flows. Each flow works out the amount from the typed amount and the check balance
 * and sends a request through the pre-payment prompts. The cash, tab, gift card and user-defined
 * paths here then call createTransactionObject and createATransactionDocument: the detail is
 * saved, a CBTransaction is appended to the check's payment document, the check's paid amount
 * moves, and the check and order close once the balance is covered. handleCallBackAfterPayment
 * then clears the shared amounts (enteredAmount, changeAmount, barTabAdjustingAmount) and prints
 * the receipt. Because these fields and paymentObject persist between calls, the amount must be
 * set before the transaction object is built.
 */
package com.torsabex.charge.managers

import android.app.Activity
import android.content.Context
import android.text.InputType
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.payment.MPBBPOSHelper
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import com.torsabex.charge.socket.tcpsocket.MPTCPDataManager
import com.torsabex.charge.socket.tcpsocket.MPTCPSocketManger
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBCheckExtraCharge
import com.torsabex.charge.model.cbmodels.CBEmpRoleAssociation
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import com.torsabex.charge.model.datamodels.MPPayModel
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM
import com.torsabex.charge.views.newcharge.NewChargeFragment
import kotlin.jvm.internal.Ref

/**
 * Runs the payment side of the order screen: the amount being paid, the tender chosen (cash,
 * card through the gateway helpers and card SDK, gift card, user-defined tenders), the
 * transaction documents they produce, refunds and voids, and the receipt afterwards.
 *
 * Amounts: [enteredAmount] is what the current tender pays; the check balance comes from
 * [MPAddOrderManager]. A transaction records the base amount paid, with surcharge and tip
 * kept in their own fields.
 */
object MPPaymentManager {

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    @set:JvmName("enteredAmountValue")
    var enteredAmount: Double? = null

    /**
     * The property's setter is renamed for the JVM, so this function is what Java callers see as
     * setEnteredAmount. It accepts only a non-null amount, while the property itself can still
     * hold null, meaning no amount has been entered.
     */
    fun setEnteredAmount(amount: Double) {
        enteredAmount = amount
    }

    /** The amount typed on the pay screen (0 pays the whole balance). */
    @get:JvmName("payScreenTopViewAmountValue")
    val payScreenTopViewAmount: Double
        get() = MPUtility.tempDoneTenderedAmount.value

    /**
     * Function form of payScreenTopViewAmount; the getter is renamed for the JVM, so the two do
     * not clash. It reads the shared tendered value on every call, so it reflects whatever the pay
     * screen or updatePayScreenTenderedAmount wrote last.
     */
    fun getPayScreenTopViewAmount(): Double = payScreenTopViewAmount

    /** Balance of the check being paid. */
    val payScreenTopBalanceAmount: Double
        get() = MPAddOrderManager.currentCheckBalance

    /** Change handed back by the last cash tender. */
    var changeAmount: Double = 0.0

    /** Part of the amount already covered by the bar tab's authorization. */
    var barTabAdjustingAmount: Double = 0.0

    /** Payment document of the check being paid. */
    @get:JvmName("paymentObjectValue")
    @set:JvmName("paymentObjectValue")
    var paymentObject: CBPayment? = null

    /**
     * Explicit getter beside the renamed property accessors, so the payment of the check can be
     * read from Java by this name.
     */
    fun getPaymentObject(): CBPayment? = paymentObject

    /**
     * Replaces the payment that createTransactionObject uses first. A payment left here for a
     * different check is ignored there, because it is matched on checkID.
     */
    fun setPaymentObject(payment: CBPayment?) {
        paymentObject = payment
    }

    /** Sold quantities to take off stock once the payment is done (itemID -> quantity). */
    @get:JvmName("dictReStockValue")
    @set:JvmName("dictReStockValue")
    var dictReStock: HashMap<String, Any?>? = null

    /**
     * Function form of dictReStock. The map is consumed and set to null by
     * handleCallBackAfterPayment, and it is dropped when no transaction object can be built.
     */
    fun getDictReStock(): HashMap<String, Any?>? = dictReStock

    /**
     * Sets the quantities that the next completed payment takes off stock; null means nothing is
     * restocked.
     */
    fun setDictReStock(dict: HashMap<String, Any?>?) {
        dictReStock = dict
    }

    /**
     * The setter is renamed for the JVM so the explicit setCreditCardEntryType below keeps that
     * name. The tender buttons write this field before each card flow.
     */
    @set:JvmName("creditCardEntryTypeValue")
    var creditCardEntryType: CBEnums.MPPaymentCreditEntryType = CBEnums.MPPaymentCreditEntryType.NONE

    /**
     * initializePaymentGatway copies this value into the request's entryType and derives
     * disableManual and enableOnlyManual from it, so it must be set before that call.
     */
    fun setCreditCardEntryType(type: CBEnums.MPPaymentCreditEntryType) {
        creditCardEntryType = type
    }

    /** Set by the pay buttons: true when the card is keyed in rather than read. */
    var enableManualEntry: Boolean = false

    /** The request of the card payment in progress (kept for the tip-adjust and retry paths). */
    private var payRequestObject: MPPaymentRequestObject? = null

    /**
     * Overwrites the stored request; initializePaymentGatway stores its own request in the same
     * field, so the most recent call decides what is kept.
     */
    fun setPayRequestObject(payRequest: MPPaymentRequestObject) {
        payRequestObject = payRequest
    }

    /** User-defined tenders of the location, as rows of the pay sheet. */
    val userDefinedPaymentGateway: List<MPPayOptionDM>
        get() = CouchbaseDBHelper.getUserDefinedPaymentMethod(MPLocationManager.locationID)
            .filter { it.status == 1 }
            .map { payment ->
                MPPayOptionDM().apply {
                    // Only tenders with status 1 become rows. The list is rebuilt from the
                    // database on every read of this property, so changes to the tenders show up
                    // without a restart.
                    type = CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT
                    text = payment.name
                    // The identifier is the tender's userPaymentID, the same value that
                    // createATransactionDocument later records as userDefinedPayID on the
                    // transaction.
                    identifier = payment.userPaymentID
                    // The source tender is kept on the row; checkForUserdefinedCreditPayment reads
                    // it back to find a tender with isCreditPay set to 1.
                    userDefined = payment
                }
            }

    // ------------------------------------------------------------------
    // Pay screen amounts
    // ------------------------------------------------------------------

    /** Shows [enteredAmount] as the amount being tendered. */
    fun updatePayScreenTenderedAmount() {
        // A null amount is shown as 0.0. payScreenTopViewAmount reads this same value, so after
        // this call it equals enteredAmount.
        MPUtility.tempDoneTenderedAmount.value = enteredAmount ?: 0.0
    }

    /** Brings the typed amounts of the pay screen back in line with the manager and the order. */
    fun refreshPayScreenTenderedAmount() {
        // All three typed values are overwritten from the manager's fields, so a pay-screen amount
        // that differs from enteredAmount is replaced.
        val amount = enteredAmount ?: 0.0
        MPUtility.tempTenderedAmount.value = amount
        MPUtility.tempDoneTenderedAmount.value = amount
        MPUtility.tempChangeAmount.value = changeAmount
        // The cart view is redrawn after the values are written, so it shows the new tendered and
        // change amounts.
        MPAddOrderManager.refreshCartUI()
    }

    /** The amount a tender pays: the typed amount, or the balance when none (or more) was typed. */
    private fun resolveEnteredAmount(): Double {
        // Example: with a balance of 40.00, a typed 0 gives 40.00, a typed 25.00 gives 25.00, and
        // a typed 60.00 is capped to 40.00. With a balance of 0 the result is 0 and callers stop
        // early.
        val balance = MPAddOrderManager.currentCheckBalance
        var amount = payScreenTopViewAmount
        if (amount <= 0.0 || amount > balance) amount = balance
        // Writing enteredAmount here is a side effect: createTransactionObject reads it later to
        // size the transaction.
        enteredAmount = amount
        return amount
    }

    fun isOrderAlreadyPaid(): Boolean {
        // With no current order the answer is false, so the guards in the tender flows let the
        // press through to their cart-empty check.
        val order = MPAddOrderManager.currentOrder ?: return false
        val check = MPAddOrderManager.currentCheck
        // A check counts as paid only if it has lines, something already paid, and a balance that
        // rounds to zero or below. For example, a paid amount of 20 and a balance of 0.004 round
        // to 0.00 and count as paid. A check with no lines counts only if the order itself is
        // closed.
        return order.isClosed == 1 || (check != null && !check.cartList.isNullOrEmpty() && (check.paidAmount ?: 0.0) > 0.0 && (check.balanceAmount ?: 0.0).roundTo2Decimal() <= 0.0)
    }

    // ------------------------------------------------------------------
    // Tender buttons
    // ------------------------------------------------------------------

    fun paymentTypeClickedWithType(type: CBEnums.MPPaymentButtonType, confirm: Boolean, tendered: Double, change: Double) {
        // The top activity is preferred for dialogs; the global context is the fallback when no
        // activity is showing.
        val ctx: Context = MPUtility.topActivity ?: MPGlobalCache.globalContext
        // The closed-order check comes before the empty-cart check, so a paid check whose lines
        // are all present still gets the closed message.
        if (isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
            return
        }
        if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        when (type) {
            CBEnums.MPPaymentButtonType.CASH -> {
                // Cash needs a privilege only when cash payment is disabled for the location and
                // the employee's value for the cash option is non-zero. In that case change and
                // tendered are stored for the PIN path and no cash payment starts here.
                if (MPCommonFunctions.disableCashPayment == 1 && MPEmployeeManager.getIntValueForKey(CBEnums.MPPaymentScreenOption.CASH_PAYMENT.rawValue) != 0) {
                    changeAmount = change
                    MPUtility.tempDoneTenderedAmount.value = tendered
                    // The completion passed here does nothing. CASH_PAYMENT never takes the direct
                    // branch in checkEmployeeAccessibility, so the confirmation dialog is always
                    // shown.
                    checkEmployeeAccessibility(CBEnums.MPPaymentScreenOption.CASH_PAYMENT, confirm) {}
                } else {
                    // confirm is passed through, so the cash callback knows whether to ask for
                    // confirmation before recording.
                    onCashPayment(ctx, CBEnums.MPSaleScreenAction.SALE, tendered, change, confirm)
                }
            }
            CBEnums.MPPaymentButtonType.MANUALCREDIT -> {
                // Each card button sets the entry type first, because initializePaymentGatway
                // turns it into the request's manual-entry flags and tender type.
                creditCardEntryType = CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL
                initializePaymentGatway(ctx, CBEnums.MPOrderPayType.CREDIT_CARD, CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(CBEnums.MPPaymentGatewayType.CREDIT))
            }
            CBEnums.MPPaymentButtonType.DEBITCARD -> {
                // Debit and the others all use the gateway configured for the CREDIT type; only
                // the pay type and entry type differ.
                creditCardEntryType = CBEnums.MPPaymentCreditEntryType.DEBIT
                initializePaymentGatway(ctx, CBEnums.MPOrderPayType.DEBIT_CARD, CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(CBEnums.MPPaymentGatewayType.CREDIT))
            }
            CBEnums.MPPaymentButtonType.EBT -> {
                creditCardEntryType = CBEnums.MPPaymentCreditEntryType.EBT
                initializePaymentGatway(ctx, CBEnums.MPOrderPayType.EBT, CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(CBEnums.MPPaymentGatewayType.CREDIT))
            }
            else -> {
                // Any button type not listed above, including plain credit, ends up in a swiped or
                // read credit sale.
                creditCardEntryType = CBEnums.MPPaymentCreditEntryType.CREDIT
                initializePaymentGatway(ctx, CBEnums.MPOrderPayType.CREDIT_CARD, CBEnums.MPSaleScreenAction.SALE, MPPaymentGatewayManager.getCurrentGatewayTypeByType(CBEnums.MPPaymentGatewayType.CREDIT))
            }
        }
    }

    // ------------------------------------------------------------------
    // Cash
    // ------------------------------------------------------------------

    /**
     * Cash tendered for the current check: amount is what was handed over (0 = exact balance),
     * change what goes back. Reward points are offered first, then the cash confirmation.
     */
    fun onCashPayment(ctx: Context, action: CBEnums.MPSaleScreenAction, amount: Double, change: Double, confirmCashPayment: Boolean) {
        // A check with nothing left to pay is treated as closed and gets the same message as a
        // paid order.
        val balance = MPAddOrderManager.currentCheckBalance
        if (balance <= 0.0) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
            return
        }
        // Example: balance 42.50 and 50.00 handed over gives enteredAmount 42.50 and change 7.50,
        // whatever change the caller passed. 30.00 handed over gives enteredAmount 30.00 and keeps
        // the caller's change. 0 pays the whole 42.50.
        val tendered = if (amount <= 0.0) balance else amount
        enteredAmount = if (tendered > balance) balance else tendered
        // Only when nothing was typed does the display get the balance as the tendered amount.
        if (amount <= 0.0) updatePayScreenTenderedAmount()
        changeAmount = if (tendered > balance) (tendered - balance).roundTo2Decimal() else change
        val payObject = MPPaymentRequestObject()
        payObject.ctx = ctx
        payObject.currentAction = action
        payObject.payTypeOrder = CBEnums.MPOrderPayType.CASH
        payObject.payType = CBEnums.MPOrderPayType.CASH.rawValue
        // The request's amount is the capped enteredAmount, not the cash handed over.
        payObject.amount = enteredAmount ?: 0.0
        // Nothing tendered: the cash discount prompt pays the balance as it is after the discount.
        payObject.tenderedAmount = if (amount <= 0.0) null else tendered
        payObject.cashChange = changeAmount
        // Cash never gets a card surcharge, because validateSurchargeAmount applies a surcharge
        // only when this flag is set.
        payObject.applySurcharge = false
        payObject.orderID = MPAddOrderManager.currentOrder?.orderID ?: ""
        payObject.checkID = MPAddOrderManager.currentCheckID ?: ""
        payObject.order = MPAddOrderManager.currentOrder
        // The payment may still be null here; createTransactionObject then loads the check's
        // stored payment document.
        payObject.payment = paymentObject
        // Only a successful prompt reaches the cash callback. A failure without an error object
        // ends silently, and enteredAmount and changeAmount keep the values set above.
        MPPaymentHelper2.promptBeforePaymentStart(payObject) { status, error, payReq ->
            if (status) {
                // The callback receives the confirmation flag and the location's cash-discount
                // setting, so it can choose between the confirmation, the discount prompt and
                // performCashPayment.
                MPOnCashPaymentCallback(confirmCashPayment, MPCommonFunctions.enableCashDiscount, this, payReq).invoke(true)
            } else if (error != null) {
                MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
            }
        }
    }

    /** Cash discount prompt; accepting lowers the balance to the cash price before paying. */
    fun showCashDiscountConfirmation(p: MPPaymentRequestObject) {
        // The dialog shows the tendered amount; null means nothing was tendered and the discounted
        // balance will be paid.
        MPDialogManager.showCashDiscountDialog(p.tenderedAmount) { accepted ->
            if (accepted) {
                // The discount is added first, and the balance is read again afterwards, so the
                // amounts below use the cash price.
                MPAddOrderManager.addCashDiscountOnCheck()
                val balance = MPAddOrderManager.currentCheckBalance
                val tendered = p.tenderedAmount ?: balance
                // Example: a balance of 100.00 that becomes 96.00 after the discount, with 100.00
                // tendered, gives amount 96.00 and change 4.00. With nothing tendered, both
                // tendered and amount are 96.00 and the change is 0.
                enteredAmount = if (tendered > balance) balance else tendered
                changeAmount = if (tendered > balance) (tendered - balance).roundTo2Decimal() else 0.0
                p.amount = enteredAmount ?: 0.0
                p.cashChange = changeAmount
            }
            // The bar tab share is cleared whether the discount was accepted or declined, so the
            // cash payment covers the full amount. A declined discount leaves the request
            // unchanged.
            barTabAdjustingAmount = 0.0
            performCashPayment(p)
        }
    }

    /** Records the cash tender for the check and closes it when the balance is covered. */
    fun performCashPayment(p: MPPaymentRequestObject) {
        val ctx = p.ctx ?: MPUtility.topActivity ?: MPGlobalCache.globalContext
        MPAddOrderManager.orderNumberRefNumber
        // Totals are recalculated before the transaction object reads the check balance, so a
        // discount or charge added earlier is included.
        MPAddOrderManager.refreshAllCalculation()
        // createTransactionObject returns null when there is no current order or check. The
        // restock map is then dropped, so those quantities are not applied by a later payment.
        val transModel = createTransactionObject("") ?: run {
            dictReStock = null
            return
        }
        transModel.paymentType = CBEnums.MPOrderPayType.CASH.rawValue
        transModel.gateway = CBEnums.MPPaymentGateway.CASH
        // The request's amount replaces the one createTransactionObject derived from
        // enteredAmount. The two can differ when the cash discount changed the request.
        transModel.currentAmount = p.amount
        transModel.actualPaidAmount = p.amount
        transModel.cashChange = p.cashChange
        transModel.currentAction = CBEnums.MPTransactionAction.PAYMENT
        transModel.transactionType = CBEnums.MPTransactionType.PAY
        // The surcharge carried by the request is passed on as preSurcharge; for cash it is
        // whatever was left on the request.
        transModel.preSurcharge = p.surChargeAmount
        val created = createATransactionDocument(transModel)
        // Keeping the returned payment means the next tender on the same check appends to the same
        // payment document instead of loading it again.
        paymentObject = created.currentPayment
        handleCallBackAfterPayment(ctx, created)
    }

    /** Asks before a cash-like tender of the given amount; tenderName names the tender. */
    fun showCashPaymentAlertWithAmount(amount: Double, tenderName: String?, l: CommonListeners) {
        // A null or empty name falls back to the localized word for cash, so the question always
        // names a tender.
        val name = if (tenderName.isNullOrEmpty()) localizedString(R.string.cash) else tenderName
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            "${localizedString(R.string.do_you_want_to_pay)} ${amount.getAmountWithCurrency()} ${localizedString(R.string.by)} $name?",
            localizedString(R.string.payment), l
        )
    }

    // ------------------------------------------------------------------
    // Card
    // ------------------------------------------------------------------

    fun startCreditFlow(activity: MPDashScreen, type: CBEnums.MPOrderPayType, actionType: CBEnums.MPSaleScreenAction, creditCardType: CBEnums.MPPaymentGateway) {
        // Delegates directly, with the activity as context and no original transaction or extras.
        initializePaymentGatway(activity, type, actionType, creditCardType)
    }

    /**
     * Card payments need the employee's card privilege (a manager PIN otherwise); completion(true)
     * lets the caller start the card flow.
     */
    fun checkForUserdefinedCreditPayment(a: MPDashScreen, completion: (Boolean) -> Unit) {
        // An active user-defined tender marked isCreditPay takes over the card press: that tender
        // runs instead, and completion(false) tells the caller not to start the card flow.
        val creditUserDefined = userDefinedPaymentGateway.firstOrNull { it.userDefined?.isCreditPay == 1 }?.userDefined
        if (creditUserDefined != null) {
            userDefinedTender(a, creditUserDefined)
            completion(false)
            return
        }
        // A non-zero privilege value means the employee lacks the card privilege. CREDIT_PAYMENT
        // always shows the permission dialog in checkEmployeeAccessibility, and the caller is told
        // not to continue.
        if (MPEmployeeManager.getIntValueForKey(CBEnums.MPPaymentScreenOption.CREDIT_PAYMENT.rawValue) != 0) {
            checkEmployeeAccessibility(CBEnums.MPPaymentScreenOption.CREDIT_PAYMENT) {}
            completion(false)
        } else {
            completion(true)
        }
    }

    /**
     * Starts a card payment of the current check on the given gateway. origTransID names a stored
     * card transaction to charge again (resale); extras may carry "cardDetail" and "isFromResale".
     */
    fun initializePaymentGatway(
        ctx: Context?,
        type: CBEnums.MPOrderPayType,
        action: CBEnums.MPSaleScreenAction,
        gateway: CBEnums.MPPaymentGateway,
        origTransID: String = "",
        extras: HashMap<String, Any?>? = null
    ) {
        // The same closed-order and empty-cart guards as the tender buttons repeat here, because
        // this is also reached directly from resale and other flows.
        val context: Context = ctx ?: MPUtility.topActivity ?: MPGlobalCache.globalContext
        if (isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_can_not_be_modified))
            return
        }
        if (MPAddOrderManager.isCartEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        // The amount is resolved from the typed value, capped at the balance. A zero balance
        // returns without any message.
        val amount = resolveEnteredAmount()
        if (amount <= 0.0) return
        val payReqObj = MPPaymentRequestObject()
        payReqObj.ctx = context
        payReqObj.currentAction = action
        payReqObj.payTypeOrder = type
        payReqObj.payType = type.rawValue
        payReqObj.tenderType = if (type == CBEnums.MPOrderPayType.EBT) "ebt" else if (type == CBEnums.MPOrderPayType.DEBIT_CARD) "debit" else "credit"
        payReqObj.entryType = creditCardEntryType
        payReqObj.originalTransID = origTransID
        // The request charges what the bar tab has not already covered. Example: amount 50.00 with
        // 20.00 covered charges 30.00, while originalAmount stays 50.00.
        payReqObj.amount = amount - barTabAdjustingAmount
        payReqObj.originalAmount = amount
        // When the current gateway lookup finds nothing, the default credit gateway is used;
        // gatewayID is then empty only if both are null.
        payReqObj.gateway = MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT) ?: MPPaymentGatewayManager.creditPaymentGateway
        payReqObj.gatewayID = payReqObj.gateway?.gatewayID ?: ""
        payReqObj.orderID = MPAddOrderManager.currentOrder?.orderID ?: ""
        payReqObj.checkID = MPAddOrderManager.currentCheckID ?: ""
        payReqObj.refNumber = MPAddOrderManager.currentOrder?.refNumber ?: ""
        payReqObj.order = MPAddOrderManager.currentOrder
        payReqObj.payment = paymentObject
        // Example: with manual entry off and the type CREDIT, disableManual is true and
        // enableOnlyManual false. With CREDIT_MANUAL, disableManual is false and enableOnlyManual
        // is true.
        payReqObj.disableManual = !enableManualEntry && creditCardEntryType != CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL
        payReqObj.enableOnlyManual = creditCardEntryType == CBEnums.MPPaymentCreditEntryType.CREDIT_MANUAL
        extras?.let { data ->
            @Suppress("UNCHECKED_CAST")
            (data["cardDetail"] as? HashMap<String, Any?>)?.let { payReqObj.cbCardDetail = CBCardDetail().getObjectFromDictionary(it) }
            payReqObj.isFromResale = data["isFromResale"] == true
        }
        // A card on file is charged by its token (the token sales read these from the request).
        payReqObj.cbCardDetail?.let { card ->
            payReqObj.token = card.token ?: card.tokenNumber ?: ""
            payReqObj.expDate = card.cardExpDate ?: ""
            payReqObj.cardHolderName = card.holderName ?: ""
        }
        // Stored before the prompt, so the request is kept even if the prompt is declined.
        payRequestObject = payReqObj
        // The pay model mirrors the request's action, tender type and manual flag for the Magtek,
        // BBPOS and PAX callbacks, which take it alongside the request.
        val payModel = MPPayModel().apply {
            this.ctx = context
            currentAction = action
            payType = type
            this.type = gateway
            origTransID.also { this.origTransID = it }
            tenderType = payReqObj.tenderType
            disableManual = payReqObj.disableManual
        }
        // The request passed on to the routes is payReq, the one returned by the prompt, not
        // necessarily the payReqObj built above.
        MPPaymentHelper2.promptBeforePaymentStart(payReqObj) { status, error, payReq ->
            if (!status) {
                if (error != null) MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
                return@promptBeforePaymentStart
            }
            // NONE (the terminal has no reader gateway) goes by the name of the request's gateway.
            val route = if (gateway == CBEnums.MPPaymentGateway.NONE) CBEnums.MPPaymentGateway.values().firstOrNull { it.rawValue == payReq.gateway?.name } ?: gateway else gateway
            // Each route invokes its callback with true at once; a gateway with no route shows the
            // not-set-up message.
            when (route) {
                CBEnums.MPPaymentGateway.TSYS -> TsysPaymentOptionClickedCallback(this, context, payReq).invoke(true)
                CBEnums.MPPaymentGateway.WORLDNET -> WorldnetPaymentOptionCallback(this, context, payReq).invoke(true)
                CBEnums.MPPaymentGateway.AUTHNET -> AuthNetPaymentOptionCallback(this, context, payReq).invoke(true)
                // The IBX route is given the action and original transaction ID instead of the
                // request, so the amount it charges comes from this manager's state.
                CBEnums.MPPaymentGateway.IBX -> MPIbxPaymentOptionCallback(this, context, action, origTransID).invoke(true)
                CBEnums.MPPaymentGateway.MAGENSA -> {
                    // The gateway is wrapped in a mutable holder, so the callback receives it by
                    // reference instead of as a fixed value.
                    val gatewayRef = Ref.ObjectRef<CBPaymentGateway?>().apply { element = payReq.gateway }
                    CreditFlowMagtekCallback(payReq, gatewayRef, this, payModel).invoke(true, null, payReq)
                }
                CBEnums.MPPaymentGateway.BBPOS -> {
                    val gatewayRef = Ref.ObjectRef<CBPaymentGateway?>().apply { element = payReq.gateway }
                    CreditFlowBBPOSCallback(payReq, origTransID, gatewayRef, payModel).invoke(true, null, payReq)
                }
                CBEnums.MPPaymentGateway.PAX, CBEnums.MPPaymentGateway.DIRECT_PAX -> {
                    // The PAX communication type is set from the request's gateway before the PAX
                    // callback runs.
                    MPPaymentGatewayManager.setCommTypeForPax(payReq.gateway)
                    MPOnPaxCreditPaymentCallback(this, payReq, payModel).invoke(true)
                }
                else -> QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
            }
        }
    }

    /**
     * Delegates to the Magensa callback with the request, invoking it with true.
     */
    fun magensaPaymentOptionClicked(ctx: Context, p: MPPaymentRequestObject) {
        MPMagensaPaymentOptionCallback(this, p, ctx).invoke(true)
    }

    /**
     * Uses the card the bar tab was authorized with when the order has an open tab (the
     * authorization is adjusted instead of charging again); otherwise goes on to the reader.
     */
    fun promptToUseAuthorizedCardForBarTab(completion: (Boolean, MPTransactionObject?) -> Unit) {
        val order = MPAddOrderManager.currentOrder
        val tabTransID = order?.tabTransactionID
        // The prompt appears only when the order has a tab transaction and tabAmountAdjusted is 0
        // or missing. Once the tab has been adjusted (non-zero), the caller goes on as if no tab
        // existed.
        if (order == null || tabTransID.isNullOrEmpty() || !(order.tabAmountAdjusted ?: 0).let { it == 0 }) {
            completion(false, null)
            return
        }
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            localizedString(R.string.you_have_already_authorized), localizedString(R.string.payment),
            object : CommonListeners {
                override fun onPositive() {
                    // The pay model carries only the context; its tip is whatever MPPayModel holds
                    // by default.
                    val payModel = MPPayModel().apply { ctx = MPUtility.topActivity }
                    // On yes the completion is not called; the tab payment is recorded directly.
                    performTransactionByAlreadyAuthorizedTabCard(payModel)
                }

                override fun onNegative() {
                    completion(false, null)
                }
            })
    }

    /**
     * Closes the tab on the card it was authorized with: the authorization becomes the payment
     * (adjusted to the amount due) and the order is marked adjusted.
     */
    fun performTransactionByAlreadyAuthorizedTabCard(m: MPPayModel) {
        val order = MPAddOrderManager.currentOrder ?: return
        val tabTransID = order.tabTransactionID ?: return
        // The tab's detail supplies the gateway ID, gateway name and cardholder, and the gateway
        // ID picks the gateway in createTransactionObject.
        val detail = CouchbaseDBHelper.getTransactionDetailForTransID(tabTransID, order.locationID)
        // Passing the tab transaction ID makes createTransactionObject build a parent object
        // holding the tab transaction and its detail.
        val transModel = createTransactionObject(tabTransID, detail?.gatewayID ?: "") ?: return
        transModel.paymentType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
        // The gateway name is matched case-insensitively against the enum; with no match, or no
        // detail, it is NONE.
        transModel.gateway = CBEnums.MPPaymentGateway.values().firstOrNull { it.rawValue.equals(detail?.gateWay, true) } ?: CBEnums.MPPaymentGateway.NONE
        transModel.currentAction = CBEnums.MPTransactionAction.PAYMENT
        transModel.transactionType = CBEnums.MPTransactionType.PAY
        transModel.isForBarTab = true
        transModel.preTipAmount = m.tipAmount
        transModel.cardHolderName = detail?.cardHolderName ?: ""
        // Set before the write, so saveOrderDocument inside createATransactionDocument stores the
        // flag, and promptToUseAuthorizedCardForBarTab skips this order afterwards.
        order.tabAmountAdjusted = 1
        val created = createATransactionDocument(transModel)
        paymentObject = created.currentPayment
        handleCallBackAfterPayment(m.ctx ?: MPUtility.topActivity ?: MPGlobalCache.globalContext, created)
    }

    /** Releases the bar tab's authorization (voided on the gateway) before closing the order. */
    fun doRefundForBarTab(ctx: Context, completion: (Boolean) -> Unit) {
        val order = MPAddOrderManager.currentOrder
        val tabTransID = order?.tabTransactionID
        // With no order or no tab there is nothing to release, and the caller is told to go on.
        if (order == null || tabTransID.isNullOrEmpty()) {
            completion(true)
            return
        }
        // Only a successful refund clears the tab ID and saves the order. A failure keeps the tab,
        // so a later call tries again.
        MPExecutionManager.doRefundForTab(ctx, tabTransID) { success, _, _ ->
            if (success) {
                order.tabTransactionID = null
                MPAddOrderManager.saveCurrentOrder()
            }
            completion(success)
        }
    }

    /** Debit/credit choice for readers that ask it; completion(true) means debit. */
    fun checkForDebitPrompt(p: MPPaymentRequestObject, completion: (Boolean) -> Unit) {
        // An explicit debit choice, by pay type or entry type, answers debit without asking.
        if (p.payTypeOrder == CBEnums.MPOrderPayType.DEBIT_CARD || p.entryType == CBEnums.MPPaymentCreditEntryType.DEBIT) {
            completion(true)
            return
        }
        // EBT is never debit. A gateway whose tender list lacks "debit", or has no list at all,
        // answers credit without a prompt.
        if (p.payTypeOrder == CBEnums.MPOrderPayType.EBT || p.gateway?.tenderTypeList?.contains("debit") != true) {
            completion(false)
            return
        }
        // The positive button is labelled debit and the negative one card;
        // CashPaymentAlertListener turns the choice into the completion's value.
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.debit), localizedString(R.string.card),
            localizedString(R.string.debit) + " / " + localizedString(R.string.card) + "?", localizedString(R.string.payment),
            CashPaymentAlertListener(completion)
        )
    }

    fun startPaxAuthRequest(ctx: Context, m: MPPayModel, p: MPPaymentRequestObject) {
        // The surcharge and amount are held in mutable holders, so the handler can change them
        // after validation.
        val surcharge = Ref.DoubleRef().apply { element = p.surChargeAmount ?: 0.0 }
        val requestAmount = Ref.DoubleRef().apply { element = p.amount }
        // Example: enteredAmount 50.00 with 20.00 covered by the bar tab gives a balance of 30.00;
        // a null enteredAmount counts as 0.
        val balance = (enteredAmount ?: 0.0) - barTabAdjustingAmount
        validateSurchargeAmount(p, PaxAuthRequestHandler(p, m, surcharge, requestAmount, balance, ctx))
    }

    fun createPaxSaleRequest(m: MPPayModel, p: MPPaymentRequestObject) {
        // Unlike startPaxAuthRequest, this overwrites the request's amount with the balance before
        // the surcharge is worked out.
        val ctx = m.ctx ?: MPUtility.topActivity ?: MPGlobalCache.globalContext
        val balance = (enteredAmount ?: 0.0) - barTabAdjustingAmount
        p.amount = balance
        val surcharge = Ref.DoubleRef().apply { element = 0.0 }
        val requestAmount = Ref.DoubleRef().apply { element = balance }
        validateSurchargeAmount(p) { req, valid ->
            surcharge.element = req.surChargeAmount ?: 0.0
            PaxSaleRequestCallback(p, m, surcharge, requestAmount, balance, ctx).invoke(req, valid)
        }
    }

    fun createIBXTokenSaleRequest(ctx: Context, action: CBEnums.MPSaleScreenAction, origTransID: String) {
        // With no IBX gateway configured, the not-set-up message is shown and the request is not
        // built.
        val gateway = MPPaymentGatewayManager.iBXPaymentGateway() ?: return QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
        createIBXManualCreditSaleRequest(ctx, action, gateway, origTransID)
    }

    fun createIBXManualCreditSaleRequest(ctx: Context, action: CBEnums.MPSaleScreenAction, gateway: CBPaymentGateway?, origTransID: String = "") {
        // An explicit gateway wins; otherwise the IBX gateway is looked up again, and the same
        // message is shown when there is none.
        val gtw = gateway ?: MPPaymentGatewayManager.iBXPaymentGateway() ?: return QMessage.showToast(localizedString(R.string.web_gateway_not_setup))
        val balance = (enteredAmount ?: 0.0) - barTabAdjustingAmount
        val payReq = MPPaymentRequestObject().apply {
            this.ctx = ctx
            currentAction = action
            amount = balance
            this.gateway = gtw
            originalTransID = origTransID
        }
        // The surcharge is computed only for a sale; every other action passes 0.
        val surcharge = if (action == CBEnums.MPSaleScreenAction.SALE) MPCommonFunctions.getSurchargeAmount(gtw.gatewayID, balance) else 0.0
        validateSurchargeAmount(payReq, IbxManualCreditSaleCallback(balance, surcharge, gtw))
    }

    /**
     * Surcharge and tip for a card payment: the tip prompt when the gateway asks for one, the
     * surcharge of the gateway otherwise, then the reward-pay disclaimer.
     * completion(request, true) lets the payment go on.
     */
    fun validateSurchargeAmount(p: MPPaymentRequestObject, completion: (MPPaymentRequestObject, Boolean) -> Unit) {
        // A request without a gateway gets the default credit gateway, so the gateway ID below is
        // empty only if that is null too.
        if (p.gateway == null) p.gateway = MPPaymentGatewayManager.creditPaymentGateway
        val gatewayID = p.gateway?.gatewayID ?: ""
        val activity = MPUtility.topActivity
        // The tip is asked only for a sale that has no tip yet, is not marked no-tip, and whose
        // gateway has the tip prompt on.
        if (p.currentAction == CBEnums.MPSaleScreenAction.SALE && p.preTipAmount == null && !p.isNoTip
            && MPPaymentHelper.isTipPromptEnabled(gatewayID)) {
            val cdsIP = MPTCPDataManager.getClientIPFromAppType(MPSocketDataManager.MPSocketClientAppType.CDS)
            // The customer display is used only when it is attached internally, has a known IP,
            // and that IP is connected. Otherwise the POS dialog is shown.
            if (MPCommonFunctions.isCDSInternallyAttachedToPOS() && !cdsIP.isNullOrEmpty() && MPTCPSocketManger.isClientConnectedWithIP(cdsIP)) {
                // The customer picks the tip on the display.
                MPCDSManager.sendPreTipRequest(p, CDSPreTipSurchargeCallback(p, completion))
                return
            }
            // With no activity on screen the tip prompt is skipped, and the code goes on to the
            // surcharge without a tip.
            if (activity != null) {
                MPDialogManager.showTipPromptDialog(p, activity, gatewayID, CreditSurchargeTipListener(p, completion))
                return
            }
        }
        // A surcharge is added here only for a sale with applySurcharge set, a tender that is not
        // EBT, credit surcharge on, and the surcharge not applied by the processor.
        if (p.applySurcharge && p.currentAction == CBEnums.MPSaleScreenAction.SALE && p.tenderType != "ebt"
            && MPCommonFunctions.enableCreditSurcharge == 1 && MPCommonFunctions.enableSurchargeOnProcessor == 0) {
            if (MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                // Reward pay uses its own rates for the sale and for the tip; a missing tip counts
                // as 0.
                p.surChargeAmount = MPCommonFunctions.getRewardSurchargeAmount(p.amount, gatewayID = gatewayID)
                p.tipSurCharge = MPCommonFunctions.getRewardSurchargeTipAmount(p.preTipAmount ?: 0.0, gatewayID = gatewayID)
            } else {
                // The debit flag is passed to the regular surcharge, so a debit sale can get a
                // different fee from a credit one.
                p.surChargeAmount = MPCommonFunctions.getSurchargeAmount(gatewayID, p.amount, p.isDebitSelected)
                p.tipSurCharge = MPCommonFunctions.getSurchargeTipAmount(p.preTipAmount ?: 0.0, gatewayID = gatewayID)
            }
        }
        // This point is reached only when no tip prompt was shown; the disclaimer check is the
        // last step before completion.
        MPPaymentHelper2.checkForRewardPayDisclaimer(p, ValidateSurchargeDisclaimerCallback(completion, p))
    }

    /**
     * The property getter is renamed for the JVM so it does not clash with the function below of
     * the same name.
     */
    @get:JvmName("isManualGatewayWorldNetValue")
    val isManualGatewayWorldNet: Boolean
        get() = isManualGatewayWorldNet()

    fun isManualGatewayWorldNet(): Boolean {
        // An online gateway of the credit type is preferred, and the current gateway is the
        // fallback.
        val gateway = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
            ?: MPPaymentGatewayManager.getCurrentGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)
        // The name is compared case-insensitively; a null gateway gives false.
        return gateway?.name.equals(CBEnums.MPPaymentGateway.WORLDNET.rawValue, true)
    }

    // ------------------------------------------------------------------
    // Gift card, user-defined tenders, resale
    // ------------------------------------------------------------------

    /**
     * Records a gift card redemption approved by the gift card service; paymentData carries the
     * card token ("token"), entry ("cardEntry") and the service's "transactionID".
     */
    fun onGiftCardPayment(ctx: Context, amount: Double, paymentData: Map<String, Any?>) {
        // Set first so createTransactionObject sizes the transaction from this amount, capped at
        // the check balance.
        enteredAmount = amount
        // The gift card gateway's ID picks the gateway document; an empty ID falls back to the
        // default credit gateway.
        val transModel = createTransactionObject("", MPGiftCardManager.getGiftCardGateway()?.gatewayID ?: "") ?: return
        val gateway = MPGiftCardManager.getGiftCardGateway()
        transModel.paymentType = CBEnums.MPOrderPayType.GIFT.rawValue
        // The gateway enum is matched by the gift gateway's name, with METISGIFT as the fallback.
        transModel.gateway = CBEnums.MPPaymentGateway.values().firstOrNull { it.rawValue.equals(gateway?.name, true) } ?: CBEnums.MPPaymentGateway.METISGIFT
        transModel.gtWayObject = gateway
        // Both amounts are set to the amount passed in, replacing the capped value that
        // createTransactionObject derived.
        transModel.currentAmount = amount
        transModel.actualPaidAmount = amount
        transModel.currentAction = CBEnums.MPTransactionAction.PAYMENT
        transModel.transactionType = CBEnums.MPTransactionType.PAY
        transModel.refID = paymentData["transactionID"]?.toString() ?: ""
        // The service's data is copied into a new map, so later changes to paymentData do not
        // reach the transaction.
        transModel.extraFields = HashMap(paymentData)
        val created = createATransactionDocument(transModel)
        created.transactionDetail?.let { detail ->
            val token = paymentData["token"]?.toString() ?: ""
            // Example: the token "9876543210" gives "3210"; a token shorter than four characters
            // is used whole.
            detail.maskedCardNumber = token.takeLast(4)
            detail.entryMethod = paymentData["cardEntry"]?.toString() ?: ""
            detail.transactionRef = transModel.refID
            // The detail document is saved a second time with these card fields, after
            // createATransactionDocument has already written it.
            CouchbaseDBHelper.saveTransactionDetailDocument(detail)
        }
        paymentObject = created.currentPayment
        handleCallBackAfterPayment(ctx, created)
    }

    fun showUserDefinedPaymentPopup(a: Activity) {
        // The dialog gets one callback for picking a tender and one for saving it, each bound to
        // the activity.
        MPDialogManager.showUserDefinedPaymentDialog(UserDefinedSelectCallback(a), UserDefinedSaveCallback(a))
    }

    /** A user-defined tender picked: its extra fields first, then the PIN check when it needs one. */
    fun userDefinedTender(ctx: Context, u: CBUserDefinedPayment) {
        // Any extra field with an empty value opens the fill-in dialog. The filled tender comes
        // back into this method, so the PIN check runs only once every field has a value.
        if (!u.extraFields.isNullOrEmpty() && u.extraFields!!.any { it.value.isNullOrEmpty() }) {
            MPDialogManager.showUserDefinedExtraFieldPaymentDialog(u) { filled -> userDefinedTender(ctx, filled) }
            return
        }
        // A non-zero value for this privilege means the employee lacks it; the confirmation's
        // listener decides whether the payment goes on.
        if (MPEmployeeManager.getIntValueForKey("applyUserDefinedPayment") != 0) {
            MPDialogManager.showSmallConfirmationDialog(
                localizedString(R.string.yes), localizedString(R.string.no),
                localizedString(R.string.you_are_not_authorized_to_apply_these_payment_method), u.name,
                MPPaymentManagerUserDefinedListener(ctx, u)
            )
            return
        }
        doCodeToPerformUserDefinedPayment(ctx, u)
    }

    fun doCodeToPerformUserDefinedPayment(ctx: Context, u: CBUserDefinedPayment) {
        // The amount comes from the typed value, capped at the balance; nothing happens on a zero
        // balance.
        val amount = resolveEnteredAmount()
        if (amount <= 0.0) return
        // The request carries only the context, amount and tender type, with no surcharge. The
        // order, check and payment are picked up later by createTransactionObject.
        val payReq = MPPaymentRequestObject().apply {
            this.ctx = ctx
            this.amount = amount
            payTypeOrder = CBEnums.MPOrderPayType.USER_DEFINED
            applySurcharge = false
        }
        MPPaymentHelper2.promptBeforePaymentStart(payReq) { status, error, _ ->
            if (status) {
                // The callback gets the tender and context and is invoked with true.
                MPDoCodeUserDefinedPaymentCallback(this, u, ctx).invoke(true)
            } else if (error != null) {
                MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
            }
        }
    }

    /** The transaction of a user-defined tender of [enteredAmount]. */
    fun createUserDefinedTransactionDocument(ctx: Context, u: CBUserDefinedPayment) {
        // No order or check means no transaction; the restock map is dropped, as in the cash path.
        val transModel = createTransactionObject("") ?: run {
            dictReStock = null
            return
        }
        transModel.paymentType = CBEnums.MPOrderPayType.USER_DEFINED.rawValue
        transModel.gateway = CBEnums.MPPaymentGateway.USERDEFINED
        // The tender is attached so createATransactionDocument records its name as
        // paymentTypeName, its ID as userDefinedPayID, and its house-account flag.
        transModel.userDefinedPayment = u
        transModel.currentAction = CBEnums.MPTransactionAction.PAYMENT
        transModel.transactionType = CBEnums.MPTransactionType.PAY
        val created = createATransactionDocument(transModel)
        paymentObject = created.currentPayment
        handleCallBackAfterPayment(ctx, created)
    }

    fun showResaleAmountPopup(a: Context) {
        // Opens the resale amount popup with the given context.
        MPPaymentHelper.openResaleAmountPopup(a)
    }

    fun openResalePayment(ctx: Context) {
        // The resale dialog's callback gets the context so the resale can start its card flow from
        // there.
        MPDialogManager.showResaleDialog(ResaleAmountPopupCallback(ctx))
    }

    // ------------------------------------------------------------------
    // Privileges and manager-PIN scenarios
    // ------------------------------------------------------------------

    /**
     * Runs completion when the employee may use the option; otherwise asks for a manager PIN and
     * runs the option once it is allowed.
     */
    fun checkEmployeeAccessibility(opt: CBEnums.MPPaymentScreenOption, completion: () -> Unit) {
        // The public overload always passes true for the cash confirmation flag.
        checkEmployeeAccessibility(opt, true, completion)
    }

    private fun checkEmployeeAccessibility(opt: CBEnums.MPPaymentScreenOption, confirmCashPayment: Boolean, completion: () -> Unit) {
        // The key and type are wrapped in mutable holders, so the PIN listener can read and change
        // them while the manager's PIN is checked.
        val privKey = Ref.ObjectRef<String>().apply { element = opt.rawValue }
        val privType = Ref.IntRef().apply { element = 1 }
        val listener = MPPaymentManagerPinScenarioListener(privKey, privType, opt, completion, confirmCashPayment)
        // A value of 0 means the employee holds the privilege. Cash and card are excluded from
        // this shortcut, so they always go through the dialog.
        if (MPEmployeeManager.getIntValueForKey(opt.rawValue) == 0 && opt != CBEnums.MPPaymentScreenOption.CASH_PAYMENT && opt != CBEnums.MPPaymentScreenOption.CREDIT_PAYMENT) {
            // The employee holds the privilege: the option runs as if a manager had allowed it.
            MPEmployeeManager.empRoleAssociation?.let { runAllowedOption(opt, it, completion, confirmCashPayment) } ?: completion()
            return
        }
        // The listener runs the option, or completion, once a manager allows it; declining leaves
        // the screen as it was.
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            localizedString(R.string.you_dont_have_permission_to_give_access_of_this_process), localizedString(R.string.payment), listener
        )
    }

    private fun runAllowedOption(opt: CBEnums.MPPaymentScreenOption, role: CBEmpRoleAssociation, completion: () -> Unit, confirmCashPayment: Boolean) {
        // Only REFUND and the fallback branch run completion. The other options start their own
        // dialogs and ignore it.
        when (opt) {
            CBEnums.MPPaymentScreenOption.INVOICE -> performInvoiceValidation()
            CBEnums.MPPaymentScreenOption.COMP -> showOptionsForComp(role)
            CBEnums.MPPaymentScreenOption.VOID -> showOptionsForVoid(role)
            CBEnums.MPPaymentScreenOption.DISCOUNT -> performDiscountScenario(role)
            CBEnums.MPPaymentScreenOption.TAX_EXEMPT -> showConfirmationForTaxExempt()
            CBEnums.MPPaymentScreenOption.EXTRA_CHARGE -> showConfirmationForExtraCharge()
            CBEnums.MPPaymentScreenOption.REFUND -> showConfirmationPopupForRefund(completion)
            CBEnums.MPPaymentScreenOption.RESALE -> showResaleAmountPopup(MPUtility.topActivity ?: MPGlobalCache.globalContext)
            else -> completion()
        }
    }

    /** A manager allowed a discount: the discount entered on the order screen is applied. */
    fun performDiscountScenario(r: CBEmpRoleAssociation) {
        // Applies only when the top activity is the dashboard showing the charge fragment;
        // otherwise it returns without doing anything.
        val fragment = (MPUtility.topActivity as? MPDashScreen)?.visibleFragment as? NewChargeFragment ?: return
        fragment.validateEnteredDiscount()
    }

    /** Comps every line of the current check with a reason and closes it at no charge. */
    fun showOptionsForComp(r: CBEmpRoleAssociation) {
        // With no current check it returns silently; the paid and empty checks below show
        // messages.
        val check = MPAddOrderManager.currentCheck ?: return
        if (isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.closed_order_cannot_be_comped))
            return
        }
        if (check.cartList.isNullOrEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_comp))
            return
        }
        askReason(localizedString(R.string.comp), localizedString(R.string.please_enter_a_valid_comp_reason)) { reason ->
            check.cartList?.forEach { cart ->
                cart.comp = CBCartDiscountAssociation().apply {
                    discountID = "comp"
                    name = localizedString(R.string.comp)
                    discountType = "PER"
                    discountPercent = 100.0
                    this.reason = reason
                    employeeID = MPEmployeeManager.currentEmployeeID
                    roleID = MPEmployeeManager.currentEmployeeRoleID
                    managerEmpID = r.empID
                    managerRoleID = r.roleID
                    dateApplied = MPUtility.getCurrentMilliSecond()
                }
                // The lines are marked as comped before the helper checks whether every line of
                // the check is comped.
                cart.closeType = CBEnums.MPPaidOrderMark.COMP.rawValue
            }
            // The helper decides from the lines' state whether to add a payment entry that closes
            // the check.
            MPPaymentHelper2.addPaymentEntryIfAllCartItemsComped()
        }
    }

    /** Voids every line of the current check with a reason and closes it with nothing to pay. */
    fun showOptionsForVoid(r: CBEmpRoleAssociation) {
        val check = MPAddOrderManager.currentCheck ?: return
        if (check.cartList.isNullOrEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_items_to_void))
            return
        }
        // Voiding is refused once the order has been invoiced, but unlike comp it is not refused
        // for a paid order.
        if (MPAddOrderManager.currentOrder?.isInvoiced == 1) {
            QMessage.showToast(localizedString(R.string.order_cannot_be_voided_after_invoice))
            return
        }
        askReason(localizedString(R.string.voidtxt), localizedString(R.string.please_enter_a_valid_void_reason)) { reason ->
            check.cartList?.forEach { cart ->
                cart.closeType = CBEnums.MPPaidOrderMark.VOIDED.rawValue
                // The void reason and the allowing manager's employee ID are kept in extraFields,
                // separated by "##", which replaces anything stored there before.
                cart.extraFields = "voidReason##$reason##" + r.empID
            }
            // The balance is read before the helper runs. If the check had nothing left to pay (a
            // fully paid check, for example), a whole-order void entry is added as well.
            val balanceBefore = check.balanceAmount ?: 0.0
            MPPaymentHelper2.addPaymentEntryIfAllCartItemsVoided()
            if (balanceBefore <= 0.0) MPPaymentHelper2.addPaymentEntryForWholeOrderVoid()
        }
    }

    fun showConfirmationForTaxExempt() {
        val check = MPAddOrderManager.currentCheck ?: return
        if (check.cartList.isNullOrEmpty()) {
            QMessage.showToast(localizedString(R.string.tax_exempt_not_allowed))
            return
        }
        // The reason is required but not stored; only the lines' tax percent is set to 0.
        askReason(localizedString(R.string.tax_exempt), localizedString(R.string.please_enter_a_valid_tax_exempt_reason)) { _ ->
            check.cartList?.forEach { it.taxPercent = 0.0 }
            // Totals are recalculated so the balance drops by the removed tax before the pay
            // screen amounts are reset.
            MPAddOrderManager.refreshAllCalculation()
            refreshPayScreenTenderedAmount()
        }
    }

    /** An extra charge (fixed amount) on the current check, typed on the amount pad. */
    fun showConfirmationForExtraCharge() {
        val check = MPAddOrderManager.currentCheck ?: return
        if (check.cartList.isNullOrEmpty()) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_for_extra_charge))
            return
        }
        if (isOrderAlreadyPaid()) {
            QMessage.showToast(localizedString(R.string.extra_charge_cannot_applied_on_closed_order))
            return
        }
        // The pad accepts decimal numbers; text that does not parse, such as "abc", shows a
        // message and adds nothing.
        askReason(localizedString(R.string.extra_charge), localizedString(R.string.add_extra_charge_or_amount), InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) { text ->
            val amount = text.toDoubleOrNull() ?: return@askReason QMessage.showToast(localizedString(R.string.please_add_extra_charge_to_apply))
            if (check.extraChargeList == null) check.extraChargeList = arrayListOf()
            // Example: typing 5.5 adds a charge of 5.5 of type AMT, with a new ID, as both value
            // and amount.
            check.extraChargeList!!.add(CBCheckExtraCharge().apply {
                chargeID = MPUtility.getUniqueUuid()
                chargeName = localizedString(R.string.extra_charge)
                value = amount
                this.amount = amount
                valueType = "AMT"
            })
            // Totals are recalculated so the balance includes the new charge, and the pay screen
            // amounts are then reset from the manager.
            MPAddOrderManager.refreshAllCalculation()
            refreshPayScreenTenderedAmount()
        }
    }

    private fun askReason(title: String, hint: String, inputType: Int = InputType.TYPE_CLASS_TEXT, onText: (String) -> Unit) {
        // The dialog starts empty, with the hint as its prompt, and reports the text through
        // onItemSelect.
        MPDialogManager.showEnterTextDialog(inputType, localizedString(R.string.done), hint, "", title, object : CommonListeners {
            override fun onItemSelect(position: Int, text: String) {
                // Blank or whitespace-only text shows the hint as a message; any other text is
                // trimmed before being passed on.
                if (text.isBlank()) {
                    QMessage.showToast(hint)
                } else {
                    onText(text.trim())
                }
            }
        }, false)
    }

    /** Opens the refund dialog of the current order; completion runs once a refund is done. */
    fun showConfirmationPopupForRefund(completion: () -> Unit) {
        // With no activity on screen the dialog is not opened and completion never runs.
        val activity = MPUtility.topActivity ?: return
        MPDialogManager.showRefundDialog(activity) { model ->
            paymentObject = model.currentPayment
            // The refunded order becomes the current order when the dialog returns one, so the
            // cart shows its new state.
            model.currentOrder?.let { MPAddOrderManager.setCurrentOrder(it) }
            // The refund's receipt and the done screen, as after a payment.
            handleCallBackAfterPayment(activity, model)
            // completion runs after the receipt step has started.
            completion()
        }
    }

    // ------------------------------------------------------------------
    // Invoice
    // ------------------------------------------------------------------

    /**
     * An order is invoiced for its customer: without one the customer screen opens first and
     * the invoice continues when one is picked.
     */
    fun performInvoiceValidation() {
        val order = MPAddOrderManager.currentOrder
        // A missing order and an order with an empty cart get the same message.
        if (order == null || MPAddOrderManager.isCartEmpty(order)) {
            QMessage.showToast(localizedString(R.string.please_add_some_items_to_pay))
            return
        }
        if (MPAddOrderManager.currentCustomer == null && order.customerID.isNullOrEmpty()) {
            // The flag makes the customer screen continue the invoice once a customer is picked.
            MPUtility.setGenerateInvoiveAfterCustSelect(true)
            MPUtility.goToCustomercreen()
            return
        }
        // The flag is cleared once a customer is known, so a later customer pick does not start
        // another invoice.
        MPUtility.setGenerateInvoiveAfterCustSelect(false)
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            localizedString(R.string.do_you_want_to_invoice_this_order), localizedString(R.string.invoice),
            InvoicePaymentListener { success ->
                if (success) {
                    // After a successful invoice, restoreEmptyOrder is turned off and the invoiced
                    // screen opens for the current order.
                    MPAddOrderManager.currentOrder?.let { invoiced ->
                        MPAddOrderManager.restoreEmptyOrder = false
                        MPUtility.goToInvoicedScreen(invoiced, null)
                    }
                }
            }
        )
    }

    // ------------------------------------------------------------------
    // Transaction documents
    // ------------------------------------------------------------------

    /**
     * The transaction object of a payment of [enteredAmount] on the current check, or null
     * when there is no order to pay.
     */
    fun createTransactionObject(origTransID: String, gatewayID: String = ""): MPTransactionObject? {
        // Order and check are both required; either one missing returns null, which the callers
        // treat as no payment.
        val order = MPAddOrderManager.currentOrder ?: return null
        // An order paid or invoiced gets its order and reference numbers (kept when it has them).
        MPAddOrderManager.getOrderNumberRefNumber()
        // The numbers are requested before the check is read, so the order carries them when the
        // documents are written.
        val check = MPAddOrderManager.currentCheck ?: return null
        val balance = (check.balanceAmount ?: 0.0).roundTo2Decimal()
        // Example: with a balance of 42.50, a null or 0 enteredAmount gives 42.50, 20.00 gives
        // 20.00, and 60.00 is capped to 42.50.
        val amount = (enteredAmount ?: balance).let { if (it <= 0.0 || it > balance) balance else it }
        val model = MPTransactionObject()
        model.currentOrder = order
        model.checkID = check.checkID
        // The in-memory payment is used only if it belongs to this check; otherwise the check's
        // payment document is loaded, and it may not exist yet.
        model.currentPayment = paymentObject?.takeIf { it.checkID == check.checkID }
            ?: CouchbaseDBHelper.getPaymentDocumentByOrderID(order.orderID, order.locationID, check.checkID)
        model.currentAmount = amount
        model.currentAmountOriginal = amount
        model.actualPaidAmount = amount
        model.actualBalanceAmount = balance
        model.totalTransAmount = check.total
        // The bar tab share is copied so the transaction knows how much of the check was already
        // covered by the tab.
        model.tabAmount = barTabAdjustingAmount
        model.originalTransDID = origTransID
        model.transactionType = CBEnums.MPTransactionType.PAY
        model.currentAction = CBEnums.MPTransactionAction.PAYMENT
        model.isInvoiced = order.isInvoiced
        model.doorDashID = order.doorDashID
        // A given gateway ID picks the current gateway with that ID; without one, the default
        // credit gateway is used.
        val gateway = if (gatewayID.isNotEmpty()) MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID) else MPPaymentGatewayManager.creditPaymentGateway
        model.gtWayObject = gateway
        model.gatewayID = gateway?.gatewayID
        // For a follow-up transaction (refund, resale, tab), the parent holds the original
        // transaction from the payment's list and its detail. The transaction is null if the
        // original is not on this payment.
        if (origTransID.isNotEmpty()) {
            val parent = MPTransactionObject()
            parent.transaction = model.currentPayment?.transactionList?.firstOrNull { it.transactionID == origTransID }
            parent.transactionDetail = CouchbaseDBHelper.getTransactionDetailForTransID(origTransID, order.locationID)
            parent.gatewayID = parent.transactionDetail?.gatewayID
            parent.currentPayment = model.currentPayment
            model.parentObject = parent
        }
        return model
    }

    /**
     * Writes the transaction of the model: its detail document, the transaction on the check's
     * payment document, and the paid amount and closing state of the check and order.
     */
    fun createATransactionDocument(m: MPTransactionObject): MPTransactionObject {
        // With no order on the model or in the manager, the model is returned unchanged and
        // nothing is written.
        val order = m.currentOrder ?: MPAddOrderManager.currentOrder ?: return m
        m.currentOrder = order
        if (m.checkID.isEmpty()) m.checkID = MPAddOrderManager.currentCheckID ?: ""
        // The check must exist on the order; a stale check ID returns the model with nothing
        // saved.
        val check = MPAddOrderManager.getCheckFromOrder(order, m.checkID) ?: return m
        // A gateway is looked up only when the model has none and there is no parent transaction
        // to inherit one from.
        if (m.gtWayObject == null && m.parentObject?.transaction == null) {
            m.gtWayObject = getTransactionGatewayObjectFromModel(m)
        }
        val model = MPPaymentHelper.createTransactionDetailDocument(m)
        // If the helper produces no detail, the model is returned and no transaction, payment or
        // order change is written.
        val detail = model.transactionDetail ?: return model
        val now = MPUtility.getCurrentMilliSecond()
        detail.orderID = order.orderID
        detail.locationID = order.locationID
        detail.checkID = check.checkID
        detail.dateCreated = now
        // The detail document is saved before the payment and order, so it exists even for a
        // transaction whose payment write has not happened yet.
        CouchbaseDBHelper.saveTransactionDetailDocument(detail)

        // The detail's amount wins over the model's and is rounded. Example: 42.499 becomes 42.50.
        val amount = (detail.amount ?: model.currentAmount).roundTo2Decimal()
        val surcharge = detail.surChargeFee ?: 0.0
        val transaction = CBTransaction()
        transaction.transactionID = detail.transactionID
        transaction.checkID = check.checkID
        transaction.customerID = order.customerID ?: ""
        transaction.customerName = order.customerName
        transaction.paidAmount = amount
        // The actual paid amount includes the surcharge. Example: 40.00 with a 1.20 surcharge
        // gives 41.20.
        transaction.actualPaidAmount = (amount + surcharge).roundTo2Decimal()
        transaction.surChargeFee = surcharge
        transaction.changeAmount = model.cashChange
        transaction.taxAmount = check.tax
        transaction.paymentType = detail.paymentType ?: model.paymentType
        transaction.paymentTypeName = model.userDefinedPayment?.name ?: model.paymentType
        transaction.userDefinedPayID = model.userDefinedPayment?.userPaymentID ?: ""
        transaction.gateWay = model.gateway.rawValue
        transaction.gatewayID = detail.gatewayID
        transaction.transactionType = model.transactionType.rawValue
        transaction.currentAction = model.currentAction.rawValue
        transaction.parentTransactionID = model.parentObject?.transaction?.transactionID
        transaction.transactionRef = detail.transactionRef ?: ""
        transaction.referenceNumber = detail.referenceNumber ?: model.referenceNumber
        transaction.cardNumber = detail.maskedCardNumber ?: ""
        transaction.cardType = detail.cardType ?: ""
        transaction.cardHolderName = detail.cardHolderName
        transaction.authCode = detail.authCode
        transaction.entryMethod = detail.entryMethod
        transaction.token = detail.token
        transaction.batchID = detail.batchID
        transaction.tenderType = detail.tenderType
        transaction.merchantID = detail.merchantID ?: ""
        // A blind refund is stored as 1 or left out; a return is stored as 1 or 0.
        transaction.isBlindRefund = if (model.isBlindRefund) 1 else null
        transaction.isForReturn = if (model.isForReturn) 1 else 0
        transaction.isInvoiced = order.isInvoiced
        transaction.isHouseAccount = model.userDefinedPayment?.isHouseAccount
        transaction.createdBy = MPEmployeeManager.currentEmployeeID
        transaction.cashierID = MPEmployeeManager.currentEmployeeID
        transaction.cashierRoleID = MPEmployeeManager.currentEmployeeRoleID
        transaction.roleID = MPEmployeeManager.currentEmployeeRoleID
        transaction.terminalID = MPTerminalManager.terminalID
        transaction.appType = MPUtility.getAndroidAppType()
        transaction.dateCreated = now
        transaction.dateModified = now
        transaction.reward = model.rewardObj

        // A check with no payment document yet gets a new one with a fresh ID, tied to this order
        // and check.
        val payment = model.currentPayment ?: CBPayment().apply {
            paymentID = MPUtility.getUniqueUuid()
            orderID = order.orderID
            checkID = check.checkID
            locationID = order.locationID
            createdBy = MPEmployeeManager.currentEmployeeID
            roleID = MPEmployeeManager.currentEmployeeRoleID
            empName = MPEmployeeManager.currentEmployeeName
            terminalID = MPTerminalManager.terminalID
            dateCreated = now
            appType = MPUtility.getAndroidAppType()
            transactionList = arrayListOf()
        }
        // A payment loaded with no transaction list gets an empty one, so the append cannot fail
        // on null.
        if (payment.transactionList == null) payment.transactionList = arrayListOf()
        payment.transactionList!!.add(transaction)
        payment.orderNumber = order.orderNumber ?: ""
        payment.refNumber = order.refNumber ?: ""
        payment.checkName = check.checkName ?: ""
        payment.customerID = order.customerID
        payment.modifiedBy = MPEmployeeManager.currentEmployeeID
        // Totals are recomputed over the whole list, including the transaction just added.
        updatePaymentTotals(payment)

        // What the check's balance moves by: payments add, refunds and returns take back.
        val paidDelta = when (model.transactionType) {
            CBEnums.MPTransactionType.PAY, CBEnums.MPTransactionType.DISCOUNT, CBEnums.MPTransactionType.COMP,
            CBEnums.MPTransactionType.VOID_BALANCE -> amount
            CBEnums.MPTransactionType.REFUND, CBEnums.MPTransactionType.RETURN -> -amount
            else -> 0.0
        }
        // Tip transactions move the paid amount by 0, so adding a tip never changes the check
        // balance.
        MPAddOrderManager.applyPaidAmountToCheck(order, check.checkID, paidDelta)
        // The check's surcharge is recomputed from every payment and refund on the payment, not
        // accumulated.
        check.totalSurcharge = getTotalPaySurChargeFromTransactionList(payment.transactionList)
        payment.totalAmount = check.total
        payment.taxAmount = check.tax
        payment.totalSurcharge = check.totalSurcharge

        val balance = (check.balanceAmount ?: 0.0).roundTo2Decimal()
        // Example: a balance of 42.50 paid in full rounds to 0 and closes the check as PAID, or
        // with the model's close type. Paying 20.00 of it leaves 22.50 and the check stays open.
        // forceCloseOrder closes the check regardless of the balance.
        if (model.transactionType == CBEnums.MPTransactionType.PAY || model.forceCloseOrder) {
            if (balance <= 0.0 || model.forceCloseOrder) {
                check.isClosed = 1
                check.closeType = if (model.orderCloseType != CBEnums.MPPaidOrderMark.NONE) model.orderCloseType.rawValue else CBEnums.MPPaidOrderMark.PAID.rawValue
                payment.isClosed = 1
                payment.dateClosed = now
            }
        } else if (model.currentAction == CBEnums.MPTransactionAction.FULLREFUND && (check.paidAmount ?: 0.0) <= 0.0) {
            check.closeType = CBEnums.MPPaidOrderMark.REFUND.rawValue
        }
        // The order closes only when every check is closed, taking this check's close type and
        // this transaction's payment type. A null check list leaves the order open.
        if (order.checkList?.all { it.isClosed == 1 } == true) {
            order.isClosed = 1
            order.closeType = check.closeType
            order.paidType = transaction.paymentType
        }
        // The order's surcharge is summed over all checks, so it matches the per-check values just
        // updated.
        order.totalSurcharge = order.checkList?.sumOf { it.totalSurcharge ?: 0.0 }?.roundTo2Decimal()
        // Example: a total tip of 5.00 plus a TIPADD of 3.00 gives 8.00, and a TIPREFUND of 3.00
        // brings it back to 5.00. TIPADJUST and TIPRETURN leave it unchanged.
        order.totalTip = ((order.totalTip ?: 0.0) + if (model.transactionType == CBEnums.MPTransactionType.TIPADD) amount else if (model.transactionType == CBEnums.MPTransactionType.TIPREFUND) -amount else 0.0).roundTo2Decimal()
        // The order is saved before the payment. A transaction list that includes the new
        // transaction is therefore written only in the second save.
        CouchbaseDBHelper.saveOrderDocument(order)
        CouchbaseDBHelper.savePaymentDocument(payment)

        model.transaction = transaction
        model.currentPayment = payment
        model.currentOrder = order
        // A tip chosen before the sale was charged with it: it is kept as the payment's tip transaction.
        if (model.transactionType == CBEnums.MPTransactionType.PAY && (model.preTipAmount ?: 0.0) > 0.0) {
            // The tip transaction is linked to the sale through its parent and written to the same
            // payment. Its type is TIPADD, so the inner call adds to the total tip, leaves the
            // balance alone, and does not repeat this step.
            createATransactionDocument(MPTransactionObject().apply {
                parentObject = MPTransactionObject().apply { this.transaction = transaction; transactionDetail = detail; gatewayID = detail.gatewayID }
                currentOrder = order; currentPayment = payment; checkID = check.checkID
                // The tip amount is both the current and the actual paid amount, with the tip
                // surcharge carried as preTipSurcharge.
                currentAmount = model.preTipAmount!!; actualPaidAmount = currentAmount
                preTipAmount = model.preTipAmount; preTipSurcharge = model.preTipSurcharge
                paymentType = model.paymentType; gateway = model.gateway; gtWayObject = model.gtWayObject; responseObject = model.responseObject
                transactionType = CBEnums.MPTransactionType.TIPADD; currentAction = CBEnums.MPTransactionAction.TIPADD
            })
        }
        // The returned model is the sale's model; the tip transaction created above is reachable
        // only through the payment's list.
        return model
    }

    /** Payment document totals from its transactions. */
    private fun updatePaymentTotals(payment: CBPayment) {
        // Only PAY adds and only REFUND and RETURN subtract. Comp, discount and void entries do
        // not count toward totalPaidAmount. Example: a PAY of 50 and a REFUND of 10 give 40.
        val list = payment.transactionList ?: arrayListOf()
        var paid = 0.0
        list.forEach { t ->
            when (t.transactionType) {
                CBEnums.MPTransactionType.PAY.rawValue -> paid += t.paidAmount ?: 0.0
                CBEnums.MPTransactionType.REFUND.rawValue, CBEnums.MPTransactionType.RETURN.rawValue -> paid -= t.paidAmount ?: 0.0
            }
        }
        payment.totalPaidAmount = paid.roundTo2Decimal()
        payment.tipAmount = getPaidTipAmountFromTransactionList(list)
        // actualPaidAmount adds tips and surcharges, less the refunds of both.
        payment.actualPaidAmount = getActualPaidAmountWithTipNSurchargeFromTransactionList(list)
    }

    /**
     * After a payment: restock, gift card texts, the customer display and kitchen, then the
     * receipt (which opens the payment-done screen).
     */
    fun handleCallBackAfterPayment(ctx: Context?, m: MPTransactionObject, callBack: ((Boolean) -> Unit)? = null) {
        QMessage.hideLoader()
        val order = m.currentOrder ?: MPAddOrderManager.currentOrder
        // An invoice records no payment: the order is marked invoiced and kept open.
        if (m.isInvoiced == 1 && m.transaction == null) {
            order?.let {
                it.isInvoiced = 1
                it.invoiceDate = MPUtility.getCurrentMilliSecond()
                CouchbaseDBHelper.saveOrderDocument(it)
            }
            // The callback reports true when there was an order to stamp.
            callBack?.invoke(order != null)
            return
        }
        // Restock is applied once and then cleared, so a later payment cannot apply the same
        // quantities again.
        dictReStock?.let { MPAddOrderManager.markQuantityReStockWithItemID(it) }
        dictReStock = null
        MPGiftCardManager.sendGiftCardSMSIfValid(m)
        order?.let { MPMqttHelper.updateKDSWithMqttIfValid(it) }
        MPCDSManager.tipProcessedOnPOS(m)
        // A payment on an invoice: the customer gets the payment confirmation.
        if (order?.isInvoiced == 1 && m.transaction != null) MPExecutionManager.sendConfirmationInvoiceForOrder(order, m.transaction)
        // Example: enteredAmount 42.50 and change 7.50 show 50.00 as tendered on the done screen.
        // With a null enteredAmount, the model's amount is used.
        val tendered = (enteredAmount ?: m.currentAmount) + changeAmount
        // Reset to 0.0, not null; resolveEnteredAmount and createTransactionObject both treat 0 as
        // pay the whole balance.
        enteredAmount = 0.0
        barTabAdjustingAmount = 0.0
        MPUtility.tempDoneTenderedAmount.value = tendered
        MPUtility.tempDoneChangeAmount.value = m.cashChange
        changeAmount = 0.0
        MPUtility.tempTenderedAmount.value = 0.0
        MPUtility.tempChangeAmount.value = 0.0
        // The cart is redrawn only if the paid order is the same instance as the current one, not
        // just an order with the same ID.
        if (order != null && order === MPAddOrderManager.currentOrder) {
            MPAddOrderManager.refreshCartUI()
        }
        val printObject = MPPrintReceiptDM()
        printObject.model = m
        printObject.checkID = m.checkID
        // The printer gets the model, the check and this transaction, so the receipt can show this
        // tender on its own.
        printObject.customTrans = m.transaction
        MPPrinterManager.printReceipt(printObject, callBack, ctx)
    }

    /** After a tip was added or changed on the gateway: the tip screen learns the result. */
    fun handleCallbackAfterTipAddPayment(ctx: Context, m: MPTransactionObject, l: TipPromptListener?) {
        QMessage.hideLoader()
        // The payment is replaced only when the model carries one, so a tip result without a
        // payment keeps the current payment.
        paymentObject = m.currentPayment ?: paymentObject
        // The tip screen hears about the result before the customer display, which is then told
        // the tip was processed on the POS.
        l?.onTipApplied(m)
        MPCDSManager.tipProcessedOnPOS(m)
        // This compares order IDs, unlike handleCallBackAfterPayment, which compares instances; a
        // copy of the current order also refreshes the cart.
        if (m.currentOrder != null && m.currentOrder?.orderID == MPAddOrderManager.currentOrder?.orderID) {
            MPAddOrderManager.refreshCartUI()
        }
    }

    /** The gateway document a transaction ran on: its own, its parent's, or the credit gateway. */
    fun getTransactionGatewayObjectFromModel(m: MPTransactionObject): CBPaymentGateway? {
        // The lookup goes in this order: the model's gateway, then the gateway ID from the parent
        // transaction, the transaction or the model, then a name match, then the default credit
        // gateway.
        m.gtWayObject?.let { return it }
        val id = m.parentObject?.transaction?.gatewayID ?: m.transaction?.gatewayID ?: m.gatewayID
        if (!id.isNullOrEmpty()) {
            // A current gateway with the ID is preferred; getGatewayByID is the fallback for the
            // same ID.
            MPPaymentGatewayManager.getCurrentGatewayByID(id)?.let { return it }
            MPPaymentGatewayManager.getGatewayByID(id)?.let { return it }
        }
        // The enum's raw value is matched case-insensitively against the names of all gateways,
        // and the default credit gateway is used when nothing matches.
        return MPPaymentGatewayManager.getAllPaymentGateways()?.firstOrNull { it.name.equals(m.gateway.rawValue, true) }
            ?: MPPaymentGatewayManager.creditPaymentGateway
    }

    // ------------------------------------------------------------------
    // Transaction-list sums
    // ------------------------------------------------------------------

    private fun sumOf(list: ArrayList<CBTransaction>?, plus: Set<String>, minus: Set<String>, value: (CBTransaction) -> Double): Double {
        // Rounding happens once at the end, not per item, so small per-item fractions can add up
        // before the total is rounded.
        var total = 0.0
        list?.forEach { t ->
            if (plus.contains(t.transactionType)) total += value(t)
            if (minus.contains(t.transactionType)) total -= value(t)
        }
        return total.roundTo2Decimal()
    }

    /**
     * The type sets are built once, from the enum raw values that the transactions store as
     * strings.
     */
    private val payTypes = setOf(CBEnums.MPTransactionType.PAY.rawValue)
    private val refundTypes = setOf(CBEnums.MPTransactionType.REFUND.rawValue, CBEnums.MPTransactionType.RETURN.rawValue)
    /**
     * TIPADJUST counts as a tip in every sum here, but createATransactionDocument leaves it out of
     * the order's total tip.
     */
    private val tipTypes = setOf(CBEnums.MPTransactionType.TIPADD.rawValue, CBEnums.MPTransactionType.TIPADJUST.rawValue)
    private val tipRefundTypes = setOf(CBEnums.MPTransactionType.TIPREFUND.rawValue, CBEnums.MPTransactionType.TIPRETURN.rawValue)

    /** Surcharge taken on payments, less what refunds gave back. */
    fun getTotalPaySurChargeFromTransactionList(transactionList: ArrayList<CBTransaction>?): Double =
        sumOf(transactionList, payTypes, refundTypes) { it.surChargeFee ?: 0.0 }

    /** Surcharge taken on tips, less what tip refunds gave back. */
    fun getTotalTipSurChargeFromTransactionList(transactionList: ArrayList<CBTransaction>?): Double =
        sumOf(transactionList, tipTypes, tipRefundTypes) { it.surChargeFee ?: 0.0 }

    /**
     * Tips added or adjusted, less tip refunds and returns, counting paid amounts without
     * surcharge.
     */
    fun getPaidTipAmountFromTransactionList(transactionList: ArrayList<CBTransaction>?): Double =
        sumOf(transactionList, tipTypes, tipRefundTypes) { it.paidAmount ?: 0.0 }

    /** Everything the customer paid: payments and tips with their surcharges, less refunds. */
    fun getActualPaidAmountWithTipNSurchargeFromTransactionList(transactionList: ArrayList<CBTransaction>?): Double =
        sumOf(transactionList, payTypes + tipTypes, refundTypes + tipRefundTypes) { (it.paidAmount ?: 0.0) + (it.surChargeFee ?: 0.0) }

    /** Amount already refunded against a transaction (its refunds and returns). */
    fun getRefundableAmountForTransaction(transID: String, list: ArrayList<CBTransaction>): Double =
        getRefundedAmountForTransIDFromTransList(transID, list)

    /**
     * A null or empty ID gives 0 without scanning the list.
     */
    fun getRefundedAmountForTransIDFromTransList(transID: String?, list: ArrayList<CBTransaction>?): Double {
        if (transID.isNullOrEmpty()) return 0.0
        // Refunds and tip refunds whose parent is this transaction are added. Example: a refund of
        // 10.00 and a tip refund of 2.00 on T1 give 12.00. A tip refund whose parent is the tip
        // transaction is not counted here.
        return (list?.filter { it.parentTransactionID == transID && (refundTypes.contains(it.transactionType) || tipRefundTypes.contains(it.transactionType)) }
            ?.sumOf { it.paidAmount ?: 0.0 } ?: 0.0).roundTo2Decimal()
    }

    /** The latest tip transaction added on a payment. */
    fun getTipTransactions(list: ArrayList<CBTransaction>?, parentTransID: String): CBTransaction? =
        list?.lastOrNull { it.parentTransactionID == parentTransID && tipTypes.contains(it.transactionType) }

    /** The tip refund of a payment: against its tip transaction, or against the payment itself. */
    fun getTipRefundTransactionFromParentTransactionID(parentID: String, list: ArrayList<CBTransaction>?): CBTransaction? {
        // The latest tip on the payment is found first, so a tip refund can be matched through
        // either the payment or that tip.
        val tipID = getTipTransactions(list, parentID)?.transactionID
        // If there are several matches, the last one in the list is returned; if there are none,
        // the result is null.
        return list?.lastOrNull { tipRefundTypes.contains(it.transactionType) && (it.parentTransactionID == parentID || (tipID != null && it.parentTransactionID == tipID)) }
    }

    /** Label put before a transaction line of the cart ("Refund", "Tip", ...). */
    fun getTransactionPrefixTextFromTrans(t: CBTransaction): String {
        // REFUND and RETURN use different labels (refund and refunded); an unknown type gives an
        // empty string.
        return when (t.transactionType) {
            CBEnums.MPTransactionType.REFUND.rawValue -> localizedString(R.string.refund)
            CBEnums.MPTransactionType.RETURN.rawValue -> localizedString(R.string.refunded)
            CBEnums.MPTransactionType.TIPADD.rawValue, CBEnums.MPTransactionType.TIPADJUST.rawValue -> localizedString(R.string.tip)
            CBEnums.MPTransactionType.TIPREFUND.rawValue, CBEnums.MPTransactionType.TIPRETURN.rawValue -> localizedString(R.string.tip_refund)
            CBEnums.MPTransactionType.VOID_BALANCE.rawValue -> localizedString(R.string.voidtxt)
            CBEnums.MPTransactionType.COMP.rawValue -> localizedString(R.string.comp)
            CBEnums.MPTransactionType.DISCOUNT.rawValue -> localizedString(R.string.discount)
            CBEnums.MPTransactionType.PAY.rawValue -> localizedString(R.string.paid)
            else -> ""
        }
    }

    /**
     * Shows the error's display message in the small dialog, as the payment prompts do.
     */
    internal fun showError(error: MPError) {
        MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
    }
}
