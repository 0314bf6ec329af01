/*
 * Runs credit-card payments through the TSYS gateway by way of the app's web service: manual and
 * token sales, tip adjustments and refunds. A sale first sets the net entered amount on the
 * request and passes it through MPPaymentManager's surcharge validation, whose callback carries
 * the sale on. Gateway replies arrive as Gson LinkedTreeMaps and become transaction documents
 * through MPPaymentManager, which also holds the shared paymentObject, entered amount and restock
 * state. createTransactionDetailFromTSYSResponse later turns a stored reply into a
 * CBTransactionDetail, splitting tip and surcharge out of the gateway amount by transaction type
 * and action. Each network call first points the shared MPApiHelper.apiService at its own URL,
 * then launches on a single background thread.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.retrofit.RetrofitUtil
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no payment state of its own beyond the dispatcher below. Amounts, flags and the current
 * payment are read from and written to MPPaymentManager, MPLocationManager and MPCommonFunctions,
 * so calls from different screens share that state.
 */
object MPTSYSHelper {

    /**
     * A single named thread runs the launch blocks for the token-sale, tip and refund requests, so
     * these calls start one after another and never on the caller's thread.
     */
    private val threadPool = Executors.newSingleThreadExecutor { r ->
        Thread(r, "my-tsys-background-thread")
    }.asCoroutineDispatcher()

    ///---------------------------------------------
    ///---------------------------------------------
    /// My TSYS Online Payment
    ///---------------------------------------------
    ///---------------------------------------------

