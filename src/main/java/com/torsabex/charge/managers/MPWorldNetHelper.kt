/*
 * Runs WorldNet card and bank-transfer payments from start to recorded transaction, and runs their
 * refunds. A sale first sets the request's amount to the entered amount minus the bar-tab
 * adjustment. It then passes through surcharge validation before the page opens or a token sale is
 * sent on the single WorldNet thread. The page result may first need a stored bank account before
 * createWorldnetTransactionDocument records it, and the WorldNet response is later turned into the
 * transaction detail. Refunds fetch an access token when none is given, then call the gateway's
 * REST API. Two pieces of state are shared. gatewayType must stay set from the sale until the
 * document is created, because it decides bank-transfer handling throughout.
 * MPApiHelper.apiService is replaced right before each call.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.util.Base64
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WorldNet payments: the hosted payment page (card or bank transfer) and token sales through
 * the merchant web service, and refunds on the WorldNet REST API of the gateway.
 *
 * gatewayType picks the page's payment option: 1 card, 2 bank transfer (ACH).
 */
object MPWorldNetHelper {

    /** All WorldNet sends run one at a time on this named thread. */
    val threadPool: CoroutineContext = Executors.newSingleThreadExecutor { r -> Thread(r, "my-worldnet-thread") }.asCoroutineDispatcher()

    /**
     * The JVM names are changed because the property's default accessors would otherwise have the
     * same signatures as getGatewayType and setGatewayType below.
     */
    @get:JvmName("gatewayTypeValue")
    @set:JvmName("gatewayTypeValue")
    var gatewayType: Int? = null

    fun getGatewayType(): Int? = gatewayType

    fun setGatewayType(type: Int?) {
        gatewayType = type
    }

    /**
     * Only 2 means bank transfer; 1, null and any other value are treated as card.
     */
    private val isBankTransfer: Boolean
        get() = gatewayType == 2

    // ------------------------------------------------------------------
    // Cash discount (bank transfers are priced like cash)
    // ------------------------------------------------------------------

    /** Amount the page charges: the cash price for a bank transfer when cash discount is set up. */
    fun getCashDiscount(p: MPPaymentRequestObject): Double {
        val amount = p.amount.roundTo2Decimal()
        // The cash price applies only to a bank transfer when both cash discount flags equal 1. In
        // every other case the rounded amount is charged unchanged.
        if (isBankTransfer && MPCommonFunctions.enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
            return MPCommonFunctions.getCashDiscountPriceFromAmount(amount).roundTo2Decimal()
        }
        return amount
    }

    /** After a bank transfer went through, the check gets the cash discount it was charged with. */
    fun applyCashDiscount(ctx: Context, p: MPPaymentRequestObject) {
        // This uses the same three conditions as getCashDiscount, so the check gets a discount
        // exactly when the page charged the cash price.
        if (isBankTransfer && MPCommonFunctions.enableCashDiscount == 1 && MPCommonFunctions.isCashDiscountSetup() == 1) {
            MPAddOrderManager.addCashDiscountOnCheck()
        }
    }

    // ------------------------------------------------------------------
    // Sales
    // ------------------------------------------------------------------

    /** Opens the hosted payment page for the amount due (surcharge and tip decided first). */
    fun createWorldnetManualCreditSaleRequest(ctx: Context, p: MPPaymentRequestObject) {
        // The amount is the entered amount minus the bar-tab adjustment, so entering 50.0 with
        // 10.0 already adjusted charges 40.0. A null entered amount counts as 0.0.
        val amount = (MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount
        p.amount = amount
        p.originalAmount = amount
        // The gateway is replaced when it is missing or has another name (compared
        // case-insensitively). If no online WorldNet credit gateway is found, the old value stays.
        if (p.gateway == null || !p.gateway?.name.equals(CBEnums.MPPaymentGateway.WORLDNET.rawValue, true)) {
            p.gateway = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT, CBEnums.MPPaymentGateway.WORLDNET.rawValue) ?: p.gateway
        }
        // These are set before validation so that a bank transfer reaches surcharge validation
        // with the surcharge already turned off and the pay type set to ACH.
        if (isBankTransfer) {
            p.applySurcharge = false
            p.payTypeOrder = CBEnums.MPOrderPayType.ACH
        }
        MPPaymentManager.validateSurchargeAmount(p, ManualCreditSaleHandler(p, ctx))
    }

