/*
 * Links the POS to a customer display. Outgoing messages run one after another on a single-thread
 * coroutine scope. Handlers for incoming display messages send payment taps to the payment manager
 * on the UI thread, settle a waiting tip callback, adjust tips on the card gateway and act on the
 * receipt choice. The tip handshake shares state: sendPreTipRequest stores the request and
 * completion and sets tipProcessing, and a pre-tip response, a display cancel or a POS cancel
 * clears the flag and the completion. The order sent last stays in currentCDSOrder, so a display
 * that pairs later gets it again after the settings messages.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCartDiscountAssociation
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.socket.tcpsocket.MPTCPDataManager
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The customer display (CDS) paired with this POS over the TCP socket server: pairing, the
 * order shown on it, its payment and card buttons, tips chosen on it and the receipt choice.
 * Messages are JSON maps whose "actionType" is one of [SocketAction].
 */
object MPCDSManager {

    /**
     * The string on the wire is rawValue, not the case name: PaymentClickFromCDS travels as
     * "paymentClickFromCDS".
     */
    enum class SocketAction(val rawValue: String) {
        META_RESPONSE("metaResponse"),
        PaymentClickFromCDS("paymentClickFromCDS"),
        CardOptionClickFromCDS("cardOptionClickFromCDS"),
        CANCEL_TIP_FROM_CDS("cancelTipFromCDS"),
        CANCEL_TIP_FROM_POS("cancelTipFromPOS"),
        PRE_TIP_REQUEST("preTipRequest"),
        PRE_TIP_RESPONSE("preTipResponse"),
        TIP_REQUEST("tipRequest"),
        TIP_RESPONSE("tipResponse"),
        RECEIPT_REQUEST("receiptRequest"),
        RECEIPT_RESPONSE("receiptResponse"),
        EMAIL_REQUEST("emailRequest"),
        TEXT_REQUEST("textRequest"),
        PAIR_RESPONSE("pairResponse"),
        EXTRA_INFO("extraInfo"),
        CONFIGURATION("configuration"),
        ORDER_UPDATE("orderUpdate"),
        SHOWPAYMENTBUTTON("showPaymentButton"),
        SHOWCREDITDEBITBUTTON("showCreditDebitButton"),
        HIDEPAYMENTBUTTON("hidePaymentButton"),
        HIDECREDITDEBITBUTTON("hideCreditDebitButton")
    }