    fun createTsysManualCreditSaleRequest(ctx: Context, payReqObj: MPPaymentRequestObject) {
        // The net amount is the entered amount minus any bar-tab adjustment, and a null entry
        // counts as 0.0. For example, 50.00 entered with 10.00 adjusting gives 40.00.
        val amount: Double = ((MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount)
        // Both amount and originalAmount start at the same net value, because the surcharge
        // validation that follows may gross up amount.
        payReqObj.run {
            this.amount = amount
            originalAmount = amount
        }
        // Once the surcharge is settled the hosted TSYS card page opens for the grossed-up amount.
        MPPaymentManager.validateSurchargeAmount(payReqObj, TsysManualCreditSaleRequestCallback(payReqObj, this, ctx))
    }

    /**
     * Expects resp to carry the parsed gateway reply under "apiResponse" and the request that
     * produced it under "requestModel". That request is either a sale request or an existing
     * transaction, and which one it is decides where the gateway ID and the pre-tip or surcharge
     * figures are read from.
     */
    internal fun createTsysTransactionDocument(ctx: Context, resp: HashMap<String, Any?>, originalTransID: String = "") {
        val respObj = resp.get("apiResponse")
        val reqModel = resp.get("requestModel")

        // These stay null when the request model is of neither known type, and the transaction
        // object is then built with an empty gateway ID.
        var gateWay: String? = null
        var cardDetail: CBCardDetail? = null
        when (reqModel) {
            is MPPaymentRequestObject -> {
                gateWay = reqModel.gateway?.gatewayID
                cardDetail = reqModel.cbCardDetail
            }
            is MPTransactionObject -> {
                gateWay = reqModel.gatewayID
            }
        }
        // createTransactionObject may return null. Only when it is null does the else branch below
        // clear the restock dictionary instead of creating a document.
        var transModel = MPPaymentManager.createTransactionObject(originalTransID, gateWay ?: "")
        transModel?.cardDetail = cardDetail
        if (transModel != null) {
            if (reqModel is MPPaymentRequestObject) {
                transModel.preTipAmount = reqModel.preTipAmount
                transModel.preSurcharge = reqModel.surChargeAmount
                transModel.preTipSurcharge = reqModel.tipSurCharge
            } else if (reqModel is MPTransactionObject) {
                transModel.preTipAmount = reqModel.preTipAmount
                transModel.preSurcharge = reqModel.preSurcharge
                transModel.preTipSurcharge = reqModel.preTipSurcharge

                // The parent transaction is linked only when the order is authorized (isAuthorized
                // == 1). For other orders the new transaction has no parent.
                if (reqModel.currentOrder?.isAuthorized == 1) {
                    transModel.parentObject = reqModel.parentObject
                }
            }
            // These fields mark the record as a TSYS credit-card payment, whatever the request
            // said. createTransactionDetailFromTSYSResponse later relies on currentAction PAYMENT
            // and on responseObject being set.
            transModel.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
            transModel.gateway = MPPaymentGateway.TSYS
            // Zero here means the default branch of createTransactionDetailFromTSYSResponse, which
            // adds tabAmount, leaves the gateway amount unchanged.
            transModel.tabAmount = 0.0
            transModel.responseObject = respObj
            transModel.currentAction = MPTransactionAction.PAYMENT
            transModel.originalTransDID = originalTransID

            // The order matters. The document is created first, the returned currentPayment
            // becomes the shared paymentObject, and only then does the post-payment callback run
            // against it.
            transModel = MPPaymentManager.createATransactionDocument(transModel)
            MPPaymentManager.paymentObject = transModel.currentPayment
            MPPaymentManager.handleCallBackAfterPayment(ctx, transModel)
        } else {
            MPPaymentManager.dictReStock = null
        }
    }

    /**
     * Rebuilds the amount and surcharge split of a transaction detail from the gateway reply held
     * in transObject.responseObject. With no reply, both inputs are returned unchanged. The
     * branches depend on transactionType and currentAction, and every amount is finally copied
     * back to tObject.currentAmount and tObject.actualPaidAmount.
     */
    fun createTransactionDetailFromTSYSResponse(transObject: MPTransactionObject, transDet: CBTransactionDetail): Pair<MPTransactionObject, CBTransactionDetail> {
        var tDetail = transDet
        var tObject = transObject

        if (transObject.responseObject != null) {
            // The cast requires the stored reply to be a Gson LinkedTreeMap, which is what both
            // TSYS reply paths hand in. Any other type throws ClassCastException.
            val respObj = transObject.responseObject as LinkedTreeMap<String, Any?>
            val parseData = parseTSYSCCResponse(tDetail, respObj, tObject)
            tDetail = parseData.first
            tObject = parseData.second

            // For a tip add, the detail amount becomes the tip alone, taken from preTipAmount,
            // instead of the gateway figure.
            if (tObject.transactionType == MPTransactionType.TIPADD) {
                tDetail.cashRewardCharge = tObject.tipCashCharge

                if (tObject.preTipAmount != null) {
                    tDetail.amount = tObject.preTipAmount
                    // With processor surcharging on, the fee on the tip is prorated from the
                    // total. For example, 100.00 paid plus a 20.00 tip with a 3.60 fee gives 3.60
                    // / 120.00 = 0.03, so the tip's share is 0.60.
                    if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {
                        if ((tDetail.surChargeFee.isNilOrZero()).not() && tDetail.surChargeFee!! > 0) {
                            if (tObject.parentObject?.transaction?.paidAmount ?: 0.0 > 0) {
                                val totalAmount = (tObject.parentObject?.transaction?.paidAmount ?: 0.0) + tObject.preTipAmount!!
                                val percentage = tDetail.surChargeFee!! / totalAmount
                                tDetail.surChargeFee = (percentage * tObject.preTipAmount!!).roundTo2Decimal()
                            }
                        }

                    } else {
                        // Without processor surcharging, the surcharge on the tip is the one
                        // computed before the request.
                        tDetail.surChargeFee = tObject.preTipSurcharge
                    }
                } else {
                    // With no pre-tip amount, the tip is what is left after taking the parent's
                    // paid amount from the gateway amount. For example, 120.00 minus 100.00 gives
                    // 20.00, rounded only when a surcharge fee is present. This path needs
                    // parentObject.transaction to be non-null, or the !! throws.
                    if ((tDetail.surChargeFee.isNilOrZero()).not() && tDetail.surChargeFee!! > 0) {
                        tDetail.amount = ((tDetail.amount ?: 0.0) - (tObject.parentObject!!.transaction!!.paidAmount ?: 0.0)).roundTo2Decimal()
                    } else {
                        tDetail.amount = (tDetail.amount ?: 0.0) - (tObject.parentObject?.transaction?.paidAmount ?: 0.0)
                    }
                }

            } else if (tObject.transactionType == MPTransactionType.REFUND) {
                // For every refund, the recorded surcharge is the one computed before the request,
                // and later assignments in each sub-branch refine it.
                tDetail.surChargeFee = tObject.preSurcharge
                if (tObject.currentAction == MPTransactionAction.PARTIALREFUND) {
                    tDetail.surChargeFee = tObject.preSurcharge?.roundTo2Decimal()
                    // For a partial refund, the gateway's returned amount includes the surcharge.
                    // For example, 21.50 returned with a 1.50 surcharge records 20.00.
                    tDetail.amount = ((tDetail.amount ?: 0.0) - (tObject.preSurcharge ?: 0.0)).roundTo2Decimal()
                } else if (tObject.currentAction == MPTransactionAction.FULLREFUND && MPCommonFunctions.enableSurchargeOnProcessor == 1) {
                    tDetail.surChargeFee = tObject.preSurcharge
                    if (tObject.currentAction == MPTransactionAction.FULLREFUND) {
                        // When the parent's batch is closed and a tip transaction exists for the
                        // parent, the tip net of its surcharge is also taken out. For example,
                        // 105.00 minus 3.00 surcharge minus (10.30 − 0.30) gives 92.00.
                        if (tObject.parentObject?.transaction?.batchClosed == 1) {
                            if (tObject.parentObject?.transaction?.transactionID != null
                                    && MPPaymentManager.getTipTransactions(tObject.currentPayment?.transactionList, tObject.parentObject?.transaction?.transactionID!!) != null) {
                                val tipTrans = MPPaymentManager.getTipTransactions(tObject.currentPayment?.transactionList, tObject.parentObject?.transaction?.transactionID!!)!!
                                val tempTipAmount = (tipTrans.paidAmount ?: 0.0) - (tipTrans.surChargeFee ?: 0.0)
                                tDetail.amount = (tDetail.amount ?: 0.0) - (tObject.preSurcharge ?: 0.0) - tempTipAmount
                            } else {
                                tDetail.amount = tObject.currentAmount
                            }
                        } else {
                            tDetail.amount = tObject.currentAmount
                        }
                    } else {
                        tDetail.amount = tObject.currentAmount
                    }
                } else if (tObject.currentAction == MPTransactionAction.FULLREFUND) {
                    // For a full refund without processor surcharging, both the surcharge and the
                    // tip with its surcharge are removed. For example, 105.00 minus 3.00 minus
                    // (10.00 + 0.30) gives 91.70. The parent transactionID is force-unwrapped
                    // here.
                    tDetail.surChargeFee = tObject.preSurcharge?.roundTo2Decimal()
                    if (tObject.currentAction == MPTransactionAction.FULLREFUND && MPPaymentManager.getTipTransactions(tObject.currentPayment?.transactionList, tObject.parentObject?.transaction?.transactionID!!) != null) {
                        val tipTrans = MPPaymentManager.getTipTransactions(tObject.currentPayment?.transactionList, tObject.parentObject?.transaction?.transactionID!!)!!
                        val tempTipAmount = (tipTrans.paidAmount ?: 0.0) + (tipTrans.surChargeFee ?: 0.0)
                        tDetail.amount = (tDetail.amount ?: 0.0) - (tObject.preSurcharge ?: 0.0).roundTo2Decimal() - tempTipAmount.roundTo2Decimal()
                    } else if (tObject.currentAction == MPTransactionAction.FULLREFUND && tObject.preSurcharge != null) {
                        tDetail.amount = (tDetail.amount ?: 0.0) - tObject.preSurcharge!!.roundTo2Decimal()
                    }
                }
            } else if (tObject.transactionType == MPTransactionType.TIPREFUND) {
                // For a partial tip refund, the tip surcharge is taken out of the returned amount.
                // A full tip refund uses the amount the caller put in currentAmount.
                if (tObject.currentAction != MPTransactionAction.FULLREFUND) {
                    val amount = (tDetail.amount ?: 0.0) - (tObject.preTipSurcharge ?: 0.0)
                    tDetail.amount = amount
                } else {
                    tDetail.amount = tObject.currentAmount
                }
                tDetail.surChargeFee = tObject.preTipSurcharge
                tDetail.cashRewardCharge = tObject.parentObject?.transaction?.cashRewardCharge
            } else if (tObject.transactionType == MPTransactionType.VOID_BALANCE) {
                tDetail.surChargeFee = tObject.preSurcharge?.roundTo2Decimal()
                tDetail.amount = tObject.currentAmount
            } else if (tObject.transactionType == MPTransactionType.VOID_BALANCE && tObject.currentAction == MPTransactionAction.VOID_BALANCE) {
                tDetail.amount = tObject.currentAmount
            } else {
                // Other types, such as a plain sale, add any tab amount to the gateway amount.
                // createTsysTransactionDocument sets that tab amount to 0.0.
                tDetail.amount = (tDetail.amount ?: 0.0) + tObject.tabAmount
            }
            // entryMethod and entryModeBitmap must be non-null here, or the !! throws. When they
            // are empty, the values already on the transaction object are used.
            if (tDetail.entryMethod!!.isEmpty()) {
                tDetail.entryMethod = transObject.entryMethod
            }
            if (tDetail.entryModeBitmap!!.isEmpty()) {
                tDetail.entryModeBitmap = transObject.entryModeBitmap
            }

            // For a payment, the detail keeps only the base sale. The tip and surcharges baked
            // into the gateway total are subtracted.
            if (tObject.currentAction == MPTransactionAction.PAYMENT) {
                if ((MPCommonFunctions.enableCreditSurcharge == 1 || tObject.gtWayObject?.enableTipWindow == 1)
                        && (!tObject.preTipAmount.isNilOrZero() || !tObject.preSurcharge.isNilOrZero() || tObject.isNoTip)) {
                    // Example: a gateway total of 113.30 with a 3.00 surcharge, 0.30 tip surcharge
                    // and a 10.00 tip leaves 100.00, and the fee is recorded as 3.00.
                    var tempAmount = (tDetail.amount ?: 0.0) - (tObject.preSurcharge ?: 0.0) - (tObject.preTipSurcharge ?: 0.0)
                    if (tObject.preTipAmount != null) {
                        tempAmount -= tObject.preTipAmount!!
                    }
                    tDetail.amount = tempAmount
                    tDetail.surChargeFee = tObject.preSurcharge ?: 0.0
                } else {
                    // When neither credit surcharging nor the tip window applies but a surcharge
                    // was computed, the tip and surcharge are still taken out. For example, 113.00
                    // minus a 10.00 tip minus 3.00 gives 100.00.
                    if ((tObject.preSurcharge ?: 0.0) > 0.0) {
                        var tempAmount = (tDetail.amount ?: 0.0)
                        if (tObject.preTipAmount != null) {
                            tempAmount -= (tObject.preTipAmount!!)
                            if ((tDetail.surChargeFee ?: 0.0) > 0.0) {
                                var surchargeAmountOnTip = (tDetail.surChargeFee!! / (tDetail.amount ?: 0.0)) * (tObject.preTipAmount!!)
                                surchargeAmountOnTip = surchargeAmountOnTip.roundTo2Decimal()
                                tDetail.surChargeFee = ((tDetail.surChargeFee ?: 0.0) - surchargeAmountOnTip).roundTo2Decimal()
                            }
                        }
                        tempAmount -= (tObject.preSurcharge!!)
                        tDetail.amount = tempAmount.roundTo2Decimal()
                        tDetail.surChargeFee = tObject.preSurcharge
                    }
                }
            }

            // A return records the caller's amount less its surcharge. For example, 53.00 with
            // 3.00 gives 50.00.
            if (tObject.transactionType == MPTransactionType.RETURN) {
                tDetail.surChargeFee = tObject.preSurcharge
                tDetail.amount = tObject.currentAmount - (tObject.preSurcharge ?: 0.0)
            }
            // The transaction object is kept in step with the final detail amount, and a null
            // amount becomes 0.0.
            tObject.currentAmount = tDetail.amount ?: 0.0
            tObject.actualPaidAmount = tDetail.amount ?: 0.0

            // Requires currentOrder to be non-null. The stored detail is looked up by
            // originalTransDID in the order's location.
            val origTransDetail = CouchbaseDBHelper.getTransactionDetailForTransID(tObject.originalTransDID, tObject.currentOrder!!.locationID)
            // A detail found for a non-empty originalTransDID takes priority. Otherwise the
            // parent's stored detail fills the gaps.
            val oldTransDetail: CBTransactionDetail? = if (tObject.originalTransDID.isNotEmpty() && origTransDetail != null) origTransDetail else tObject.parentObject?.transactionDetail
            if (oldTransDetail != null) {
                // Each card and authorization field below is copied from the older detail only
                // when the new one is empty or null, so values from the gateway reply are never
                // overwritten. The fields read with !! must be non-null.
                if (tDetail.account.isNullOrEmpty()) {
                    tDetail.account = oldTransDetail?.account
                }
                if (tDetail.authCode.isNullOrEmpty()) {
                    tDetail.authCode = oldTransDetail?.authCode
                }
                if (tDetail.cardHolderName!!.isEmpty()) {
                    tDetail.cardHolderName = oldTransDetail?.cardHolderName ?: ""
                }
                if (tDetail.cardType.isNullOrEmpty()) {
                    tDetail.cardType = oldTransDetail?.cardType
                }
                if (tDetail.maskedCardNumber!!.isEmpty()) {
                    tDetail.maskedCardNumber = oldTransDetail?.maskedCardNumber ?: ""
                }
                if (tDetail.merchantID!!.isEmpty()) {
                    tDetail.merchantID = oldTransDetail?.merchantID ?: ""
                }
                if (tDetail.token!!.isEmpty()) {
                    tDetail.token = oldTransDetail?.token ?: ""
                }
                if (tDetail.tokenExpiry!!.isEmpty()) {
                    tDetail.tokenExpiry = oldTransDetail?.tokenExpiry ?: ""
                }
                if (tDetail.entryMethod!!.isEmpty()) {
                    tDetail.entryMethod = oldTransDetail?.entryMethod ?: ""
                }
                if (tDetail.entryModeBitmap!!.isEmpty()) {
                    tDetail.entryModeBitmap = oldTransDetail?.entryModeBitmap ?: ""
                }
                if (tDetail.giftBalance.isNilOrZero()) {
                    tDetail.giftBalance = oldTransDetail?.giftBalance
                }
                // The expiry is copied to both cardExpDate and expDate, so the two stay equal, as
                // parseTSYSCCResponse also keeps them.
                if (tDetail.cardExpDate.isNullOrEmpty()) {
                    tDetail.cardExpDate = oldTransDetail?.cardExpDate
                    tDetail.expDate = tDetail.cardExpDate
                }
            }
        }

        return Pair(tObject, tDetail)
    }

    /// Fire a request for token sale with TSYS
    internal fun requestToTSYSTokenSale(model: MPPaymentRequestObject, completion: (response: Any?, err: MPError?) -> Unit) {
        val request: MPServiceRequest = tsysTokenPaymentRequest(model)
        val logDict = MPDeviceLogManager.createTransactionRequestLoging(model, request)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl, request.timeoutInterval, request.timeoutInterval, request.timeoutInterval)
        CoroutineScope(threadPool).launch {
            requestToTSYSTokenSale(request, logDict, completion)
        }
    }