    /** Charges a stored card (card on file, or the card of an earlier transaction). */
    fun createWorldnetTokenSaleRequest(ctx: Context, p: MPPaymentRequestObject) {
        val amount = (MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount
        p.amount = amount
        p.originalAmount = amount
        val card = p.cbCardDetail
        // A stored card takes priority, and its token falls back to tokenNumber. Without a card,
        // the earlier transaction's detail is looked up in the local database by original
        // transaction ID and current location.
        if (card != null) {
            p.token = card.token ?: card.tokenNumber ?: ""
            p.expDate = card.cardExpDate ?: ""
            p.merchantRef = card.merchantRef ?: ""
            p.cardHolderName = card.holderName ?: ""
        } else if (p.originalTransID.isNotEmpty()) {
            val detail = CouchbaseDBHelper.getTransactionDetailForTransID(p.originalTransID, MPLocationManager.locationID)
            p.token = detail?.token ?: ""
            p.expDate = detail?.cardExpDate ?: ""
            p.merchantRef = detail?.merchantRef ?: ""
            p.cardHolderName = detail?.cardHolderName ?: ""
        }
        // With no token from either source, a failure toast is shown and nothing is sent or
        // validated.
        if (p.token.isEmpty()) {
            QMessage.showToast(localizedString(R.string.transaction_failed))
            return
        }
        MPPaymentManager.validateSurchargeAmount(p, TokenSaleHandler(p, ctx))
    }

    /** Sends a token sale to the merchant web service ("worldnetsale"). */
    fun requestToWorldnetTokenSale(p: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        val request = MPServiceRequest()
        request.serviceURl = MPExecutionManager.merchantServiceBaseURL() + "apis/worldnetsale"
        // Locale.US keeps a dot as the decimal separator on any device, so 12.5 is sent as
        // "12.50".
        request.requestParams = hashMapOf(
            "token" to p.token,
            "merchantRef" to p.merchantRef,
            "expDate" to p.expDate,
            "cardHolder" to p.cardHolderName,
            "amount" to String.format(Locale.US, "%.2f", p.amount.roundTo2Decimal()),
            "orderID" to p.orderID,
            "checkID" to p.checkID,
            "locationID" to MPLocationManager.locationID,
            "commChannel" to MPLocationManager.commChannel,
            "partnerID" to MPCommonFunctions.portalAPIParterID,
            "connID" to MPCommonFunctions.bucketNameForAPIConnection
        )
        request.requestHeaders = hashMapOf(
            "apiKey" to MPCommonFunctions.portalAPIAPIKeySecret.first,
            "apiSecret" to MPCommonFunctions.portalAPIAPIKeySecret.second
        )
        // The log entry is made from the request before sending and travels with it, so the
        // response can be logged against it.
        val logDict = MPDeviceLogManager.createTransactionRequestLoging(p, request.toJsonString())
        // The shared API service is pointed at the full endpoint, with request.timeoutInterval
        // used for all three timeouts.
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl, request.timeoutInterval, request.timeoutInterval, request.timeoutInterval)
        // Running on threadPool queues this sale behind any other WorldNet call. The
        // package-qualified name selects the top-level function of the same name rather than this
        // member.
        CoroutineScope(threadPool).launch {
            requestToWorldnetTokenSaleLoader()
            com.torsabex.charge.managers.requestToWorldnetTokenSale(request, logDict, completion)
        }
    }

