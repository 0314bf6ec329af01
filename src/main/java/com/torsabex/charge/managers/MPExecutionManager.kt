/*
 * Runs the point-of-sale work that is not tied to one screen, all as functions of one shared
 * object. Order lists and refunds read and write orders and payments in the local document
 * database; refunds send card payments to the gateway the payment was taken on. Receipts and
 * invoices are posted to the merchant web service. Each send first points the shared
 * MPApiHelper.apiService at merchantServiceBaseURL, so that must happen before the request.
 * Loaders, toasts and callbacks go back to the main thread, while database maintenance is queued
 * on one private background thread.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.refund.MPRefundTransactionDialogView
import com.torsabex.charge.dialogs.refund.MPRefundTransactionModel
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPMqttHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.payment.MPBBPOSHelper
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBTaxClass
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPOrderDM
import com.torsabex.charge.model.datamodels.MPPrintReceiptDM
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import java.util.Calendar
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work that runs outside one screen: the refresh after login, order lists, refunds,
 * receipts and invoices sent by the merchant web service, and periodic housekeeping.
 */
object MPExecutionManager {

    /**
     * One named thread turned into a coroutine dispatcher, so maintenance jobs launched on it run
     * one after another and never in parallel.
     */
    private val executionPool = Executors.newSingleThreadExecutor { r -> Thread(r, "my-execution-thread") }.asCoroutineDispatcher()

    /** The single background thread that serialises database maintenance work. */
    fun getThreadExecutionPool(): CoroutineContext = executionPool

    /**
     * After login, first runs the package-level function of the same name with the caller's
     * callback, then starts the customer-display TCP server if it is not already running.
     */
    fun refreshAllDataOnPinScreen(callback: (() -> Unit)? = null) {
        com.torsabex.charge.managers.refreshAllDataOnPinScreen(callback)
        // The customer-display server listens once the terminal document is loaded.
        com.torsabex.charge.socket.tcpsocket.MPTCPSocketManger.startServerIfNotStarted()
    }

    /**
     * Passes straight through to the package-level function of the same name.
     */
    fun checkAnyOnlineOrder() {
        com.torsabex.charge.managers.checkAnyOnlineOrder()
    }

    /**
     * The location document is refreshed before the terminal document.
     */
    fun refreshLocationAndTerminalDoc() {
        MPLocationManager.refreshLocationDocument()
        MPTerminalManager.refreshTerminalDocument()
    }

