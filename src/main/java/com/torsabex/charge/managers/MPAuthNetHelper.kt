/*
 * Handles card sales, refunds, voids and tip adjustments on the AUTHNET gateway. Builder functions
 * turn transaction or payment-request objects into MPServiceRequest parameter maps. The requestTo
 * functions post these on a background thread and pass the result to a completion. The
 * createAuthNetTransactionDocument overloads stamp the response onto a transaction object and hand
 * it to MPPaymentManager, which creates the document and runs the after-payment callbacks.
 * createTransactionDetailFromAuthNetResponse uses parseAuthNetCCResponse to turn a stored response
 * into a CBTransactionDetail, then subtracts surcharge and tip shares by transaction type and
 * action. State shared with other code includes MPPaymentManager's amount, paymentObject and
 * restock fields, and MPApiHelper.apiService, which each request function reassigns before
 * posting.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Stateless apart from the dispatcher below, so callers may use any function directly; every
 * network call here is launched on that dispatcher.
 */
object MPAuthNetHelper {
    /**
     * A single-thread executor wrapped as a coroutine dispatcher: every launched request block
     * starts on this one named thread, in submission order, off the caller's thread.
     */
    private val threadPool = Executors.newSingleThreadExecutor { r -> Thread(r, "my-auth.net-background-thread") }.asCoroutineDispatcher()
    fun createAuthNetManualCreditSaleRequest(ctx: Context, payReqObj: MPPaymentRequestObject) {
        // A null entered amount counts as 0.0. With an entered 50.00 and a bar-tab adjustment of
        // 10.00, the sale amount becomes 40.00.
        val enteredAmount = MPPaymentManager.enteredAmount?.toDouble() ?: 0.0
        val barTabAdjustingAmount = MPPaymentManager.barTabAdjustingAmount
        val amount = enteredAmount - barTabAdjustingAmount
        payReqObj.amount = amount
        // originalAmount receives the same net figure as amount, giving later surcharge logic an
        // untouched base value.
        payReqObj.originalAmount = amount
        // Once the surcharge is settled the hosted AuthNet card page opens for the grossed-up amount.
        MPPaymentManager.validateSurchargeAmount(payReqObj, ManualCreditSaleRequestCallback(payReqObj, this, ctx))
    }



    /**
     * The resp map must use the keys "apiResponse" and "requestModel", which are the keys
     * requestToAuthNetTokenSale and requestToAuthNetVoidAuth put in their completion maps. The
     * request model may be either a payment request or a transaction object.
     */
    internal fun createAuthNetTransactionDocument(
        ctx: Context,
        resp: HashMap<String, Any?>,
        originalTransID: String = ""
    ) {
        val responseObject = resp["apiResponse"]
        val requestObject = resp["requestModel"]
        // The gateway ID comes from the nested gateway of a payment request, or directly from a
        // transaction object. Any other request type yields an empty ID.
        val gtWayID =
            if (requestObject is MPPaymentRequestObject) requestObject.gateway?.gatewayID else (requestObject as? MPTransactionObject)?.gatewayID
        //MARK: Create Transaction Document
        val srcObj = MPPaymentManager.createTransactionObject(originalTransID, gtWayID ?: "")
        // A null result from createTransactionObject skips document creation completely and goes
        // to the restock clean-up in the else branch.
        if (srcObj != null) {
            if (requestObject is MPPaymentRequestObject) {
                //MARK: Assign Payment Request Vars
                srcObj.preTipAmount = requestObject.preTipAmount
                srcObj.preSurcharge = requestObject.surChargeAmount
                srcObj.preTipSurcharge = requestObject.tipSurCharge
            } else if (requestObject is MPTransactionObject) {
                //MARK: Assign Transaction Object Vars
                srcObj.preTipAmount = requestObject.preTipAmount
                srcObj.preSurcharge = requestObject.preSurcharge
                srcObj.preTipSurcharge = requestObject.preTipSurcharge
                // The parent link is copied only when the order is authorized (flag equal to 1),
                // so void-of-authorization flows keep their parent for later detail lookups.
                if (requestObject.currentOrder?.isAuthorized == 1) {
                    srcObj.parentObject = requestObject.parentObject
                }
            }

            srcObj.paymentType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
            srcObj.gateway = CBEnums.MPPaymentGateway.AUTHNET
            // The tab amount is zeroed because createTransactionDetailFromAuthNetResponse adds
            // tabAmount to the amount for transaction types it does not otherwise handle.
            srcObj.tabAmount = 0.0
            srcObj.responseObject = responseObject
            srcObj.currentAction = CBEnums.MPTransactionAction.PAYMENT
            srcObj.originalTransDID = originalTransID
            val txObj = MPPaymentManager.createATransactionDocument(srcObj)
            // paymentObject is set from the new document before the callback runs, so
            // handleCallBackAfterPayment and its listeners see the updated payment.
            MPPaymentManager.paymentObject = txObj.currentPayment
            MPPaymentManager.handleCallBackAfterPayment(ctx, txObj)
        } else {
            MPPaymentManager.dictReStock
            // With no transaction object to save, any pending restock dictionary is dropped so it
            // is not applied to a later payment.
            MPPaymentManager.dictReStock = null
        }
    }