    /** The hosted page's result: bank details are turned into a stored account first when needed. */
    fun startCreatingWorldnetHPPDocument(ctx: Context, resp: HashMap<String, Any?>) {
        // A missing or differently typed apiResponse becomes an empty map, so the key lookups
        // below just return null.
        @Suppress("UNCHECKED_CAST")
        val apiResp = (resp["apiResponse"] as? HashMap<String, Any?>) ?: HashMap()
        // Without the request model there is nothing to record, so the page result is dropped.
        val payReq = resp["requestModel"] as? MPPaymentRequestObject ?: return
        val gateway = payReq.gateway
        val merchantRef = apiResp["MERCHANTREF"] as? String
        // A bank transfer whose page result has no CARDREFERENCE but does have a merchantRef first
        // gets an access token. The callback receives the merchantRef and a terminal ID, taken
        // from the page's TERMINALID, else the gateway's, else an empty string. A second callback
        // holds the response, the request and the context.
        if (isBankTransfer && apiResp["CARDREFERENCE"] == null && gateway != null && !merchantRef.isNullOrEmpty()) {
            QMessage.showLoader(localizedString(R.string.please_wait_while_paying))
            requestWorldnetAccessToken(gateway, WorldnetACHFetchTokenCallback(
                merchantRef, apiResp["TERMINALID"] as? String ?: gateway.terminalID ?: "", this, gateway,
                StartCreatingWorldnetHPPDocumentCallback(apiResp, payReq, this, ctx, resp)
            ))
        } else {
            // Card payments, and bank transfers that already carry a reference, are recorded
            // straight away.
            createWorldnetTransactionDocument(ctx, resp)
        }
    }

    /** Records an approved WorldNet payment and goes on like every other payment. */
    fun createWorldnetTransactionDocument(ctx: Context, resp: HashMap<String, Any?>) {
        val respObj = resp["apiResponse"]
        val reqModel = resp["requestModel"] as? MPPaymentRequestObject
        val transModel = MPPaymentManager.createTransactionObject(reqModel?.originalTransID ?: "", reqModel?.gateway?.gatewayID ?: "")
        // When no transaction object can be created, the pending restock dictionary is cleared and
        // the payment is not recorded.
        if (transModel == null) {
            MPPaymentManager.dictReStock = null
            return
        }
        transModel.cardDetail = reqModel?.cbCardDetail
        transModel.preTipAmount = reqModel?.preTipAmount
        transModel.preSurcharge = reqModel?.surChargeAmount
        transModel.preTipSurcharge = reqModel?.tipSurCharge
        transModel.isNoTip = reqModel?.isNoTip ?: false
        // This reads gatewayType now, so it must still hold the value the page was opened with.
        transModel.paymentType = if (isBankTransfer) CBEnums.MPOrderPayType.ACH.rawValue else CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
        transModel.gateway = CBEnums.MPPaymentGateway.WORLDNET
        transModel.tabAmount = 0.0
        // The raw response is kept here so that createTransactionDetailFromWorldnetResponse can
        // read it later.
        transModel.responseObject = respObj
        transModel.currentAction = CBEnums.MPTransactionAction.PAYMENT
        transModel.transactionType = CBEnums.MPTransactionType.PAY
        val created = MPPaymentManager.createATransactionDocument(transModel)
        // The current payment is stored before the shared after-payment handling runs.
        MPPaymentManager.paymentObject = created.currentPayment
        MPPaymentManager.handleCallBackAfterPayment(ctx, created)
    }