    /**
     * Copies card, authorization and reference fields from the reply into the detail, and sets
     * each only when the key holds a String. Amount fields are taken only for matching actions.
     * The model is returned as given.
     */
    private fun parseTSYSCCResponse(detail: CBTransactionDetail, dict: LinkedTreeMap<String, Any?>, model: MPTransactionObject): Pair<CBTransactionDetail, MPTransactionObject> {
        var tModel = model
        var trasDetail = detail

        if (dict["merchantID"] is String) {
            trasDetail.merchantID = dict["merchantID"] as String
        }
        if (dict["cardHolderName"] is String) {
            trasDetail.cardHolderName = dict["cardHolderName"] as String
        }
        if (dict["expDate"] is String) {
            trasDetail.expDate = dict["expDate"] as String
            trasDetail.cardExpDate = trasDetail.expDate
        }
        if (dict["cardNumber"] is String) {
            trasDetail.maskedCardNumber = dict["cardNumber"] as String
        }
        if (dict["token"] is String) {
            trasDetail.token = dict["token"] as String
        }
        if (dict["cardType"] is String) {
            val cardType: String = dict["cardType"] as String
            // The gateway's short card code is mapped to a full card-type name before it is
            // stored.
            trasDetail.cardType = getCardTypeFfromShortName(cardType)
        }
        if (dict["responseCode"] is String) {
            trasDetail.responseCode = dict["responseCode"] as String
        }
        if (dict["authCode"] is String) {
            trasDetail.authCode = dict["authCode"] as String
        }
        if (dict["transactionID"] is String) {
            // The gateway's transactionID is stored as transactionRef. The tip and refund requests
            // later send it back as "transactionID".
            trasDetail.transactionRef = dict["transactionID"] as String
        }
        // A tip amount from the reply replaces the detail amount only when the action is TIPADD.
        if (dict["tip"] is String) {
            if (model.currentAction == MPTransactionAction.TIPADD) {
                trasDetail.amount = fromAnyToDouble(dict["tip"]) ?: 0.0
            }
        }
        val returnedAmount = fromAnyToDouble(dict["returnedAmount"])
        if (returnedAmount != null) {
            // A returned amount is used only for tip refunds, partial and full refunds and return
            // refunds.
            if (model.currentAction == MPTransactionAction.TIPREFUND || model.currentAction == MPTransactionAction.PARTIALREFUND || model.currentAction == MPTransactionAction.FULLREFUND || model.currentAction == MPTransactionAction.RETURN_REFUND) {
                trasDetail.amount = returnedAmount
            }
        }
        if (dict["taskID"] is String) {
            trasDetail.traceNumber = dict["taskID"] as String
        }

        dict["transactionTimestamp"] as? String
        if (dict["hostReferenceNumber"] is String) {
            trasDetail.hostReferenceNum = dict["hostReferenceNumber"] as String
        }
        // A nested transResponse map is read after the top-level keys, so its hostReferenceNumber
        // and taskID win when both are present.
        if (dict["transResponse"] is LinkedTreeMap<*, *>) {
            val dictResp = dict["transResponse"] as LinkedTreeMap<String, Any?>

            dictResp["transactionTimestamp"] as? String
            if (dictResp["hostReferenceNumber"] is String) {
                trasDetail.hostReferenceNum = dictResp["hostReferenceNumber"] as String
            }
            if (dictResp["hostResponseCode"] is String) {
                trasDetail.approvalCode = dictResp["hostResponseCode"] as String
            }
            if (dictResp["taskID"] is String) {
                trasDetail.traceNumber = dictResp["taskID"] as String
            }
            // processedAmount is applied last and for every action, so it overrides the tip or
            // returned amount set above.
            val processedAmount = fromAnyToDouble(dictResp["processedAmount"])
            if (processedAmount != null) {
                trasDetail.amount = processedAmount
            }
            fromAnyToDouble(dictResp["totalAmount"])
        }
        // Card fields missing from the reply are filled from the parent, the original transaction
        // or the stored card, after the reply's own values are set.
        setRemainingDataFromParent(model, trasDetail)
        return Pair(trasDetail, tModel)
    }