    fun createTransactionDetailFromAuthNetResponse(
        transObject: MPTransactionObject,
        transDet: CBTransactionDetail
    ): Pair<MPTransactionObject, CBTransactionDetail> {
        var temp = transObject
        var tempDetail = transDet
        // With no stored response, the detail and transaction object come back unchanged. A
        // response that is not a HashMap reaches the parser as null, which likewise leaves the
        // detail untouched.
        if (temp.responseObject != null) {
            val d = parseAuthNetCCResponse(tempDetail, temp.responseObject as? HashMap<String, Any?>, temp)
            tempDetail = d.first
            temp = d.second

            // Type-specific amount and surcharge rules start here. In every branch the detail
            // amount begins as whatever the parser read from the response.
            if (temp.transactionType == CBEnums.MPTransactionType.TIPADD) {
                tempDetail.cashRewardCharge = temp.tipCashCharge
                if (temp.preTipAmount != null) {
                    tempDetail.amount = temp.preTipAmount
                    // The processor-surcharge flag decides where the tip's surcharge comes from.
                    // When it is 1, the fee is a proportional share of the processor's fee.
                    // Otherwise the fee is the surcharge calculated before the tip.
                    if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {
                        if (!(tempDetail.surChargeFee.isNilOrZero()) && (tempDetail.surChargeFee ?: 0.0) > 0) {
                            if ((temp.parentObject?.transaction?.paidAmount?:0.0) > 0 ) {
                                // Surcharge is prorated by the tip's share of the total. A fee of
                                // 3.00, a parent paid amount of 80.00 and a tip of 20.00 give 3.00
                                // / 100.00 × 20.00 = 0.60.
                                tempDetail.surChargeFee = roundTo2Decimal(((tempDetail.surChargeFee ?: 0.0) / ((temp.parentObject?.transaction?.paidAmount
                                    ?: 0.0) + (temp.preTipAmount ?: 0.0))) * (temp.preTipAmount ?: 0.0))
                            }
                        }
                    } else {
                        tempDetail.surChargeFee = temp.preTipSurcharge
                    }
                } else {
                    // Without a pre-tip amount, the tip is derived as the response amount minus
                    // the parent's paid amount. A response of 100.00 with 80.00 paid leaves 20.00,
                    // rounded to two decimals only when a positive surcharge fee is present.
                    if (!(tempDetail.surChargeFee.isNilOrZero()) && (tempDetail.surChargeFee ?: 0.0) > 0) {
                        tempDetail.amount = roundTo2Decimal((tempDetail.amount ?: 0.0) - (temp.parentObject!!.transaction!!.paidAmount ?: 0.0))
                    }else {
                        tempDetail.amount = (tempDetail.amount ?: 0.0) - (temp.parentObject?.transaction?.paidAmount ?: 0.0)
                    }

                }
            } else if (temp.transactionType == CBEnums.MPTransactionType.REFUND) {
                tempDetail.surChargeFee = temp.preSurcharge

                // A partial refund keeps only the refund principal in the amount. A response
                // amount of 20.60 with a pre-surcharge of 0.60 is stored as 20.00, with fee 0.60.
                if (temp.currentAction == CBEnums.MPTransactionAction.PARTIALREFUND) {
                    tempDetail.surChargeFee = temp.preSurcharge?.let { roundTo2Decimal(it) }
                    tempDetail.amount = roundTo2Decimal((tempDetail.amount ?: 0.0) - (temp.preSurcharge ?: 0.0))
                } else {
                    // A full refund whose parent transaction has tip transactions on the payment
                    // takes the whole current amount and records the pre-surcharge as the fee.
                    if (temp.currentAction == CBEnums.MPTransactionAction.FULLREFUND && temp.parentObject?.transaction?.transactionID != null && MPPaymentManager.getTipTransactions(
                            temp.currentPayment?.transactionList,
                            temp.parentObject?.transaction?.transactionID!!
                        ) != null
                    ) {
                        tempDetail.surChargeFee = temp.preSurcharge
                        tempDetail.amount = temp.currentAmount
                    }else if(temp.currentAction == CBEnums.MPTransactionAction.FULLREFUND && temp.preSurcharge != null){
                        // Other full refunds with a known pre-surcharge subtract it from the
                        // current amount. For example, 50.60 − 0.60 = 50.00.
                        tempDetail.amount = temp.currentAmount - temp.preSurcharge!!
                    } else {
                        tempDetail.amount = temp.currentAmount
                    }
                }

            } else if (temp.transactionType == CBEnums.MPTransactionType.TIPREFUND) {
                // Partial tip refunds remove the tip surcharge from the response amount. Full tip
                // refunds take the current amount as is.
                if (temp.currentAction != CBEnums.MPTransactionAction.FULLREFUND) {
                    tempDetail.amount = (tempDetail.amount ?: 0.0) - (temp.preTipSurcharge ?: 0.0)
                } else {
                    tempDetail.amount = temp.currentAmount
                }

                tempDetail.surChargeFee = temp.preTipSurcharge
                // The cash-reward charge is copied from the parent transaction, so the refund
                // detail carries the same value the original tip transaction had.
                tempDetail.cashRewardCharge = temp.parentObject?.transaction?.cashRewardCharge
            } else if (temp.transactionType == CBEnums.MPTransactionType.VOID_BALANCE) {
                tempDetail.surChargeFee = temp.preSurcharge?.let { roundTo2Decimal(it) }
                tempDetail.amount = temp.currentAmount
            } else if (temp.transactionType == CBEnums.MPTransactionType.VOID_BALANCE && temp.currentAction == CBEnums.MPTransactionAction.VOID_BALANCE) {
                tempDetail.amount = temp.currentAmount
            } else {
                // Types without a rule above add the tab amount to the response amount. This is
                // 0.0 for documents built by createAuthNetTransactionDocument.
                tempDetail.amount = (tempDetail.amount ?: 0.0) + temp.tabAmount
            }

            // The entry method and entry-mode bitmap from the transaction object are used only
            // when the parser left these fields empty. Any value already on the detail is kept.
            if (tempDetail.entryMethod.isEmpty()) {
                tempDetail.entryMethod = temp.entryMethod
            }
            if (tempDetail.entryModeBitmap.isEmpty()) {
                tempDetail.entryModeBitmap = temp.entryModeBitmap
            }

            // Payment adjustments run after the type rules above, so for a payment the amount
            // first goes through the final else branch and is then stripped of surcharge and tip
            // here.
            if (temp.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
                // This path is taken when credit surcharge is enabled or the gateway has a tip
                // window. A pre-tip amount, a pre-surcharge or a no-tip flag selects the flat
                // subtraction below.
                if (MPCommonFunctions.enableCreditSurcharge == 1 || temp.gtWayObject?.enableTipWindow == 1) {
                    if (!temp.preTipAmount.isNilOrZero() || !temp.preSurcharge.isNilOrZero() || temp.isNoTip) {
                        // Removes every add-on from the charged amount. For example, 106.10 − 3.00
                        // − 0.60 − 2.50 = 100.00, and the fee becomes the pre-surcharge of 3.00.
                        tempDetail.amount = (tempDetail.amount ?: 0.0) - (temp.preSurcharge ?: 0.0) - (temp.preTipSurcharge ?: 0.0) - (temp.preTipAmount ?: 0.0)
                        tempDetail.surChargeFee = temp.preSurcharge ?: 0.0
                    } else {
                        // Without tip data, only a positive pre-surcharge changes anything. A zero
                        // or null pre-surcharge leaves amount and fee as parsed.
                        if ((temp.preSurcharge ?: 0.0) > 0) {
                            var amount = (tempDetail.amount ?: 0.0)
                            if (temp.preTipAmount != null) {
                                amount -= temp.preTipAmount!!
                                // the surcharge share is computed against the amount before the tip is taken off
                                if ((tempDetail.surChargeFee ?: 0.0) > 0) {
                                    // Worked case: with a fee of 3.30, an amount of 110.00 and a
                                    // tip of 10.00, the tip's share is 3.30 / 110.00 × 10.00 =
                                    // 0.30, leaving 3.00.
                                    val sur = roundTo2Decimal(((tempDetail.surChargeFee ?: 0.0) / (tempDetail.amount ?: 0.0) * (temp.preTipAmount ?: 0.0)))
                                    tempDetail.surChargeFee = roundTo2Decimal((tempDetail.surChargeFee ?: 0.0) - sur)
                                }
                            }
                            // The stored amount is the charged amount minus tip and pre-surcharge.
                            // The line after it sets the fee to the pre-surcharge, replacing the
                            // prorated value computed above.
                            tempDetail.amount = roundTo2Decimal(amount - (temp.preSurcharge ?: 0.0))
                            tempDetail.surChargeFee = temp.preSurcharge ?: 0.0
                        }
                    }
                } else {
                    // Same reduction as the branch above, used when neither the credit-surcharge
                    // flag nor the gateway's tip window is on. A positive pre-surcharge is still
                    // required.
                    if ((temp.preSurcharge ?: 0.0) > 0) {
                        var amount = (tempDetail.amount ?: 0.0)

                        if (temp.preTipAmount != null) {
                            amount -= temp.preTipAmount!!
                            // the surcharge share is computed against the amount before the tip is taken off
                            if ((tempDetail.surChargeFee ?: 0.0) > 0) {
                                val sur = roundTo2Decimal(((tempDetail.surChargeFee ?: 0.0) / (tempDetail.amount ?: 0.0) * (temp.preTipAmount ?: 0.0)))
                                tempDetail.surChargeFee = roundTo2Decimal((tempDetail.surChargeFee ?: 0.0) - sur)
                            }
                        }
                        tempDetail.amount = roundTo2Decimal(amount - (temp.preSurcharge ?: 0.0))
                        tempDetail.surChargeFee = temp.preSurcharge ?: 0.0
                    }
                }
            }

            // Returns ignore the response amount. The detail takes the current amount minus the
            // pre-surcharge, and the fee becomes that pre-surcharge.
            if (temp.transactionType == CBEnums.MPTransactionType.RETURN) {
                tempDetail.surChargeFee = temp.preSurcharge
                tempDetail.amount = temp.currentAmount - (temp.preSurcharge ?: 0.0)
            }

            // The final detail amount is copied back to the transaction object, so both records
            // agree. A null amount becomes 0.0.
            temp.currentAmount = tempDetail.amount ?: 0.0
            temp.actualPaidAmount = tempDetail.amount ?: 0.0

            var transDetOriginal: CBTransactionDetail? = null
            // The lookup uses the order's location. The detail stored under originalTransDID wins
            // when that ID is non-empty and a detail is found. Otherwise the parent's in-memory
            // detail is used.
            val originalTransDetail = CouchbaseDBHelper.getTransactionDetailForTransID(temp.originalTransDID, temp.currentOrder!!.locationID)
            if (temp.originalTransDID.isNotEmpty() && originalTransDetail != null) {
                transDetOriginal = originalTransDetail
            } else if (temp.parentObject?.transactionDetail != null) {
                transDetOriginal = temp.parentObject?.transactionDetail
            }

            // Backfills only empty or missing fields from the original detail, so refunds, voids
            // and tips inherit card, token, merchant and auth data the response did not return.
            // Gift balance counts as missing when it is null or zero.
            if (transDetOriginal != null) {
                if (tempDetail.account.isNullOrEmpty()) tempDetail.account = transDetOriginal.account
                if (tempDetail.authCode.isNullOrEmpty()) tempDetail.authCode = transDetOriginal.authCode
                if (tempDetail.cardHolderName.isEmpty()) tempDetail.cardHolderName = transDetOriginal.cardHolderName
                if (tempDetail.cardType.isNullOrEmpty()) tempDetail.cardType = transDetOriginal.cardType
                if (tempDetail.maskedCardNumber.isEmpty()) tempDetail.maskedCardNumber = transDetOriginal.maskedCardNumber
                if (tempDetail.merchantID.isEmpty()) tempDetail.merchantID = transDetOriginal.merchantID
                if (tempDetail.token.isEmpty()) tempDetail.token = transDetOriginal.token
                if (tempDetail.tokenExpiry.isEmpty()) tempDetail.tokenExpiry = transDetOriginal.tokenExpiry
                if (tempDetail.entryMethod.isEmpty()) {
                    tempDetail.entryMethod = transDetOriginal.entryMethod
                }
                if (tempDetail.entryModeBitmap.isEmpty()) {
                    tempDetail.entryModeBitmap = transDetOriginal.entryModeBitmap
                }
                if (tempDetail.giftBalance.isNilOrZero()) {
                    tempDetail.giftBalance = transDetOriginal.giftBalance
                }

                // Expiry is copied only when missing, and expDate mirrors cardExpDate in the same
                // step. This matches the way the parser sets both from expirationDate.
                if (tempDetail.cardExpDate.isNullOrEmpty()) {
                    tempDetail.cardExpDate = transDetOriginal.cardExpDate
                    tempDetail.expDate = tempDetail.cardExpDate
                }
            }
        }

        return Pair(temp, tempDetail)
    }