    /**
     * Fills the transaction detail from a WorldNet response (page result or token sale) and
     * takes tip and surcharge out of the amount charged, leaving the base amount.
     */
    fun createTransactionDetailFromWorldnetResponse(t: MPTransactionObject, d: CBTransactionDetail): Pair<MPTransactionObject, CBTransactionDetail> {
        @Suppress("UNCHECKED_CAST")
        val dict: Map<String, Any?> = (t.responseObject as? Map<String, Any?>) ?: return Pair(t, d)
        // This returns the first key whose value is a non-empty string. For example, an empty
        // UNIQUEREF with uniqueReference "A1" gives "A1". Covering both uppercase and camelCase
        // names lets one mapping read either response shape.
        fun text(vararg keys: String): String? = keys.firstNotNullOfOrNull { (dict[it] as? String)?.takeIf { v -> v.isNotEmpty() } }
        text("UNIQUEREF", "uniqueReference", "transactionID")?.let { d.transactionRef = it }
        text("APPROVALCODE", "approvalCode", "authCode")?.let { d.authCode = it }
        text("RESPONSECODE", "responseCode")?.let { d.responseCode = it }
        text("CARDTYPE", "cardType")?.let { d.cardType = it.uppercase() }
        // Only the last four characters are kept, so "************1234" becomes "1234".
        text("CARDNUMBER", "cardNumber", "maskedPan")?.let { d.maskedCardNumber = it.takeLast(4) }
        text("CARDHOLDERNAME", "cardHolderName")?.let { d.cardHolderName = it }
        text("CARDEXPIRY", "expiryDate", "expDate")?.let { d.cardExpDate = it; d.expDate = it }
        text("CARDREFERENCE", "cardReference", "token")?.let { d.token = it }
        text("MERCHANTREF", "merchantRef")?.let { d.merchantRef = it }
        // The terminal ID is stored in the merchantID field.
        text("TERMINALID", "terminalID")?.let { d.merchantID = it }
        // AMOUNT is preferred over amount. When neither converts to a number, d.amount keeps its
        // earlier value.
        val charged = dict["AMOUNT"].fromAnyToDouble() ?: dict["amount"].fromAnyToDouble()
        if (charged != null) d.amount = charged
        when (t.currentAction) {
            CBEnums.MPTransactionAction.PAYMENT -> {
                // The page charges base + surcharge + tip surcharge + tip.
                if (charged != null) {
                    // The base amount is the charged total minus surcharge, tip surcharge and tip.
                    // For example, 115.0 charged with a 3.0 surcharge, a 0.5 tip surcharge and a
                    // 10.0 tip leaves 101.5.
                    d.amount = (charged - (t.preSurcharge ?: 0.0) - (t.preTipSurcharge ?: 0.0) - (t.preTipAmount ?: 0.0)).roundTo2Decimal()
                }
                d.surChargeFee = t.preSurcharge
            }
            CBEnums.MPTransactionAction.PARTIALREFUND, CBEnums.MPTransactionAction.FULLREFUND, CBEnums.MPTransactionAction.TIPREFUND -> {
                // Refunds record the amount the app asked for, whatever amount the response
                // reports.
                d.amount = t.currentAmount
                d.surChargeFee = t.preSurcharge
            }
            else -> d.amount = d.amount ?: t.currentAmount
        }
        // Card fields the response left empty come from the original payment.
        t.parentObject?.transactionDetail?.let { parent ->
            if (d.maskedCardNumber.isNullOrEmpty()) d.maskedCardNumber = parent.maskedCardNumber
            if (d.cardType.isNullOrEmpty()) d.cardType = parent.cardType
            if (d.cardHolderName.isNullOrEmpty()) d.cardHolderName = parent.cardHolderName
            if (d.token.isNullOrEmpty()) d.token = parent.token
        }
        // Both totals follow the detail amount, so a payment is left at its base amount rather
        // than the charged total.
        t.currentAmount = d.amount ?: t.currentAmount
        t.actualPaidAmount = d.amount ?: t.actualPaidAmount
        return Pair(t, d)
    }

    // ------------------------------------------------------------------
    // WorldNet REST (refunds, stored accounts, BIN lookups)
    // ------------------------------------------------------------------