    /**
     * Maps the gateway's short card codes to display names, matching after toLower. Codes not
     * listed, including an empty string, are returned unchanged.
     */
    private fun getCardTypeFfromShortName(s: String): String {
        when (s.toLower()) {
            "v" -> return "VISA"
            "m" -> return "MASTERCARD"
            "x" -> return "AMERICAN EXPRESS"
            "j" -> return "JCB"
            "r" -> return "DISCOVER"
            "paypal" -> return "PAYPAL"
            "unionpay" -> return "UNIONPAY INTERNATIONAL"
            "ebt" -> return "EBT"
            "g" -> return "GIFT CARD"
            "d" -> return "UNKNOWN"
            else -> return s
        }
    }

    /**
     * Builds the token-sale request to the "apis/tsyssale" endpoint of the web-service base URL.
     * The body carries the card token, amount, expiry and holder together with location and
     * connection identifiers. The API key and secret go in the headers.
     */
    private fun tsysTokenPaymentRequest(request: MPPaymentRequestObject): MPServiceRequest {
        val sReq = MPServiceRequest()
        var urString = CBConstants.webServiceBaseURL
        urString = MPCommonFunctions.appendBaseURLSlashIfNotExist(urString) + "apis/tsyssale"
        sReq.serviceURl = urString

        val reqParams :HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
            this.put("token", request.token)
            this.put("locationID", MPLocationManager.locationID)
            this.put("commChannel", MPLocationManager.commChannel)
            this.put("amount", request.amount)
            this.put("expDate", request.expDate)
            this.put("cardHolder", request.cardHolderName)
            this.put("partnerID", MPCommonFunctions.portalAPIParterID)
            this.put("connID", MPCommonFunctions.bucketNameForAPIConnection)
        }