    /** Messages to the display leave one at a time, in order. */
    val cdsQueue: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor { r -> Thread(r, "my-cds-thread") }.asCoroutineDispatcher())

    /** The order the display shows, as sent to it last. */
    var processingOrderDict: HashMap<String, Any?>? = null

    /**
     * Set by sendOrderUpdate and used again on pairing and as the fallback order in
     * tipProcessedOnPOS and getTipProcessResponseFromCDS. removeCurrentOrderFromCDS does not clear
     * it.
     */
    var currentCDSOrder: CBOrder? = null

    /** True while the display asks the customer for a tip. */
    @set:JvmName("tipProcessingValue")
    var tipProcessing: Boolean = false

    /**
     * The property setter is renamed tipProcessingValue on the JVM. Without that rename it would
     * clash with this function's JVM signature.
     */
    fun setTipProcessing(processing: Boolean) {
        tipProcessing = processing
    }

    /** The card payment waiting for the tip chosen on the display. */
    private var tipRequest: MPPaymentRequestObject? = null
    /**
     * Called at most once per request: with (tip, true) after a pre-tip response or with (0.0,
     * false) after a display cancel. cancelTipOnCDS drops it without calling it.
     */
    private var tipCompletion: ((Double, Boolean) -> Unit)? = null

    /**
     * Forgets only the waiting request and completion. tipProcessing is left alone, so each caller
     * sets it itself.
     */
    fun resetCurrentTransaction() {
        tipRequest = null
        tipCompletion = null
    }

    /**
     * The queue has one thread, so blocks run one at a time in the order they were submitted. The
     * caller returns before its block runs.
     */
    private fun send(block: () -> Unit) {
        cdsQueue.launch { block() }
    }

    // ------------------------------------------------------------------
    // POS -> CDS
    // ------------------------------------------------------------------

    /** A display connected: it is accepted and gets the location's settings and details. */
    fun sendAcceptPairFromPOSToCDS(clientIP: String) {
        // The terminal object is read on the caller's thread. The IDs inside the maps are read
        // later, when the queued block runs.
        val terminal = MPTerminalManager.terminalObject
        send {
            // All three tasks run in one queued block, so the display always gets the accept, then
            // the configuration, then the business name and logo.
            SendAcceptPairFromPOSToCDSTask(hashMapOf(
                "clientIP" to clientIP,
                "terminalID" to MPTerminalManager.terminalID,
                "terminalName" to terminal?.name,
                "locationID" to MPLocationManager.locationID,
                "commChannel" to MPLocationManager.commChannel
            )).run()
            SendConfigurationsFromPOSTask(hashMapOf(
                "currencySymbol" to MPLocationManager.currencySymbol,
                "enableCashDiscount" to com.torsabex.charge.helpers.MPCommonFunctions.enableCashDiscount,
                "enableCreditSurcharge" to com.torsabex.charge.helpers.MPCommonFunctions.enableCreditSurcharge
            )).run()
            SendAllExtraInfoFromPOSToCDSTask(hashMapOf(
                "businessName" to MPLocationManager.locationObject?.name,
                "businessLogo" to MPLocationManager.locationObject?.logo
            )).run()
        }
        // sendOrderUpdate also goes through send, so the resent order is queued behind the pairing
        // block and reaches the display after its settings.
        currentCDSOrder?.let { sendOrderUpdate(it) }
    }

    /** Shows the order and its totals on the display. */
    fun sendOrderUpdate(order: CBOrder) {
        // The order is recorded before the message is built, so a display that pairs later gets it
        // again.
        currentCDSOrder = order
        // The check is looked up by currentCheckID, using "" when that is null. If no check is
        // found, every check field is null and items is an empty list.
        val check = MPAddOrderManager.getCheckFromOrder(order, MPAddOrderManager.currentCheckID ?: "")
        // A cart line named Soda with quantity 2 and subTotal 3.0 becomes {"name": "Soda",
        // "quantity": 2, "amount": 3.0}.
        val dict = hashMapOf<String, Any?>(
            "terminalID" to MPTerminalManager.terminalID,
            "orderID" to order.orderID,
            "checkID" to check?.checkID,
            "items" to ArrayList(check?.cartList?.map { hashMapOf("name" to it.name, "quantity" to it.quantity, "amount" to it.subTotal) } ?: emptyList()),
            "subTotal" to check?.subTotal,
            "discount" to check?.totalDiscount,
            "tax" to check?.tax,
            "total" to check?.total,
            "balanceAmount" to check?.balanceAmount
        )
        processingOrderDict = dict
        // A shallow copy is handed to the socket layer, so changes it makes to the map do not
        // reach processingOrderDict.
        send { MPSocketDataManager.sendOrderUpdateFromPOSToCDS(HashMap(dict)) }
    }

    /** Clears the order shown on the display. */
    fun removeCurrentOrderFromCDS() {
        // This call does not go through send, so it starts on the caller's thread and is not
        // ordered behind messages already queued.
        RemoveCurrentOrderFromCDSTask(MPTerminalManager.terminalID).invoke()
    }

    /**
     * Showing goes straight to the socket data manager and hiding goes through a task. Both run on
     * the queue.
     */
    fun showPaymentButtonsOnCDS(show: Boolean) {
        val param = hashMapOf<String, Any?>("terminalID" to MPTerminalManager.terminalID)
        send {
            if (show) MPSocketDataManager.sendShowPaymentButtonsFromPOSToCDS(param) else SendHidePaymentButtonsFromPOSToCDSTask(param).run()
        }
    }

    fun showCreditDebitButtonsOnCDS(show: Boolean) {
        val param = hashMapOf<String, Any?>("terminalID" to MPTerminalManager.terminalID)
        send {
            if (show) MPSocketDataManager.sendShowCreditDebitButtonsFromPOSToCDS(param) else SendHideCreditDebitButtonsFromPOSToCDSTask(param).run()
        }
    }

    /** Asks the customer for a tip on the display; completion gets the tip (0 = none). */
    fun sendPreTipRequest(p: MPPaymentRequestObject, completion: (Double, Boolean) -> Unit) {
        // The request and completion are stored before the message is queued, so a response that
        // arrives quickly still finds its completion.
        tipRequest = p
        tipCompletion = completion
        tipProcessing = true
        send { SendCDSPreTipWindowRequestFromPOSTask(hashMapOf("amount" to p.amount, "orderID" to p.orderID, "checkID" to p.checkID)).run() }
    }

    /**
     * The completion is dropped without being called, so the payment waiting for the tip gets no
     * callback from here.
     */
    fun cancelTipOnCDS() {
        tipProcessing = false
        resetCurrentTransaction()
        send { CancelTipProcessFromPOSTask(hashMapOf("terminalID" to MPTerminalManager.terminalID)).run() }
    }

    /**
     * Redeeming reward points is asked on the POS: the display protocol has no message for it.
     */
    fun sendRedeemPointPopupRequestFromPOS(p: MPPaymentRequestObject, completion: (Boolean, MPError?, MPPaymentRequestObject?) -> Unit) {
        // Always answered on the POS by showRedeemPointsOnPOS.
        showRedeemPointsOnPOS(p, completion)
    }

    /**
     * Offers the customer's valid reward points against the check; accepting puts a reward
     * discount (points x conversion rate, at most the balance) on the check.
     */
    fun showRedeemPointsOnPOS(p: MPPaymentRequestObject, completion: (Boolean, MPError?, MPPaymentRequestObject?) -> Unit) {
        val program = MPCustomerManager.mRewardProgram
        val customer = MPAddOrderManager.currentCustomer
        val rewards = customer?.rewardList
        // With no reward program or no rewards, the payment goes on unchanged with
        // completion(true, null, p).
        if (program == null || rewards.isNullOrEmpty()) {
            completion(true, null, p)
            return
        }
        // The second value of the pair is used as the count of valid points.
        val points = MPPaymentHelper2.validateCustomerRewardList(rewards).second
        val balance = MPAddOrderManager.currentCheckBalance
        // 500 points at a rate of 0.01 give 5.00. If the balance is 3.20, the offer is capped at
        // 3.20. A missing rate counts as 0.0, which gives a value of 0.
        val value = minOf((points * (program.conversionRate ?: 0.0)).roundTo2Decimal(), balance)
        // With nothing to redeem, no dialog is shown and the payment goes on unchanged.
        if (value <= 0.0) {
            completion(true, null, p)
            return
        }
        MPDialogManager.showSmallConfirmationDialog(
            localizedString(R.string.yes), localizedString(R.string.no),
            "${program.rewardName}: ${value.getAmountWithCurrency()}?", localizedString(R.string.payment),
            object : CommonListeners {
                override fun onPositive() {
                    val discount = CBCartDiscountAssociation()
                    discount.discountID = "rewardPoints"
                    discount.name = program.rewardName
                    discount.discountType = "AMT"
                    discount.discountPrice = value
                    // Records the points actually used: 3.20 / 0.01 = 320 of the 500. The rest
                    // stay with the customer.
                    discount.loyaltyPoints = if ((program.conversionRate ?: 0.0) > 0.0) (value / program.conversionRate!!).roundTo2Decimal() else points
                    discount.rewardNumber = customer.rewardNumber
                    discount.employeeID = MPEmployeeManager.currentEmployeeID
                    discount.roleID = MPEmployeeManager.currentEmployeeRoleID
                    MPAddOrderManager.addDiscountToAllCartItems(discount) {}
                    // The balance is read again after the discount. With a balance of 10.00 and
                    // 5.00 redeemed, the entered amount and p.amount become 5.00.
                    val newBalance = MPAddOrderManager.currentCheckBalance
                    MPPaymentManager.enteredAmount = newBalance
                    p.amount = newBalance
                    completion(true, null, p)
                }

                // Declining still reports success, with the amount unchanged.
                override fun onNegative() {
                    completion(true, null, p)
                }
            })
    }

    /** A tip was recorded on the POS: the display leaves its tip screen and shows the order. */
    fun tipProcessedOnPOS(m: MPTransactionObject) {
        // Nothing is sent only when no tip is in progress and no order has been shown.
        if (!tipProcessing && currentCDSOrder == null) return
        tipProcessing = false
        resetCurrentTransaction()
        // The display goes back to the order carried by the transaction, if it has one.
        m.currentOrder?.let { sendOrderUpdate(it) }
    }

    // ------------------------------------------------------------------
    // CDS -> POS
    // ------------------------------------------------------------------

    /** The display told who it is (app type, device); kept for routing later messages. */
    fun getClientMetaDataOnPOS(body: HashMap<String, Any?>) {
        // Messages without a string clientIP are ignored. A copy of the body is stored under that
        // IP.
        val clientIP = body["clientIP"] as? String ?: return
        MPTCPDataManager.createUpdateClientMeta(HashMap(body), clientIP)
    }

    /** The customer tapped cash or card on the display. */
    fun receivePaymentClickFromCDS(body: HashMap<String, Any?>) {
        // "cash" and "debit" are matched against the pay-type raw values. Any other or missing
        // paymentType is treated as credit.
        val type = when (body["paymentType"] as? String) {
            CBEnums.MPOrderPayType.CASH.rawValue -> CBEnums.MPPaymentButtonType.CASH
            CBEnums.MPOrderPayType.DEBIT_CARD.rawValue -> CBEnums.MPPaymentButtonType.DEBITCARD
            else -> CBEnums.MPPaymentButtonType.CREDITCARD
        }
        // A missing amount becomes 0.0. If there is no top activity, runOnUiThread is never called
        // and the tap is dropped.
        val amount = body["amount"].fromAnyToDouble() ?: 0.0
        MPUtility.topActivity?.runOnUiThread {
            MPPaymentManager.paymentTypeClickedWithType(type, true, amount, 0.0)
        }
    }

    /** The customer chose credit or debit on the display. */
    fun receiveCardOptionClickFromCDS(body: HashMap<String, Any?>) {
        // Only the exact string "debit" selects debit. Any other value, or no value, selects
        // credit. Both pass zero amounts.
        val debit = body["cardOption"] == "debit"
        MPUtility.topActivity?.runOnUiThread {
            MPPaymentManager.paymentTypeClickedWithType(
                if (debit) CBEnums.MPPaymentButtonType.DEBITCARD else CBEnums.MPPaymentButtonType.CREDITCARD, true, 0.0, 0.0
            )
        }
    }

    /**
     * The completion is captured first, because resetCurrentTransaction nulls the field it is read
     * from.
     */
    fun receiveCancelTipFromCDS(body: HashMap<String, Any?>) {
        val completion = tipCompletion
        tipProcessing = false
        resetCurrentTransaction()
        QMessage.hideLoader()
        completion?.invoke(0.0, false)
    }

    /** The tip chosen before the card payment goes to the payment waiting for it. */
    fun receiveCDSPreTipResponseFromCDS(body: HashMap<String, Any?>) {
        // Responses with no waiting completion are ignored, for example one that arrives after a
        // cancel.
        val completion = tipCompletion ?: return
        val tip = body["tipAmount"].fromAnyToDouble() ?: 0.0
        tipProcessing = false
        // The completion is cleared so a second response cannot call it again. tipRequest is kept.
        tipCompletion = null
        // Runs on the UI thread when an activity is on top. Otherwise the completion is called
        // directly on the current thread.
        MPUtility.topActivity?.runOnUiThread { completion(tip, true) } ?: completion(tip, true)
    }

    /** A tip added after the payment: adjusted on the gateway the payment ran on. */
    fun getTipProcessResponseFromCDS(body: HashMap<String, Any?>) {
        // Without a readable tipAmount, nothing is adjusted.
        val tip = body["tipAmount"].fromAnyToDouble() ?: return
        // The order comes from the message, or else from the order on the display. The check is
        // the one in the message, or else the order's first check, or else "".
        val orderID = body["orderID"] as? String ?: currentCDSOrder?.orderID ?: return
        val order = com.torsabex.charge.couchbase.CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID) ?: return
        val checkID = body["checkID"] as? String ?: order.checkList?.firstOrNull()?.checkID ?: ""
        val payment = com.torsabex.charge.couchbase.CouchbaseDBHelper.getPaymentDocumentByOrderID(orderID, MPLocationManager.locationID, checkID) ?: return
        // The tip is applied to the last PAY transaction of the payment.
        val trans = payment.transactionList?.lastOrNull { it.transactionType == CBEnums.MPTransactionType.PAY.rawValue } ?: return
        val payReq = MPPaymentRequestObject()
        payReq.order = order
        payReq.payment = payment
        payReq.trans = trans
        payReq.transDetail = com.torsabex.charge.couchbase.CouchbaseDBHelper.getTransactionDetailForTransID(trans.transactionID, order.locationID)
        payReq.preTipAmount = tip
        // Whether an earlier tip exists decides between TIPEDIT and TIPADD further down.
        payReq.olderTipExists = MPPaymentManager.getTipTransactions(payment.transactionList, trans.transactionID) != null
        // A shared holder, so the listener sees the tip transaction stored into it later in the
        // terminal branch.
        val model = Ref.ObjectRef<MPTransactionObject>().apply { element = MPTransactionObject().apply { currentOrder = order } }
        val listener = ProcessTipOnPOSReceivedFromCDSListener(model)
        // The gateway name is compared without regard to case. TSYS and Authorize.Net adjust
        // through their own helpers, and every other gateway goes to the card terminal over MQTT.
        when (trans.gateWay.uppercase()) {
            CBEnums.MPPaymentGateway.TSYS.rawValue.uppercase() -> MPTSYSHelper.createTipAdjustTransaction(payReq, listener)
            CBEnums.MPPaymentGateway.AUTHNET.rawValue.uppercase() -> MPAuthNetHelper.createTipAdjustTransaction(payReq, listener)
            else -> {
                // Card terminal (APIO): the tip is adjusted on the terminal, then recorded here.
                payReq.gateway = MPPaymentGatewayManager.getCurrentGatewayByID(trans.gatewayID ?: "")
                // For the terminal, the request amount is the tip alone, not the payment plus the
                // tip.
                payReq.amount = tip
                payReq.refNumber = order.refNumber ?: ""
                payReq.orgRefNum = trans.transactionRef
                payReq.ecrRefNo = trans.referenceNumber
                // Falls back to the app-wide context when no activity is on top.
                val ctx = MPUtility.topActivity ?: MPGlobalCache.globalContext
                MPMqttHelper.sendTipAdjustRequestOnApio(payReq, ctx) { ok, message, response ->
                    if (!ok) {
                        QMessage.showToast(message)
                        return@sendTipAdjustRequestOnApio
                    }
                    // The tip transaction links to a parent built from the original PAY
                    // transaction, its detail, the payment and the order.
                    val tipModel = MPTransactionObject()
                    val parent = MPTransactionObject()
                    parent.transaction = trans
                    parent.transactionDetail = payReq.transDetail
                    parent.currentPayment = payment
                    parent.currentOrder = order
                    tipModel.parentObject = parent
                    tipModel.currentOrder = order
                    tipModel.currentPayment = payment
                    tipModel.checkID = checkID
                    tipModel.currentAmount = tip
                    tipModel.actualPaidAmount = tip
                    tipModel.preTipAmount = tip
                    tipModel.paymentType = trans.paymentType
                    tipModel.gtWayObject = payReq.gateway
                    tipModel.transactionType = CBEnums.MPTransactionType.TIPADD
                    tipModel.currentAction = if (payReq.olderTipExists) CBEnums.MPTransactionAction.TIPEDIT else CBEnums.MPTransactionAction.TIPADD
                    tipModel.responseObject = response
                    // The new document is stored in the shared holder before the callback, so the
                    // listener works with the created transaction.
                    val created = MPPaymentManager.createATransactionDocument(tipModel)
                    model.element = created
                    MPPaymentManager.handleCallbackAfterTipAddPayment(ctx, created, listener)
                }
            }
        }
    }

    /** The customer chose how to get the receipt: printed, emailed, texted or none. */
    fun receiveReceiptResponseFromCDS(body: HashMap<String, Any?>) {
        // A missing or unknown receiptType does nothing except clear the display.
        when (body["receiptType"] as? String) {
            "email" -> receiveReceiptEmailRequestOnPOS(body)
            "text" -> receiveReceiptTextRequestOnPOS(body)
            "print" -> {
                // When the order ID is missing or the order is not found, this return also skips
                // clearing the display.
                val orderID = body["orderID"] as? String ?: return
                val order = com.torsabex.charge.couchbase.CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID) ?: return
                val checkID = body["checkID"] as? String ?: ""
                // The payment can be null and is passed to the printer as it is.
                val payment = com.torsabex.charge.couchbase.CouchbaseDBHelper.getPaymentDocumentByOrderID(orderID, MPLocationManager.locationID, checkID)
                MPPrintTriggerManager.startPrintingSignatureReceipt(MPUtility.topActivity ?: MPGlobalCache.globalContext, order, payment, false, checkID, null)
            }
            else -> {}
        }
        // After email, text, no receipt or a successful print lookup, the order is removed from
        // the display.
        removeCurrentOrderFromCDS()
    }

    /**
     * Without an email nothing is sent. Missing order, check and customer IDs are sent as "".
     */
    fun receiveReceiptEmailRequestOnPOS(body: HashMap<String, Any?>) {
        val email = body["email"] as? String ?: return
        MPExecutionManager.sendReceiptOnEmail(email, body["orderID"] as? String ?: "", body["checkID"] as? String ?: "", body["customerID"] as? String ?: "", ReceiveReceiptEmailRequestOnPOSHandler)
    }

    /**
     * Without a phone number nothing is sent. Other missing fields are sent as "".
     */
    fun receiveReceiptTextRequestOnPOS(body: HashMap<String, Any?>) {
        val phone = body["phone"] as? String ?: return
        MPExecutionManager.sendReceiptBySms(phone, body["orderID"] as? String ?: "", body["checkID"] as? String ?: "", body["customerID"] as? String ?: "", body["customerName"] as? String ?: "", ReceiveReceiptTextRequestOnPOSHandler)
    }
}