    private fun gatewayBaseURL(g: CBPaymentGateway?): String {
        // The base URL is gateWayURL when it is non-empty, else apiURL, else an empty string, and
        // always ends with a slash.
        val url = g?.gateWayURL?.takeIf { it.isNotEmpty() } ?: g?.apiURL ?: ""
        return MPCommonFunctions.appendBaseURLSlashIfNotExist(url)
    }

    /** Gets an access token for the gateway's REST API (account/authenticate, Basic API key). */
    fun requestWorldnetAccessToken(g: CBPaymentGateway?, completion: (Boolean, String?) -> Unit) {
        // With no gateway, the completion is called at once on the caller's thread with false and
        // the "not set up" message.
        val gateway = g ?: return completion(false, localizedString(R.string.web_gateway_not_setup))
        // This builds Basic auth from "apiKey:apiSecretKey". NO_WRAP keeps a line break out of the
        // header value.
        val auth = "Basic " + Base64.encodeToString((gateway.apiKey + ":" + gateway.apiSecretKey).toByteArray(), Base64.NO_WRAP)
        // The request runs on the WorldNet thread, and the completion is always delivered on the
        // main thread.
        CoroutineScope(threadPool).launch {
            val result = try {
                MPApiHelper.apiService = RetrofitUtil.createBaseApiService(gatewayBaseURL(gateway))
                UseCaseResult.Success(MPApiHelper.apiService.getWorldNetToken(auth).await())
            } catch (e: Exception) {
                UseCaseResult.Error(e)
            }
            withContext(Dispatchers.Main) {
                when (result) {
                    is UseCaseResult.Success -> {
                        // The token may come under either "token" or "accessToken".
                        val token = result.data["token"] as? String ?: result.data["accessToken"] as? String
                        // Success requires a non-empty token. With no token at all, the second
                        // argument is the unknown-error text; an empty token passes "" with false.
                        completion(!token.isNullOrEmpty(), token ?: localizedString(R.string.unknown_error))
                    }
                    is UseCaseResult.Error -> completion(false, result.exception.message)
                    else -> completion(false, null)
                }
            }
        }
    }

    /** Refunds a card payment on WorldNet (payments/{id}/refunds); msg is the access token. */
    fun hitWorldNetRefund(msg: String?, m: MPTransactionObject, completion: (Any?, MPError?) -> Unit) {
        // With no token, one is fetched first through RefundTokenCallback, which holds the
        // transaction and completion. The method returns here, so no refund is sent without a
        // token.
        val token = msg ?: return requestWorldnetAccessToken(m.gtWayObject, RefundTokenCallback(m, completion))
        // The refund targets the original payment's reference, taken from its detail first, then
        // its transaction, else an empty string.
        val transactionID = m.parentObject?.transactionDetail?.transactionRef ?: m.parentObject?.transaction?.transactionRef ?: ""
        val body = hashMapOf<String, Any>(
            "refundAmount" to (m.currentAmount + (m.preSurcharge ?: 0.0)).roundTo2Decimal(),
            "refundReason" to m.currentAction.rawValue
        )
        // A card refund also returns the surcharge, so refunding 20.0 with a 0.6 surcharge sends
        // 20.6.
        sendRefund(m, completion) { MPApiHelper.worldnetCommonRefundRequest(transactionID, "Bearer $token", body) }
    }

    /** Refunds a bank transfer on WorldNet (bankTransfer/refunds); msg is the access token. */
    fun hitWorldNetRefundACH(msg: String?, m: MPTransactionObject, completion: (Any?, MPError?) -> Unit) {
        // This follows the same rule as hitWorldNetRefund: a missing token is fetched first and
        // the refund waits for it.
        val token = msg ?: return requestWorldnetAccessToken(m.gtWayObject, RefundTokenCallback(m, completion))
        val body = hashMapOf<String, Any>(
            "originalTransaction" to (m.parentObject?.transactionDetail?.transactionRef ?: m.parentObject?.transaction?.transactionRef ?: ""),
            "refundAmount" to m.currentAmount.roundTo2Decimal(),
            "refundReason" to m.currentAction.rawValue
        )
        // A bank-transfer refund names the original transaction in the body and adds no surcharge
        // to the amount.
        sendRefund(m, completion) { MPApiHelper.worldnetACHCommonRefundRequest("Bearer $token", body) }
    }