        // The parameter map is passed through withoutNulls before it is attached, so absent
        // request fields are not sent as null values.
        sReq.requestParams = (reqParams as Map<String, Any?>).withoutNulls()
        sReq.requestHeaders = hashMapOf(
            "apiSecret" to MPCommonFunctions.portalAPIAPIKeySecret.second,
            "apiKey" to MPCommonFunctions.portalAPIAPIKeySecret.first
        )
        return sReq
    }

    /**
     * Fills card fields in three steps with rising priority. The parent's detail fills only
     * blanks. A detail stored under originalTransDID then overwrites the card fields. Without one,
     * the request's saved card detail overwrites them instead.
     */
    private fun setRemainingDataFromParent(model: MPTransactionObject, detail: CBTransactionDetail) {
        model.parentObject?.transactionDetail?.let {
            if (detail.cardType.isNullOrEmpty()) {
                detail.cardType = it.cardType
            }
            if (detail.account.isNullOrEmpty()) {
                detail.account = it.account
            }
            if (detail.cardHolderName.isNullOrEmpty()) {
                detail.cardHolderName = it.cardHolderName
            }
        }
        // The lookup here uses MPLocationManager.locationID. A blank originalTransDID skips the
        // database read.
        val origDetail: CBTransactionDetail? = if (model.originalTransDID.isNotEmpty()) CouchbaseDBHelper.getTransactionDetailForTransID(model.originalTransDID, MPLocationManager.locationID) else null
        if (origDetail != null) {
            detail.account = origDetail.account
            detail.cardHolderName = origDetail.cardHolderName
            detail.cardType = origDetail.cardType
            detail.maskedCardNumber = origDetail.maskedCardNumber
            detail.merchantID = origDetail.merchantID
            detail.token = origDetail.token
            detail.tokenExpiry = origDetail.tokenExpiry
        } else if (model.cardDetail != null) {
            val cb = model.cardDetail!!
            detail.cardHolderName = cb.holderName ?: ""
            detail.cardType = cb.cardType
            // For a saved card, only the last four digits are stored as the masked number.
            detail.maskedCardNumber = cb.lastFour ?: ""
            detail.token = cb.token ?: ""
        }
    }

    //---------------------------------------------
    //---------------------------------------------/
    // My TSYS Online Payment (Token Sale)
    //---------------------------------------------/
    //---------------------------------------------

    fun createTsysTokenSaleRequest(ctx: Context, payReqObject: MPPaymentRequestObject) {
        // Same start as the manual sale: net amount and surcharge validation, then the token sale.
        val amount: Double = ((MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount)
        // The grossed-up amount from surcharge validation is then used by
        // TsysTokenSaleRequestCallback.
        payReqObject.run {
            this.amount = amount
            originalAmount = amount
        }
        MPPaymentManager.validateSurchargeAmount(payReqObject, TsysTokenSaleRequestCallback(payReqObject, this, ctx))
    }

    //---------------------------------------------
    //---------------------------------------------/
    // My TSYS Online Payment (tip request action)
    //---------------------------------------------/
    //---------------------------------------------

    fun createTipAdjustTransaction(payRequestObject: MPPaymentRequestObject, tipListener: TipPromptListener) {
        // Builds two linked objects. parentTrans describes the captured sale and tipTrans
        // describes the tip being applied to it. The tip request reads the parent's transaction
        // reference and paid amount through tipTrans.parentObject.
        var parentTrans = MPTransactionObject()
        var tipTrans = MPTransactionObject()
        payRequestObject.transDetail.let {
            tipTrans.ccTerminalModel = it?.ccTerminalModel ?: ""
        }
        tipTrans.ccTerminalType = payRequestObject.transDetail?.ccTerminalType ?: ""

        // The TIPADD or TIPEDIT action chosen here is reset in createATsysTipTransactionDocument,
        // where only tipApplied selects TIPEDIT.
        if (payRequestObject.olderTipExists.not()) {
            tipTrans.currentAction = MPTransactionAction.TIPADD
        } else {
            tipTrans.currentAction = MPTransactionAction.TIPEDIT
        }
        parentTrans.currentPayment = payRequestObject.payment
        parentTrans.currentOrder = payRequestObject.order
        parentTrans.isNoTip = payRequestObject.isNoTip
        payRequestObject.trans.let {
            // The gateway is matched case-insensitively against each enum rawValue. NONE is used
            // when the parent transaction is missing or its gateway is not known.
            parentTrans.gateway = MPPaymentGateway.values().firstOrNull { f -> f.rawValue.toUpper() == it?.gateWay?.toUpper() }
                    ?: MPPaymentGateway.NONE
            parentTrans.transaction = it //--- original/parent transaction
            parentTrans.transactionDetail = payRequestObject.transDetail
            parentTrans.actualPaidAmount = payRequestObject.transDetail?.amount ?: 0.0
            parentTrans.paymentType = it?.paymentType ?: ""
            parentTrans.currentAmount = it?.actualPaidAmount ?: 0.0
            parentTrans.referenceNumber = it?.referenceNumber ?: ""
        }

        tipTrans.parentObject = parentTrans
        tipTrans.paymentType = parentTrans.paymentType
        // The tip amount is carried as both currentAmount and actualPaidAmount. A null pre-tip
        // counts as 0.0, which createTsysTipRequest treats as "no tip".
        tipTrans.currentAmount = payRequestObject.preTipAmount ?: 0.0
        tipTrans.actualPaidAmount = payRequestObject.preTipAmount ?: 0.0
        tipTrans.transactionType = MPTransactionType.TIPADD
        tipTrans.preTipAmount = payRequestObject.preTipAmount
        tipTrans.preTipSurcharge = payRequestObject.tipSurCharge
        tipTrans.gateway = parentTrans.gateway
        tipTrans.checkID = payRequestObject.payment?.checkID ?: ""
        tipTrans.isNoTip = parentTrans.isNoTip
        tipTrans.currentOrder = parentTrans.currentOrder
        tipTrans.currentPayment = parentTrans.currentPayment
        tipTrans.referenceNumber = parentTrans.referenceNumber
        // One gateway object is resolved from the tip transaction and shared with the parent, so
        // both read the same gateway settings, such as enableTipWindow.
        val gatewayObj = MPPaymentManager.getTransactionGatewayObjectFromModel(tipTrans)
        tipTrans.gtWayObject = gatewayObj
        tipTrans.parentObject!!.gtWayObject = gatewayObj
        tipTrans.tipAdjust = true

        val topActivity = MPUtility.getTopActivity()
        // The dashboard activity is used as context when it is on top. Otherwise the app-wide
        // global context is used.
        val ctx: Context = if (topActivity is MPDashScreen) topActivity else MPGlobalCache.globalContext

        createTsysTipRequest(ctx, tipTrans, tipListener)
    }

    private fun createTsysTipRequest(ctx: Context, model: MPTransactionObject, listener: TipPromptListener) {
        // Counts as already refunded when, for a credit-card payment with a parent transaction, a
        // tip transaction on that parent has a paid amount above zero. The parent transactionID is
        // force-unwrapped.
        val isPartiallyRefunded = if (model.paymentType == MPOrderPayType.CREDIT_CARD.rawValue && model.parentObject?.transaction != null && model.currentPayment != null) (MPPaymentManager.getTipTransactions(model.currentPayment?.transactionList, model.parentObject?.transaction!!.transactionID!!)?.paidAmount
                ?: 0.0) > 0
        else false

        // A zero tip that is a plain add, with no earlier tip record, skips the gateway entirely.
        // The document is created from an empty reply.
        if (model.currentAmount.isNilOrZero() && model.transactionType == MPTransactionType.TIPADD && !isPartiallyRefunded) { // no tip and no refund record

            createATsysTipTransactionDocument(ctx,LinkedTreeMap<String, Any?>(), model, listener)
        } else {
            // The authorized amount sent along with the tip is the parent's paid amount less the
            // refundable amount reported for it. For example, 100.00 paid with 20.00 refundable
            // gives 80.00.
            var oldAuthAmount = model.parentObject?.transaction?.paidAmount ?: 0.0
            model.currentPayment?.let {
                if (it.transactionList != null) {
                    oldAuthAmount = oldAuthAmount - MPPaymentManager.getRefundableAmountForTransaction(model.parentObject?.transaction?.transactionID
                            ?: "", it.transactionList!!)
                    /// iff some refund transaction had happen and reduce amount for it
                }
            }
            QMessage.showLoader(localizedString(R.string.processing_tip) + "...")

            /// set correct value for tip

            if (MPCommonFunctions.disableNonCashAdjustmentOnTip == 0) {
                model.currentAmount += model.preTipSurcharge ?: 0.0
            } else {
                model.preTipSurcharge = 0.0
            }

            model.origTransAmnt = oldAuthAmount

            // The loader shown above is hidden on every outcome. On success, the document is built
            // only when the reply is a map. On failure, the error message is shown in a dialog.
            requestToTSYSTip(model) { response, error ->
                QMessage.hideLoader()
                if (error == null) {
                    if (response is LinkedTreeMap<*, *>) {
                        createATsysTipTransactionDocument(ctx,response as LinkedTreeMap<String, Any?>, model, listener)
                    }
                } else {
                    MPDialogManager.showSmallMessageDialog(null, null, error.displayMessage.toCapsWords())
                }
            }
        }
    }

    /**
     * Stamps the tip transaction as a TSYS credit-card tip and stores the reply. It then creates
     * the document, refreshes the shared paymentObject and runs the tip callback, in that order.
     */
    private fun createATsysTipTransactionDocument(ctx: Context,response: LinkedTreeMap<String, Any?>, transactionModel: MPTransactionObject, listener: TipPromptListener) {
        transactionModel.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
        transactionModel.gateway = MPPaymentGateway.TSYS
        transactionModel.responseObject = response
        transactionModel.currentAction = MPTransactionAction.TIPADD

        if (transactionModel.tipApplied) {
            transactionModel.currentAction = MPTransactionAction.TIPEDIT
        }
        val createdTrans = MPPaymentManager.createATransactionDocument(transactionModel)
        MPPaymentManager.paymentObject = createdTrans.currentPayment
        MPPaymentManager.handleCallbackAfterTipAddPayment(ctx,transactionModel, listener)
    }

    /**
     * Points the shared API service at this request's URL before the launch, then hands the
     * request and its log entry to the package-level tip call on the background thread.
     */
    private fun requestToTSYSTip(model: MPTransactionObject, completion: (response: Any?, err: MPError?) -> Unit) {
        val request: MPServiceRequest = tsysTipRequest(model)
        val reqString = request.toJsonString()
        val logDict = MPDeviceLogManager.createTransactionRequestLoging(model, reqString)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            com.torsabex.charge.managers.requestToTSYSTip(request, logDict, completion)
        }
    }

    /**
     * Builds the tip-adjustment request for the parent's TSYS transaction reference. When the
     * parent has no transaction, no URL or body parameters are set on the request, and only the
     * headers are set.
     */
    private fun tsysTipRequest(request: MPTransactionObject): MPServiceRequest {
        val sReq = MPServiceRequest()

        val urString = CBConstants.webServiceBaseURL
        var params = hashMapOf<String, Any?>()
        request.parentObject?.transaction?.let { transaction ->
            val transactionID = transaction.transactionRef ?: ""
            val traceNumber = transaction.traceNumber
            sReq.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(urString) + "apis/tsystipadjustment"
            // Formatting with Locale.US and "%.2f" keeps a dot as the decimal separator whatever
            // the device locale. For example, 10.3 is sent as "10.30".
            val tipAmount = String.format(Locale.US, "%.2f", request.currentAmount.roundTo2Decimal())
            params = hashMapOf("partnerID" to MPCommonFunctions.portalAPIParterID,
                    "tip" to tipAmount,
                    "commChannel" to MPLocationManager.commChannel,
                    "locationID" to MPLocationManager.locationID,
                    "transactionID" to transactionID
            )
            sReq.requestParams = params.withoutNulls()
        }

        // These entries go into params after requestParams was taken from it above.
        params["partnerID"] = MPCommonFunctions.portalAPIParterID
        params["connID"] = MPCommonFunctions.bucketNameForAPIConnection
        sReq.requestHeaders = hashMapOf(
            "apiKey" to MPCommonFunctions.portalAPIAPIKeySecret.first,
            "apiSecret" to MPCommonFunctions.portalAPIAPIKeySecret.second
        )

        return sReq
    }

    ///---------------------------------------------
    ///---------------------------------------------
    /// My TSYS Online Payment (refund request action)
    ///---------------------------------------------
    ///---------------------------------------------

    fun requestToTSYSRefund(model: MPTransactionObject, completion: (response: Any?, err: MPError?) -> Unit) {
        // Same sequence as the tip request: build, log, point the shared API service at the URL,
        // then launch on the background thread.
        val request: MPServiceRequest = tsysRefundRequest(model)
        val reqString = request.toJsonString()
        val logDict = MPDeviceLogManager.createTransactionRequestLoging(model, reqString)
        MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(request.serviceURl)
        CoroutineScope(threadPool).launch {
            com.torsabex.charge.managers.requestToTSYSRefund(request, logDict, completion)
        }
    }

    /**
     * Builds the refund request against the parent's TSYS transaction reference. The amount sent
     * includes the pre-computed surcharge.
     */
    private fun tsysRefundRequest(request: MPTransactionObject): MPServiceRequest {
        val sReq = MPServiceRequest()

        val urString = CBConstants.webServiceBaseURL
        var params = hashMapOf<String, Any?>()
        request.parentObject?.transaction?.let { transaction ->
            val transactionID = transaction.transactionRef ?: ""
            val traceNumber = transaction.traceNumber
            sReq.serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(urString) + "apis/tsysrefund"
            // For example, a 50.00 refund with a 1.50 surcharge sends "51.50".
            val voidAmount = request.currentAmount + (request.preSurcharge ?: 0.0)

            val refundAmount = String.format(Locale.US, "%.2f", voidAmount.roundTo2Decimal())

            params = hashMapOf("partnerID" to MPCommonFunctions.portalAPIParterID,
                    "commChannel" to MPLocationManager.commChannel,
                    "locationID" to MPLocationManager.locationID,
                    "transactionID" to transactionID,
                    "amount" to refundAmount
            )
            sReq.requestParams = params.withoutNulls()
        }

        params["partnerID"] = MPCommonFunctions.portalAPIParterID
        params["connID"] = MPCommonFunctions.bucketNameForAPIConnection
        sReq.requestHeaders = hashMapOf(
            "apiKey" to MPCommonFunctions.portalAPIAPIKeySecret.first,
            "apiSecret" to MPCommonFunctions.portalAPIAPIKeySecret.second
        )

        return sReq
    }


    /**
     * Sends the token sale on the IO dispatcher and shows its loader on the main thread first.
     * Every completion and loader hide runs on the main thread. The caller gets the inner "data"
     * map only on a confirmed approval. Any other reply is passed back whole with an MPError, and
     * an exception is passed back as the response itself.
     */
    fun requestToTSYSTokenSale(
        request: MPServiceRequest,
        reqLogObject: HashMap<String, Any?>,
        completion: (Any, MPError?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                requestToTSYSTokenSaleLoader()
            }
            val apiHelper = MPApiHelper

            when (val response = apiHelper.tsysCommonPaymentRequest(request)) {
                is UseCaseResult.Success -> {
                    withContext(Dispatchers.Main) {
                        MPDeviceLogManager.createTransactionResponseLoging(response.data, reqLogObject)
                        // Success needs three things: status 1, a map under "data", and a
                        // responseCode of exactly "A0000". Any other reply falls through to the
                        // error completion below.
                        if (fromAnyToInt(response.data["status"]) == 1 && response.data["data"] is LinkedTreeMap<*, *>) {
                            val mapData = response.data["data"] as LinkedTreeMap<String, Any?>
                            if (mapData["responseCode"] as? String == "A0000") {
                                // The completion runs before the loader is hidden, and the early
                                // return skips the error completion.
                                completion(response.data["data"] as LinkedTreeMap<String, Any?>, null)
                                QMessage.hideLoader()
                                return@withContext
                            }
                        }
                        // Prefer the server message, then the error name, then a generic error text
                        completion(
                            response.data,
                            MPError(
                                if (!((response.data["msg"] as? String).isNullOrEmpty())) response.data["msg"] as? String
                                    ?: "" else if (!((response.data["name"] as? String).isNullOrEmpty())) response.data["name"] as? String
                                    ?: "" else localizedString(
                                    R.string.unknown_error
                                )
                            )
                        )
                        QMessage.hideLoader()
                    }
                }

                is UseCaseResult.Error -> {
                    withContext(Dispatchers.Main) {
                        MPDeviceLogManager.createTransactionResponseLoging(response.exception, reqLogObject)
                        // On a request failure, the exception itself is passed as the response,
                        // and its message, or an empty string, becomes the error text.
                        completion(response.exception, MPError(response.exception.message ?: ""))
                        QMessage.hideLoader()
                    }
                }

                else -> {}
            }
        }
    }
}