    /**
     * apiService is a shared field assigned on the calling thread before the coroutine is
     * launched. The completion then receives the raw response data and error from postRequest.
     */
    fun requestToAuthNetRefund(model: MPTransactionObject, completion: (Any?, MPError?) -> Unit) {
        val request = authNetRefundRequest(model)
        val logModel = MPDeviceLogManager.createTransactionRequestLoging(model, request)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            MPApiHelper.postRequest(request, logModel) { data, error ->
                completion(data, error)
            }
        }
    }

    /**
     * Same flow as the refund call, using the tip request builder. The completion is invoked from
     * the postRequest callback, so callers should not assume it runs on the main thread.
     */
    private fun requestToAuthNetTip(model: MPTransactionObject, completion: (Any?, MPError?) -> Unit) {
        val request = authNetTipRequest(model)
        val logModel = MPDeviceLogManager.createTransactionRequestLoging(model, request)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            MPApiHelper.postRequest(request, logModel) { data, error ->
                completion(data, error)
            }
        }
    }

    /**
     * The completion map pairs the response with the original request model under "apiResponse"
     * and "requestModel". This is the shape createAuthNetTransactionDocument reads.
     */
    fun requestToAuthNetTokenSale(model: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        val request = authNetTokenPaymentRequest(model)
        val logModel = MPDeviceLogManager.createTransactionRequestLoging(model, request)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            MPApiHelper.postRequest(request, logModel) { data, error ->
                completion(hashMapOf<String, Any?>("apiResponse" to data, "requestModel" to model), error)
            }
        }
    }

    /**
     * Uses the same response map shape as the token sale, so a void result can be passed straight
     * to createAuthNetTransactionDocument.
     */
    fun requestToAuthNetVoidAuth(model: MPTransactionObject, completion: (Any?, MPError?) -> Unit) {
        val request = authNetVoidAuthRequest(model)
        val logModel = MPDeviceLogManager.createTransactionRequestLoging(model, request)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            MPApiHelper.postRequest(request, logModel) { data, error ->
                completion(hashMapOf<String, Any?>("apiResponse" to data, "requestModel" to model), error)
            }
        }
    }

    /**
     * Reads a Gson-decoded response in which nested objects arrive as LinkedTreeMap. Anything
     * missing or of another type leaves the corresponding detail field unchanged. Both arguments
     * are changed in place and also returned.
     */
    fun parseAuthNetCCResponse(detail: CBTransactionDetail, dict: HashMap<String, Any?>?, transObject: MPTransactionObject): Pair<CBTransactionDetail, MPTransactionObject> {
        dict?.let {
            // Entries of data.res are merged into data, overwriting keys of the same name. Any
            // res.request map is also copied to the top-level "request" key, where the next step
            // reads it.
            if (dict["data"] is LinkedTreeMap<*, *>) {
                val details = dict["data"] as LinkedTreeMap<String, Any?>
                val res = details["res"] as? LinkedTreeMap<String, Any?>
                res?.let {
                    for ((key, value) in res) {
                        details[key] = value
                    }
                    (details["request"] as? LinkedTreeMap<String, Any?>)?.let {
                        dict["request"] = it
                    }
                }
                val requestDetails = dict["request"] as? LinkedTreeMap<String, Any?>
                requestDetails?.let {
                    (it["ibxToken0"] as? String)?.let {
                        detail.token = it
                    }

                    fromAnyToDouble(it["amount"])?.let {
                        // The response amount is used in every case except one: type TIPADD with
                        // action TIPADD or TIPEDIT. In that case the detail amount is the pre-tip
                        // amount, so a tip charge of 25.00 with a preTipAmount of 5.00 stores
                        // 5.00.
                        detail.amount = if ((transObject.currentAction == CBEnums.MPTransactionAction.PAYMENT && transObject.transactionType == CBEnums.MPTransactionType.PAY)
                            || (transObject.currentAction != CBEnums.MPTransactionAction.TIPADD && transObject.currentAction != CBEnums.MPTransactionAction.TIPEDIT)
                            || (transObject.transactionType != CBEnums.MPTransactionType.TIPADD)
                        ) {
                            it
                        } else {
                            transObject.preTipAmount
                        }
                    }?:kotlin.run {
                        fromAnyToDouble(it["amount"])?.let {
                            detail.amount = if ((transObject.currentAction == CBEnums.MPTransactionAction.PAYMENT && transObject.transactionType == CBEnums.MPTransactionType.PAY)
                                || (transObject.currentAction != CBEnums.MPTransactionAction.TIPADD && transObject.currentAction != CBEnums.MPTransactionAction.TIPEDIT)
                                || (transObject.transactionType != CBEnums.MPTransactionType.TIPADD)
                            ) {
                                it
                            } else {
                                transObject.preTipAmount
                            }
                        }
                    }

                    (it["nameOnCard"] as? String)?.let {
                        detail.cardHolderName = it
                    }

                    (it["expirationDate"] as? String)?.let {
                        detail.cardExpDate = it
                        detail.expDate = it
                    }
                }

                (details["dataValue"] as? String)?.let {
                    detail.token = it
                }

                val responseDetails = details["responseData"] as? LinkedTreeMap<String, Any?>
                responseDetails?.let {
                    // Response-data fields are applied last. Their amount, when present, replaces
                    // any amount taken from the request map.
                    fromAnyToDouble(it["amount"])?.let {
                        detail.amount = if ((transObject.currentAction == CBEnums.MPTransactionAction.PAYMENT && transObject.transactionType == CBEnums.MPTransactionType.PAY)
                            || (transObject.currentAction != CBEnums.MPTransactionAction.TIPADD && transObject.currentAction != CBEnums.MPTransactionAction.TIPEDIT)
                            || (transObject.transactionType != CBEnums.MPTransactionType.TIPADD)
                        ) {
                            it
                        } else {
                            transObject.preTipAmount
                        }
                    }
                    (it["cardType"] as? String)?.let {
                        detail.cardType = it
                    }

                    (it["cardNumber"] as? String)?.let {
                        // Only the last four characters are kept. A value of four characters or
                        // fewer leaves maskedCardNumber as it was.
                        if (it.length > 4)
                            detail.maskedCardNumber = it.takeLast(4)
                    }

                    (it["authCode"] as? String)?.let {
                        detail.authCode = it
                    }

                    (it["transactionID"] as? String)?.let {
                        detail.transactionRef = it
                    }

                    (it["description"] as? String)?.let {
                        detail.respString = it
                    }

                    (it["responseCode"] as? String)?.let {
                        // A responseCode, when present, replaces the description in respString,
                        // because it is assigned afterwards.
                        detail.respString = it
                    }
                }
            }
        }
        return Pair(detail, transObject)
    }
    /**
     * Transaction, order, card and amount fields are filled only when the request has a parent
     * transaction. Without one, only connection, OS and partner fields are sent.
     */
    fun authNetRefundRequest(request: MPTransactionObject): MPServiceRequest {
        val serviceModel = MPServiceRequest()
        serviceModel.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.newAPIURL))
        serviceModel.pathUrl = "api/authnetrefund"
        val paramsDict = HashMap<String, Any?>()
        request.parentObject?.transaction?.let { transaction ->
            paramsDict["transactionID"] = transaction.transactionRef
            paramsDict["gatewayID"] = transaction.gatewayID ?: ""
            paramsDict["locationID"] = request.currentOrder?.locationID ?: ""
            paramsDict["orderID"] = request.currentOrder?.orderID ?: ""
            paramsDict["commChannel"] = request.currentOrder?.commChannel ?: ""
            paramsDict["cardNumber"] = transaction.cardNumber ?: ""
            // The refunded amount adds the pre-surcharge back onto the principal. For example,
            // 20.00 + 0.60 = 20.60.
            paramsDict["amount"] = request.currentAmount + (request.preSurcharge ?: 0.0)
        }
        paramsDict["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
        paramsDict["osType"] = "Android"
        paramsDict["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        serviceModel.requestHeaders = MPSSOManager.commonApiHeader
        serviceModel.requestParams = paramsDict.withoutNulls()
        return serviceModel
    }

    /**
     * Unlike the refund builder, this one sends no card number or OS type, and the amount is the
     * current amount as adjusted by createAuthNetTipRequest.
     */
    fun authNetTipRequest(request: MPTransactionObject): MPServiceRequest {
        val serviceModel = MPServiceRequest()
        serviceModel.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.newAPIURL))
        val paramsDict = HashMap<String, Any?>()
        request.parentObject?.transaction?.let { transaction ->
            paramsDict["transactionID"] = transaction.transactionRef
            paramsDict["gatewayID"] = transaction.gatewayID ?: ""
            paramsDict["locationID"] = request.currentOrder?.locationID ?: ""
            paramsDict["orderID"] = request.currentOrder?.orderID ?: ""
            paramsDict["commChannel"] = request.currentOrder?.commChannel ?: ""
            paramsDict["amount"] = request.currentAmount
        }
        paramsDict["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
        paramsDict["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        serviceModel.requestHeaders = MPSSOManager.commonApiHeader
        serviceModel.requestParams = paramsDict.withoutNulls()
        return serviceModel
    }

    /**
     * Location and channel come from MPLocationManager rather than from an order, and the amount
     * is the payment request's amount.
     */
    fun authNetTokenPaymentRequest(request: MPPaymentRequestObject): MPServiceRequest {
        val serviceModel = MPServiceRequest()
        serviceModel.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.newAPIURL))
        val paramsDict = HashMap<String, Any?>()
        paramsDict["token"] = request.token
        paramsDict["locationID"] = MPLocationManager.locationID
        paramsDict["commChannel"] = MPLocationManager.commChannel
        paramsDict["amount"] = request.amount
        serviceModel.requestHeaders = MPSSOManager.commonApiHeader
        paramsDict["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        paramsDict["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
        serviceModel.requestParams = paramsDict.withoutNulls()
        return serviceModel
    }

    /**
     * Parameters come from the parent's transaction detail rather than its transaction, so a void
     * needs a stored parent detail to send the token and reference.
     */
    fun authNetVoidAuthRequest(request: MPTransactionObject): MPServiceRequest {
        val serviceModel = MPServiceRequest()
        serviceModel.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.newAPIURL))
        serviceModel.pathUrl = "api/authnetvoid"

        val paramsDict = HashMap<String, Any?>()
        request.parentObject?.transactionDetail?.let { transactionDetail ->
            paramsDict["token"] = transactionDetail.token ?: ""
            paramsDict["transactionID"] = transactionDetail.transactionRef ?: ""
            paramsDict["locationID"] = request.currentOrder?.locationID ?: ""
            paramsDict["commChannel"] = request.currentOrder?.commChannel ?: ""
            paramsDict["cardNumber"] = transactionDetail.maskedCardNumber ?: ""
            paramsDict["amount"] = request.currentAmount
            // The amount sent is the pre-surcharge plus the current amount. For example, 0.60 +
            // 20.00 = 20.60.
            paramsDict["amount"] = (request.preSurcharge ?: 0.0) + request.currentAmount
        }
        serviceModel.requestHeaders = MPSSOManager.commonApiHeader

        paramsDict["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
        paramsDict["osType"] = "Android"
        paramsDict["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()
        serviceModel.requestParams = paramsDict.withoutNulls()
        return serviceModel
    }

    /**
     * Builds two linked objects: a parent mirroring the original payment and transaction, and a
     * tip transaction whose parentObject points to it. The tip request and the later detail math
     * read the paid amounts and gateway through that link.
     */
    fun createTipAdjustTransaction(payRequestObject: MPPaymentRequestObject, tipListener: TipPromptListener) {
        val parentTxn = MPTransactionObject()
        val tipTxn = MPTransactionObject()
        tipTxn.ccTerminalModel = payRequestObject.transDetail?.ccTerminalModel ?: ""
        tipTxn.ccTerminalType = payRequestObject.transDetail?.ccTerminalType ?: ""

        // The action is chosen from olderTipExists here. createAuthNetTransactionDocument later
        // sets it again from tipApplied before the document is created.
        if (!payRequestObject.olderTipExists) {
            tipTxn.currentAction = CBEnums.MPTransactionAction.TIPADD
        } else {
            tipTxn.currentAction = CBEnums.MPTransactionAction.TIPEDIT
        }
        parentTxn.currentPayment = payRequestObject.payment
        parentTxn.currentOrder = payRequestObject.order
        parentTxn.isNoTip = payRequestObject.isNoTip
        // The gateway is matched by comparing raw values in upper case. An unknown or missing
        // gateway name becomes NONE.
        parentTxn.gateway = CBEnums.MPPaymentGateway.values().find { it.rawValue.toUpper() == payRequestObject.trans?.gateWay?.toUpper() } ?: CBEnums.MPPaymentGateway.NONE
        parentTxn.transaction = payRequestObject.trans
        parentTxn.transactionDetail = payRequestObject.transDetail
        parentTxn.actualPaidAmount = payRequestObject.transDetail?.amount ?: 0.0
        parentTxn.paymentType = payRequestObject.trans?.paymentType ?: ""
        parentTxn.currentAmount = payRequestObject.trans?.actualPaidAmount ?: 0.0
        parentTxn.referenceNumber = payRequestObject.trans?.referenceNumber ?: ""


        tipTxn.parentObject = parentTxn
        tipTxn.paymentType = parentTxn.paymentType
        tipTxn.currentAmount = payRequestObject.preTipAmount ?: 0.0
        // Current amount, paid amount and preTipAmount all start as the entered tip, with null
        // treated as 0.0. createAuthNetTipRequest relies on a zero current amount to skip the
        // network call.
        tipTxn.actualPaidAmount = payRequestObject.preTipAmount ?: 0.0

        tipTxn.transactionType = CBEnums.MPTransactionType.TIPADD
        tipTxn.preTipAmount = payRequestObject.preTipAmount
        tipTxn.preTipSurcharge = payRequestObject.tipSurCharge
        tipTxn.gateway = parentTxn.gateway
        tipTxn.checkID = payRequestObject.payment?.checkID ?: ""
        tipTxn.isNoTip = parentTxn.isNoTip
        tipTxn.currentOrder = parentTxn.currentOrder
        tipTxn.currentPayment = parentTxn.currentPayment
        tipTxn.referenceNumber = parentTxn.referenceNumber
        // The same gateway object is set on both child and parent, so later reads of
        // enableTipWindow agree whichever object is consulted.
        val gatewayObject = MPPaymentManager.getTransactionGatewayObjectFromModel(tipTxn)
        tipTxn.gtWayObject = gatewayObject
        tipTxn.parentObject?.gtWayObject = gatewayObject
        tipTxn.isTipAdjust = true
        // The dashboard is used when it is the top activity. Otherwise the global context is
        // passed on for the document and callback steps.
        val context = MPUtility.getTopActivity() as? MPDashScreen ?: MPGlobalCache.globalContext
        createAuthNetTipRequest(context, tipTxn, tipListener)
    }

    private fun createAuthNetTipRequest(ctx: Context, model: MPTransactionObject, listener: TipPromptListener) {
        // This is true only for a credit-card tip with a parent transaction and a current payment,
        // where tip transactions already exist for that parent with a paid amount above zero.
        val calledFromBalance = model.paymentType == CBEnums.MPOrderPayType.CREDIT_CARD.rawValue && (model.parentObject?.transaction != null && model.currentPayment != null && null != (MPPaymentManager.getTipTransactions(model.currentPayment?.transactionList, model.parentObject?.transaction!!.transactionID)?.paidAmount ?: 0.0).takeIf { it > 0.0 })
        // A zero tip added outside that case is recorded directly with an empty response and no
        // network request.
        if (model.currentAmount.isNilOrZero() && model.transactionType == CBEnums.MPTransactionType.TIPADD && !calledFromBalance) {
            createAuthNetTransactionDocument(ctx, HashMap(), model, listener)
        } else {
            val paidAmt = model.parentObject?.transaction?.paidAmount ?: 0.0
            val tipOnTip = model.currentPayment?.transactionList?.let { MPPaymentManager.getRefundableAmountForTransaction(model.parentObject?.transaction?.transactionID ?: "", it) } ?: 0.0
            // The original amount is the parent's paid amount minus the refundable amount reported
            // for the parent's transaction. For example, 50.00 paid with 10.00 refundable gives
            // 40.00.
            val origTxnAmount = paidAmt - tipOnTip

            QMessage.showLoader(localizedString(R.string.processing_tip) + "...")

            // When the flag is 0, the tip surcharge is added to the amount sent. For example, a
            // 5.00 tip with 0.15 surcharge posts 5.15. Otherwise the tip surcharge is zeroed, so
            // later steps subtract nothing for it.
            if (MPCommonFunctions.disableNonCashAdjustmentOnTip == 0) {
                model.currentAmount = model.currentAmount + (model.preTipSurcharge
                    ?: 0.0)
            } else {
                model.preTipSurcharge = 0.0
            }

            model.origTransAmnt = origTxnAmount
            // The loader is hidden before either outcome is handled. An error shows a dialog and
            // creates no document. A response that is not a HashMap is ignored.
            requestToAuthNetTip(model) { data, error ->
                QMessage.hideLoader()
                error?.let {
                    MPDialogManager.showSmallMessageDialog(message = it.displayMessage.toCapsWords())
                } ?: run {
                    (data as? HashMap<String, Any?>)?.let { response ->
                        createAuthNetTransactionDocument(ctx, response, model, listener)
                    }
                }
            }
        }
    }

    /**
     * Overwrites the payment type, gateway and response on the model. The action is TIPADD unless
     * tipApplied is set, in which case it is TIPEDIT.
     */
    private fun createAuthNetTransactionDocument(
        ctx: Context,
        response: HashMap<String, Any?>,
        transactionModel: MPTransactionObject,
        listener: TipPromptListener
    ) {
        transactionModel.paymentType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
        transactionModel.gateway = CBEnums.MPPaymentGateway.AUTHNET
        transactionModel.responseObject = response
        transactionModel.currentAction = CBEnums.MPTransactionAction.TIPADD
        if (transactionModel.tipApplied) {
            transactionModel.currentAction = CBEnums.MPTransactionAction.TIPEDIT
        }

        val transaction = MPPaymentManager.createATransactionDocument(transactionModel)
        MPPaymentManager.paymentObject = transaction.currentPayment
        // paymentObject is updated from the new document before the tip callback runs, so the
        // listener and later code see the payment that includes this tip.
        MPPaymentManager.handleCallbackAfterTipAddPayment(ctx, transactionModel, listener)
    }
}