    /**
     * The caller supplies the actual API call. This function sets the service URL, logs the
     * request, runs the call on the WorldNet thread and reports the result on the main thread.
     */
    private fun sendRefund(m: MPTransactionObject, completion: (Any?, MPError?) -> Unit, call: suspend () -> UseCaseResult<HashMap<String, Any>>) {
        // The API service must point at this gateway before the call runs, because the call reads
        // the shared service.
        MPApiHelper.apiService = RetrofitUtil.createBaseApiService(gatewayBaseURL(m.gtWayObject))
        val logDict = MPDeviceLogManager.createTransactionRequestLoging(m, m.currentAmount)
        CoroutineScope(threadPool).launch {
            val result = call()
            withContext(Dispatchers.Main) {
                when (result) {
                    is UseCaseResult.Success -> {
                        MPDeviceLogManager.createTransactionResponseLoging(result.data, logDict)
                        val status = result.data["status"] as? String
                        // A missing status, or SUCCESSFUL, APPROVED or PENDING in any letter case,
                        // counts as success. The data is then copied into a LinkedTreeMap before
                        // it is passed on.
                        if (status == null || status.equals("SUCCESSFUL", true) || status.equals("APPROVED", true) || status.equals("PENDING", true)) {
                            completion(LinkedTreeMap<String, Any?>().apply { putAll(result.data) }, null)
                        } else {
                            // Any other status is reported as an error that carries
                            // processorResponse when present, else the status itself.
                            completion(result.data, MPError(result.data["processorResponse"]?.toString() ?: status))
                        }
                    }
                    is UseCaseResult.Error -> {
                        MPDeviceLogManager.createTransactionResponseLoging(result.exception, logDict)
                        // On an error result, the exception itself is passed as the first argument
                        // along with its message.
                        completion(result.exception, MPError(result.exception.message ?: localizedString(R.string.unknown_error)))
                    }
                    else -> completion(null, MPError(localizedString(R.string.unknown_error)))
                }
            }
        }
    }

    /** Request for the stored bank account of a bank-transfer payment (terminal, merchantRef). */
    fun worldnetACHTokenAPI(g: CBPaymentGateway?, params: HashMap<String, Any?>, token: String?): MPServiceRequest {
        val request = MPServiceRequest()
        // Null parameters are left out, and the rest become key=value pairs joined by "&". For
        // example, a=1, b=null and c=x give "a=1&c=x". Values are inserted with toString.
        val query = params.entries.filter { it.value != null }.joinToString("&") { "${it.key}=${it.value}" }
        request.serviceURl = gatewayBaseURL(g) + "api/v1/account/secureCredentials?" + query
        // A null token gives the header value "Bearer " with nothing after it.
        request.requestHeaders = hashMapOf("Authorization" to "Bearer ${token ?: ""}")
        return request
    }

    /** BIN lookup request of a stored card (tells debit cards apart). */
    fun worldnetBinLookupRequest(g: CBPaymentGateway?, body: HashMap<String, Any?>, token: String?): MPServiceRequest {
        val request = MPServiceRequest()
        // A gateway-specific BIN lookup URL wins when it is non-empty; otherwise the fixed path is
        // added to the base URL.
        request.serviceURl = g?.binLookupURL?.takeIf { it.isNotEmpty() } ?: (gatewayBaseURL(g) + "api/v1/transaction/binLookup")
        @Suppress("UNCHECKED_CAST")
        request.requestParams = HashMap(body.filterValues { it != null } as Map<String, Any>)
        request.requestHeaders = hashMapOf("Authorization" to "Bearer ${token ?: ""}")
        return request
    }
}