    /** Keeps the location's quick-sale item (the item quick charges are booked on) in the cache. */
    fun updateQuickSaleItemInCache() {
        // Takes the first item document of this location flagged isQuickItem = 1; when there is
        // none, the cached quick-sale item becomes null.
        val props = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_Item, "locationID" to MPLocationManager.locationID, "isQuickItem" to 1).firstOrNull()
        @Suppress("UNCHECKED_CAST")
        MPCacheManager.quickSaleItem = props?.let { CBItem().getObjectFromDictonary(it as Map<String, Any>) }
    }

    /** Loads the location's tax classes into the cache (default first). */
    fun getAllTaxClass() {
        // The cached list is rebuilt from scratch on each call, so tax classes deleted or
        // deactivated since the last load drop out.
        val list = ArrayList<CBTaxClass>()
        CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_Tax, "locationID" to MPLocationManager.locationID).forEach { props ->
            @Suppress("UNCHECKED_CAST")
            val tax = CBTaxClass().getObjectFromDictonary(props as Map<String, Any>)
            // Only tax classes with status 1 are kept; any other status is left out of the cache.
            if (tax.status == 1) list.add(tax)
        }
        // The default class sorts first because isDefault is compared descending; ties are ordered
        // by name, so two non-default classes "City" and "State" keep that order.
        list.sortWith(compareByDescending<CBTaxClass> { it.isDefault }.thenBy { it.taxClassName })
        // The whole list is swapped in at once, so readers never see it half filled.
        MPCacheManager.aryTaxClass = list
    }

    /**
     * Drops card-request documents of this terminal that are older than a day; they only matter
     * while their payment is in progress.
     */
    fun executeTransactionRequestDocumentToDelete() {
        // Runs on the single execution thread, so this delete never overlaps other maintenance
        // queued there.
        CoroutineScope(executionPool).launch {
            // Cut-off is now minus 86,400,000 ms (24 h); a request created at now - 90,000,000 ms
            // is older than that and gets deleted.
            val limit = MPUtility.getCurrentMilliSecond() - 24 * 60 * 60 * 1000.0
            // A document with no numeric dateCreated is read as 0.0, which is always below the
            // cut-off, so it is deleted too.
            CouchbaseDBHelper.deleteDocuments(CBModelObjects.CB_DocType_TransactionRequest, "locationID" to MPLocationManager.locationID) { props ->
                (props["dateCreated"] as? Number)?.toDouble() ?: 0.0 < limit
            }
        }
    }

    // ------------------------------------------------------------------
    // Order lists
    // ------------------------------------------------------------------

    /**
     * A page of orders of the given kind (open, partially paid, closed, own), newest first,
     * after the orders already shown. limit 0 reads all. The span limits the creation date.
     */
    fun getOrdersList(
        orders: List<MPOrderPayment?>,
        type: CBEnums.MPOrderType,
        skip: Int,
        limit: Int,
        currentReportStartTime: Double,
        searchPhrase: String,
        filterText: Any? = null,
        openedOrdersTimeSpan: Pair<Double, Double>? = null,
        customerID: String? = null,
        callback: (Pair<ArrayList<MPOrderDM>, ArrayList<MPOrderPayment>>) -> Unit
    ) {
        // Runs the database read and filtering on the IO dispatcher; only the callback is moved
        // back to the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // With no span the start is epoch 0, so every order up to the end date counts.
            val start = Calendar.getInstance().apply { timeInMillis = (openedOrdersTimeSpan?.first ?: 0.0).toLong() }
            val end = Calendar.getInstance().apply {
                // With no span the end is now plus one day, which also includes orders stamped
                // slightly in the future.
                timeInMillis = (openedOrdersTimeSpan?.second ?: (MPUtility.getCurrentMilliSecond() + 24 * 60 * 60 * 1000.0)).toLong()
            }
            // A null result from the database helper is treated as an empty list, so the callback
            // still fires, with an empty page.
            val all = CouchbaseDBHelper.getAllOrderNPaymentDocNotBatchedForReport(start, end) ?: arrayListOf()
            val search = searchPhrase.trim()
            // An order passes when it matches the kind, the customer (if one is given) and the
            // search; with a blank search only kind and customer count, and filterText is
            // consulted only when a search phrase is present.
            val filtered = all.filter { op ->
                val o = op.order
                // The when covers every order type, so adding a type to CBEnums.MPOrderType will
                // not compile until it is handled here.
                val kind = when (type) {
                    CBEnums.MPOrderType.OPENORDERS -> o.isClosed != 1
                    // Partially paid means still open with a paid or balance amount above zero;
                    // null amounts count as 0.0.
                    CBEnums.MPOrderType.PARTIALLYPAIDORDERS -> o.isClosed != 1 && ((o.paidAmount ?: 0.0) > 0.0 || (o.balanceAmount ?: 0.0) > 0.0)
                    // Filtered orders use the same rule as closed ones: isClosed must be exactly
                    // 1.
                    CBEnums.MPOrderType.CLOSEDORDERS, CBEnums.MPOrderType.FILTEREDORDERS -> o.isClosed == 1
                    // Own orders ignore the open or closed state and only compare the creator with
                    // the employee logged in now.
                    CBEnums.MPOrderType.MYORDERS -> o.createdBy == MPEmployeeManager.currentEmployeeID
                }
                // Text fields, including total and the paid amount with tip and surcharge, are
                // matched as case-insensitive substrings, while a card number must equal the
                // search exactly.
                kind && (customerID.isNullOrEmpty() || o.customerID == customerID) &&
                    (search.isEmpty() || listOf(o.orderNumber, o.refNumber, o.customerName, o.tabName, o.custPhoneNum, o.empName, o.total?.toString(),
                        MPPaymentManager.getActualPaidAmountWithTipNSurchargeFromTransactionList(op.payment?.firstOrNull()?.transactionList).toString()).any { it?.contains(search, true) == true } ||
                        o.cardDetails?.any { it.cardNumber == search } == true ||
                        (filterText != null && o.total?.toString()?.contains(filterText.toString()) == true))
            }.sortedByDescending { it.order.dateCreated ?: 0.0 }
            // skip drops the orders already shown and limit 0 means no cap; with 45 matches, skip
            // 20 and limit 20 the page holds matches 21 to 40.
            val page = filtered.drop(skip).let { if (limit > 0) it.take(limit) else it }
            val result = ArrayList<MPOrderPayment>()
            // On later pages the caller's earlier orders are put in front, so the callback
            // receives the whole list so far (40 in the example), not just the new page.
            if (skip > 0) result.addAll(orders.filterNotNull())
            result.addAll(page)
            // Display models are rebuilt for every order in the combined list, keeping both lists
            // index-aligned.
            val dmList = ArrayList(result.map { toOrderDM(it.order) })
            // The callback is delivered through notifyOrdersList on the main thread.
            withContext(Dispatchers.Main) { notifyOrdersList(callback, dmList, result) }
        }
    }

    /**
     * Null text fields become "" and null totals 0.0, so list rows never show "null".
     */
    private fun toOrderDM(order: CBOrder): MPOrderDM {
        val dm = MPOrderDM()
        dm.orderID = order.orderID
        dm.locationID = order.locationID
        dm.orderNum = order.orderNumber ?: ""
        dm.refNum = order.refNumber ?: ""
        dm.customerName = order.customerName ?: ""
        dm.total = order.total ?: 0.0
        dm.subTotalAmount = order.subTotal ?: 0.0
        dm.paidAmount = order.paidAmount
        dm.balanceAmount = order.balanceAmount
        // Unlike the partially-paid filter, this flag looks only at paidAmount; an open order with
        // a balance but nothing paid is not flagged.
        dm.isPartiallyPaid = (order.paidAmount ?: 0.0) > 0.0 && order.isClosed != 1
        dm.closeType = order.closeType ?: ""
        dm.empName = order.empName
        dm.serviceAreaID = order.serviceAreaID ?: ""
        dm.serviceAreaType = order.serviceAreaType ?: 0
        dm.tabTransID = order.tabTransactionID ?: ""
        return dm
    }

    // ------------------------------------------------------------------
    // Refunds
    // ------------------------------------------------------------------

    /**
     * Refunds a payment (all, part, or its tip) on the gateway it was taken on, then records the
     * refund. completion(success, transactionID, refund) — the refund is null on failure.
     */
    fun doCodeToPerformRefundTransaction(
        m: MPRefundTransactionModel,
        t: MPRefundTransactionDialogView.MPRefundTransactionType,
        completion: (Boolean, String?, MPTransactionObject?) -> Unit
    ) {
        // Falls back to the order being edited; without either order the refund fails before
        // anything is sent.
        val order = m.currentOrder ?: MPAddOrderManager.currentOrder ?: return completion(false, null, null)
        val payment = m.currentPayment ?: return completion(false, null, null)
        // The refunded payment must hold the transaction named in the model; otherwise nothing is
        // refunded.
        val parentTrans = payment.transactionList?.firstOrNull { it.transactionID == m.transactionID } ?: return completion(false, null, null)
        val isTip = t == MPRefundTransactionDialogView.MPRefundTransactionType.TIP_REFUND
        // A tip refund targets the tip transaction when it is found in the payment, else the
        // parent sale transaction.
        val refundedTrans = if (isTip) payment.transactionList?.firstOrNull { it.transactionID == m.tipTransactionID } ?: parentTrans else parentTrans
        // Refunds already recorded against the target transaction, used to work out how much a
        // full refund can still return.
        val already = MPPaymentManager.getRefundedAmountForTransIDFromTransList(refundedTrans.transactionID, payment.transactionList)
        // A full refund returns what is left: paid 50.00 with 20.00 already refunded gives 30.00.
        // Tip and partial refunds take the amount entered in the dialog.
        val amount = when (t) {
            MPRefundTransactionDialogView.MPRefundTransactionType.TIP_REFUND -> m.tipAmount
            MPRefundTransactionDialogView.MPRefundTransactionType.PARTIAL_REFUND -> m.amount
            else -> (refundedTrans.paidAmount ?: 0.0) - already
        }.roundTo2Decimal()
        // A zero or negative amount means nothing is left to refund, so the user is told and no
        // gateway call is made.
        if (amount <= 0.0) {
            QMessage.showToast(localizedString(R.string.amount_is_already_refunded))
            return completion(false, null, null)
        }
        val model = MPTransactionObject()
        model.currentOrder = order
        model.currentPayment = payment
        model.checkID = parentTrans.checkID
        model.currentAmount = amount
        model.actualPaidAmount = amount
        model.paymentType = parentTrans.paymentType
        model.userDefinedPayment = m.userDefined
        model.gateway = m.gateWay
        // Type and action are set separately: the type only tells a tip refund from a refund,
        // while the action also separates partial from full.
        model.transactionType = if (isTip) CBEnums.MPTransactionType.TIPREFUND else CBEnums.MPTransactionType.REFUND
        model.currentAction = when (t) {
            MPRefundTransactionDialogView.MPRefundTransactionType.TIP_REFUND -> CBEnums.MPTransactionAction.TIPREFUND
            MPRefundTransactionDialogView.MPRefundTransactionType.PARTIAL_REFUND -> CBEnums.MPTransactionAction.PARTIALREFUND
            else -> CBEnums.MPTransactionAction.FULLREFUND
        }
        model.customerDeposit = m.customerDeposit
        model.isForDeposit = m.isForDeposit
        // Surcharge goes back in the same share as the amount.
        val paidBase = refundedTrans.paidAmount ?: 0.0
        // Example: surcharge 1.50 on 50.00 paid, refunding 20.00, gives 1.50 × 20 / 50 = 0.60.
        // Nothing is returned when the paid amount is zero.
        model.preSurcharge = if (paidBase > 0.0) ((refundedTrans.surChargeFee ?: 0.0) * amount / paidBase).roundTo2Decimal() else 0.0
        // For a tip refund the tip surcharge share equals the surcharge share; for other refunds
        // it stays null.
        model.preTipSurcharge = if (isTip) model.preSurcharge else null
        // The parent object carries the original transaction, its stored detail and gateway ID,
        // which the gateway helpers need to reference the original charge.
        val parent = MPTransactionObject()
        parent.transaction = refundedTrans
        parent.currentPayment = payment
        parent.transactionDetail = CouchbaseDBHelper.getTransactionDetailForTransID(refundedTrans.transactionID, order.locationID)
        parent.gatewayID = refundedTrans.gatewayID
        model.parentObject = parent
        // Gateway settings are resolved only after parentObject is set, since the model is passed
        // in whole.
        model.gtWayObject = MPPaymentManager.getTransactionGatewayObjectFromModel(model)
        // Shared by every branch below: on error the message is shown and nothing is recorded; on
        // success the refund transaction document is created and its payment becomes the current
        // payment.
        val onGatewayDone: (Any?, MPError?) -> Unit = { response, error ->
            QMessage.hideLoader()
            if (error != null) {
                MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
                completion(false, null, null)
            } else {
                model.responseObject = response
                val created = MPPaymentManager.createATransactionDocument(model)
                MPPaymentManager.paymentObject = created.currentPayment
                completion(true, created.transaction?.transactionID, created)
            }
        }
        // Only credit, debit, EBT and ACH payments go to a gateway.
        val cardLike = parentTrans.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue || parentTrans.paymentType == CBEnums.MPOrderPayType.DEBIT_CARD.rawValue ||
            parentTrans.paymentType == CBEnums.MPOrderPayType.EBT.rawValue || parentTrans.paymentType == CBEnums.MPOrderPayType.ACH.rawValue
        // Non-card tenders record the refund at once, without a loader or gateway call.
        if (!cardLike) {
            // Cash, gift and user-defined tenders are handed back at the counter.
            onGatewayDone(null, null)
            return
        }
        QMessage.showLoader("${localizedString(R.string.processing_refund)}...")
        // The gateway in the model picks the helper; each helper reports back through
        // onGatewayDone.
        when (m.gateWay) {
            CBEnums.MPPaymentGateway.TSYS -> MPTSYSHelper.requestToTSYSRefund(model, onGatewayDone)
            CBEnums.MPPaymentGateway.AUTHNET -> MPAuthNetHelper.requestToAuthNetRefund(model, onGatewayDone)
            // WorldNet refunds ACH payments through a separate call from card payments.
            CBEnums.MPPaymentGateway.WORLDNET -> if (parentTrans.paymentType == CBEnums.MPOrderPayType.ACH.rawValue) {
                MPWorldNetHelper.hitWorldNetRefundACH(null, model, onGatewayDone)
            } else {
                MPWorldNetHelper.hitWorldNetRefund(null, model, onGatewayDone)
            }
            CBEnums.MPPaymentGateway.BBPOS -> MPBBPOSHelper.doRefundOnBBPOS(model, onGatewayDone)
            else -> {
                // Any other gateway works only when the original gateway ID belongs to an APIO
                // terminal, reached over MQTT with the current screen or global context.
                if (MPPaymentGatewayManager.isTerminalTypeAPIO(parentTrans.gatewayID)) {
                    MPMqttHelper.sendRefundRequestOnApio(apioRequest(model), appContext(), apioCompletion(onGatewayDone))
                } else {
                    // The loader is hidden here because no gateway callback will come to hide it.
                    QMessage.hideLoader()
                    QMessage.showToast(localizedString(R.string.this_refund_cannot_performed_by_credit_card))
                    completion(false, null, null)
                }
            }
        }
    }

    /** Releases a bar tab's card authorization (the whole authorized amount). */
    fun doRefundForTab(ctx: Context, transactionID: String, completion: (Boolean, String?, MPTransactionObject?) -> Unit) {
        // A tab release needs the order being edited and the stored detail of the tab's
        // authorization; without either it fails with no message.
        val order = MPAddOrderManager.currentOrder ?: return completion(false, null, null)
        val detail = CouchbaseDBHelper.getTransactionDetailForTransID(transactionID, order.locationID) ?: return completion(false, null, null)
        val model = MPTransactionObject()
        model.currentOrder = order
        model.checkID = MPAddOrderManager.currentCheckID ?: ""
        // Releases the whole authorized amount from the detail, or 0.0 if the detail has none.
        model.currentAmount = detail.amount ?: 0.0
        model.paymentType = detail.paymentType ?: CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
        // The stored gateway name is matched to the enum case-insensitively; an unknown name
        // becomes NONE and so goes to the APIO branch.
        model.gateway = CBEnums.MPPaymentGateway.values().firstOrNull { it.rawValue.equals(detail.gateWay, true) } ?: CBEnums.MPPaymentGateway.NONE
        model.transactionType = CBEnums.MPTransactionType.REFUND
        model.currentAction = CBEnums.MPTransactionAction.FULLREFUND
        model.isForBarTab = true
        val parent = MPTransactionObject()
        parent.transactionDetail = detail
        parent.gatewayID = detail.gatewayID
        // No transaction document exists for the tab authorization, so a parent transaction is
        // built from the detail just to carry its ID, amount, reference and gateway.
        parent.transaction = com.torsabex.charge.model.cbmodels.CBTransaction(
            transactionID = transactionID, paidAmount = detail.amount, transactionRef = detail.transactionRef ?: "",
            gatewayID = detail.gatewayID, gateWay = detail.gateWay ?: ""
        )
        model.parentObject = parent
        model.gtWayObject = MPPaymentManager.getTransactionGatewayObjectFromModel(model)
        QMessage.showLoader("${localizedString(R.string.processing_tab_refund)}...")
        val done: (Any?, MPError?) -> Unit = { _, error ->
            QMessage.hideLoader()
            if (error == null) {
                // After a successful release the order no longer points to a tab authorization and
                // its adjusted flag is reset, so the tab is not released twice.
                order.tabTransactionID = null
                order.tabAmountAdjusted = 0
                CouchbaseDBHelper.saveOrderDocument(order)
                QMessage.showToast(localizedString(R.string.tab_refunded))
                completion(true, transactionID, model)
            } else {
                MPDialogManager.showSmallMessageDialog(message = error.displayMessage)
                // On failure the transaction ID is still passed back, but with no model.
                completion(false, transactionID, null)
            }
        }
        when (model.gateway) {
            CBEnums.MPPaymentGateway.TSYS -> MPTSYSHelper.requestToTSYSRefund(model, done)
            // Authorize.Net releases the tab by voiding the authorization; TSYS, WorldNet and
            // BBPOS send the refund request instead.
            CBEnums.MPPaymentGateway.AUTHNET -> MPAuthNetHelper.requestToAuthNetVoidAuth(model, done)
            CBEnums.MPPaymentGateway.WORLDNET -> MPWorldNetHelper.hitWorldNetRefund(null, model, done)
            CBEnums.MPPaymentGateway.BBPOS -> MPBBPOSHelper.doRefundOnBBPOS(model, done)
            else -> MPMqttHelper.sendVoidAuthRequestOnApio(apioRequest(model), ctx, apioCompletion(done))
        }
    }

    // ------------------------------------------------------------------
    // Receipts and invoices (merchant web service)
    // ------------------------------------------------------------------

    /** Base URL of the merchant web service: the configured one, else the login's POS API. */
    internal fun merchantServiceBaseURL(): String {
        // Order of choice: the configured web-service URL, then the login's POS API URL, then the
        // custom portal URL; each gets a trailing slash if it lacks one.
        val configured = CBConstants.webServiceBaseURL
        if (!configured.isNullOrEmpty()) return MPCommonFunctions.appendBaseURLSlashIfNotExist(configured)
        val pos = MPSSOManager.ssoAuthObject?.posApiURL
        if (!pos.isNullOrEmpty()) return MPCommonFunctions.appendBaseURLSlashIfNotExist(pos)
        return MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.ssoAuthObject?.customPortalURL ?: "")
    }

    /**
     * Fields common to receipt requests; the order is looked up only to date the receipt.
     */
    private fun receiptParams(orderID: String, checkID: String, customerID: String, type: String): HashMap<String, Any?> {
        val location = MPLocationManager.locationObject
        val order = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)
        // The order's creation time is formatted as MM/dd/yyyy hh:mm aa with commas removed; a
        // missing order formats time 0.0.
        return hashMapOf(
            "partnerID" to MPCommonFunctions.portalAPIParterID,
            "connID" to MPCommonFunctions.bucketNameForAPIConnection,
            "locationID" to MPLocationManager.locationID,
            "commChannel" to MPLocationManager.commChannel,
            "orderID" to orderID,
            "checkID" to checkID,
            "customerID" to customerID,
            "type" to type,
            "businessName" to location?.name,
            "timezone" to location?.timezone,
            "currency" to location?.currency,
            "dateTime" to MPUtility.getDateTimeByFormat(order?.dateCreated ?: 0.0, "MM/dd/yyyy hh:mm aa", null).replace(",", "")
        )
    }

    /** Emails the receipt of a paid check (apis/sendreceipt, type "email"). */
    fun sendReceiptOnEmail(email: String, orderID: String, checkID: String, customerID: String, completion: (String) -> Unit) {
        // Runs on IO; the loader is shown on the main thread before the request is built.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) { showSendReceiptOnEmailLoader() }
            val params = receiptParams(orderID, checkID, customerID, "email")
            params["customerEmail"] = email
            try {
                // The shared API service is reset to the merchant base URL before each send; if
                // building it throws, the error is shown and the send stops.
                MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(merchantServiceBaseURL())
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showSendReceiptOnEmailError(e) }
                return@launch
            }
            @Suppress("UNCHECKED_CAST")
            when (val result = MPApiHelper.sendEmailSMSReceipt(HashMap<String, Any?>(params), MPSSOManager.commonApiHeader)) {
                is UseCaseResult.Success -> withContext(Dispatchers.Main) {
                    // A sent receipt reports "" to the screen; a refusal reports the service's message.
                    val sent = statusOf(result.data) == 1
                    // A sent receipt always reports "", whatever message arrives; otherwise the
                    // message is passed on, with null as "".
                    val toScreen: (String?) -> Unit = { msg -> completion(if (sent) "" else msg ?: "") }
                    handleSendReceiptOnEmailResult(result.data) { msg -> completeSendReceiptOnEmail(toScreen, msg ?: "") }
                    // With no message in the response, toScreen gets the failure text; since it
                    // checks the status first, a status-1 response still reports "".
                    if ((result.data["message"] as? String).isNullOrEmpty()) toScreen(localizedString(R.string.transaction_failed))
                }
                is UseCaseResult.Error -> withContext(Dispatchers.Main) {
                    // On a request error the loader is hidden here and the exception message, or
                    // the failure text, goes to the caller.
                    QMessage.hideLoader()
                    completion(result.exception.message ?: localizedString(R.string.transaction_failed))
                }
                else -> withContext(Dispatchers.Main) { QMessage.hideLoader() }
            }
        }
    }

    /** Texts the receipt of a paid check (apis/sendreceipt, type "text"). */
    fun sendReceiptBySms(phone: String, orderID: String, checkID: String, customerID: String, customerName: String, completion: (String) -> Unit) {
        // Hands orderID, checkID and phone to the package-level sender on IO and turns a null
        // message into "".
        CoroutineScope(Dispatchers.IO).launch {
            com.torsabex.charge.managers.sendReceiptBySms(orderID, checkID, phone) { msg -> completion(msg ?: "") }
        }
    }

    /** Sends the invoice link of an order by email (apis/sharechargeinvoice). */
    fun sendInvoiceByEmail(email: String, orderID: String, completion: (String) -> Unit) {
        // The pair's key, "email" or "phone", becomes the request field and picks the endpoint in
        // sendInvoice.
        sendInvoice(orderID, "email" to email, completion)
    }

    /** Sends the invoice link of an order by text (apis/sharechargeinvoice). */
    fun sendInvoiceByPhone(phone: String, orderID: String, completion: (String) -> Unit) {
        sendInvoice(orderID, "phone" to phone, completion)
    }

    /**
     * The destination pair is added to the request as a field in its own right, next to the order,
     * customer and net term.
     */
    private fun sendInvoice(orderID: String, to: Pair<String, String>, completion: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) { showSendingReceiptLoader() }
            val order = CouchbaseDBHelper.getOrderByOrderID(orderID, MPLocationManager.locationID)
            // With no stored order the customer ID is "" and the net term 0; the request is still
            // sent.
            val params = hashMapOf<String, Any>(
                "partnerID" to MPCommonFunctions.portalAPIParterID,
                "connID" to MPCommonFunctions.bucketNameForAPIConnection,
                "locationID" to MPLocationManager.locationID,
                "commChannel" to MPLocationManager.commChannel,
                "orderID" to orderID,
                "customerID" to (order?.customerID ?: ""),
                "netTerm" to (order?.netTerm ?: 0),
                to
            )
            try {
                MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(merchantServiceBaseURL())
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showSendReceiptErrorToast(e) }
                return@launch
            }
            // Any key other than "email" goes to the phone endpoint.
            val result = if (to.first == "email") MPApiHelper.sendInvoiceByEmailID(params, MPSSOManager.commonApiHeader)
            else MPApiHelper.sendInvoiceByPhoneNo(params, MPSSOManager.commonApiHeader)
            when (result) {
                is UseCaseResult.Success -> {
                    // On status 1 the order is marked sent and saved before the caller hears
                    // success through an empty message.
                    if (statusOf(result.data) == 1) {
                        order?.let {
                            it.isSent = 1
                            CouchbaseDBHelper.saveOrderDocument(it)
                        }
                        withContext(Dispatchers.Main) { hideReceiptLoader(); completion("") }
                    } else {
                        // Any other status hands the service's message to the caller.
                        showReceiptResultMessage(result.data) { completion(it) }
                    }
                }
                is UseCaseResult.Error -> withContext(Dispatchers.Main) {
                    // On a request error a snack bar is shown and the exception message, or the
                    // failure text, is reported.
                    showReceiptErrorSnackBar(result)
                    completion(result.exception.message ?: localizedString(R.string.transaction_failed))
                }
                else -> withContext(Dispatchers.Main) { hideReceiptLoader() }
            }
        }
    }

    /** Sends the customer the confirmation of a payment [transaction] on an invoiced order (apis/sendconfirmation). */
    internal fun sendConfirmationInvoiceForOrder(order: CBOrder, transaction: CBTransaction?) {
        // The receipt model wraps the order and the paid transaction; the first check's ID is
        // used, or "" when the order has no checks.
        val receipt = MPPrintReceiptDM()
        receipt.order = order
        receipt.customTrans = transaction
        receipt.checkID = order.checkList?.firstOrNull()?.checkID ?: ""
        // The send runs on IO and the caller does not wait for it.
        CoroutineScope(Dispatchers.IO).launch { sendConfirmationInvoice(receipt) }
    }

    /** The card terminal (APIO) request of a refund or release: amount and the original reference. */
    private fun apioRequest(model: MPTransactionObject): MPPaymentRequestObject {
        // The original card data comes from the stored transaction detail on the parent object.
        val detail = model.parentObject?.transactionDetail
        return MPPaymentRequestObject().apply {
            gateway = model.gtWayObject
            // The terminal is sent the amount with its surcharge share, so a 20.00 refund with
            // 0.60 surcharge asks for 20.60.
            amount = model.currentAmount + (model.preSurcharge ?: 0.0)
            refNumber = model.currentOrder?.refNumber ?: ""
            // Prefers the detail's reference and falls back to the parent transaction's reference.
            orgRefNum = detail?.transactionRef ?: model.parentObject?.transaction?.transactionRef ?: ""
            ecrRefNo = detail?.referenceNumber ?: ""
            token = detail?.token ?: ""
            expDate = detail?.cardExpDate ?: ""
            transDetail = detail
        }
    }

    /**
     * Turns the terminal's (ok, message, response) result into the (response, error) form of the
     * gateway helpers, with a failure message wrapped in MPError.
     */
    private fun apioCompletion(done: (Any?, MPError?) -> Unit): (Boolean, String, Map<String, Any?>) -> Unit = { ok, message, response ->
        if (ok) done(response, null) else done(response, MPError(message))
    }

    /**
     * Reads the service's status field as an Int; missing or non-numeric values give 0.
     */
    private fun statusOf(data: Map<String, Any?>): Int = (data["status"] as? Number)?.toInt() ?: 0

    /**
     * Uses the activity on top when there is one, else the global context.
     */
    internal fun appContext(): Context = MPUtility.topActivity ?: MPGlobalCache.globalContext

    // ------------------------------------------------------------------
    // Clock out
    // ------------------------------------------------------------------

    /**
     * Clocks the current employee out (the open time entry gets its clock-out time and hours).
     * When the location prints the clock-out summary, the employee-wise report of the location
     * is fetched for the shift and printed. Returns the closed entry, or null when the employee
     * was not clocked in.
     */
    /** Logout: an employee whose role clocks in at login (forceClockIn) is clocked out again. */
    fun clockOutOnLogout(ctx: Context) {
        // Clocks out only when the current employee's forceClockIn privilege reads 1.
        if (MPEmployeeManager.getIntValueForKey(com.torsabex.charge.helpers.CBConfigKeys.Priv_ForceClockIn) == 1) {
            clockOutCurrentEmployee(ctx)
        }
    }

    /**
     * Returns null when no employee is logged in, when the employee has no open clock-in entry, or
     * when the update returns nothing.
     */
    fun clockOutCurrentEmployee(ctx: Context): com.torsabex.charge.model.cbmodels.CBClockInOut? {
        val empID = MPEmployeeManager.currentEmployeeID
        if (empID.isEmpty()) return null
        // Of this location's time entries, the last one for this employee still in "clockIn" state
        // is the one closed.
        val open = CouchbaseDBHelper.getClockInTimeManagmentDocument(MPLocationManager.locationID)
            .lastOrNull { it.empID == empID && it.status == "clockIn" } ?: return null
        val closed = MPEmployeeManager.updateClockInOut(open, open.roleID) ?: return null
        // The summary is printed only when the location's auto-print setting is 1 (default 0).
        if (MPConfigurationManager.getConfigurationIntValueForKey(com.torsabex.charge.helpers.CBConfigKeys.keyAutoPrintClockOutSummary, 0) == 1) {
            // Picks the first active employee-wise report layout with a URL, in sortingOrder;
            // without one nothing is printed.
            val report = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_ReportLayoutAssoc, "locationID" to MPLocationManager.locationID)
                .map { com.torsabex.charge.model.cbmodels.CBReportLayoutAssoc().getObjectFromDictonary(it) }
                .filter { it.status == 1 && it.reportURL.isNotEmpty() }
                .sortedBy { it.sortingOrder }
                .firstOrNull { it.isEmployeeWise == 1 }
            if (report != null) {
                // The report covers the shift just closed, from its clock-in to clock-out time in
                // whole milliseconds.
                val request = hashMapOf<String, Any>(
                    "empID" to empID,
                    "timeID" to closed.timeID,
                    "locationID" to MPLocationManager.locationID,
                    "commChannel" to MPLocationManager.commChannel,
                    "fromDate" to (closed.clockIn ?: 0.0).toLong(),
                    "toDate" to (closed.clockOut ?: 0.0).toLong(),
                    "connID" to MPCommonFunctions.bucketNameForAPIConnection,
                    "partnerID" to MPCommonFunctions.portalAPIParterID
                )
                // Printing runs on IO, so the closed entry is returned without waiting for the
                // report.
                CoroutineScope(Dispatchers.IO).launch { printClockoutSummaryReport(report, request, ctx) }
            }
        }
        return closed
    }
}
