/*
 * Runs card payments, refunds and stored-token resales through a BBPOS card reader and its
 * gateway, then turns the results into transaction documents and details. A sale starts in
 * onBBPOSCreditPayment, which settles the amount, and in createBBPOSSaleRequest, which fills the
 * MPPaymentRequestObject. doCodeToCreatePreAuth records a CBTransactionRequest and sends either a
 * reader sale or, when the request carries a token, a REST resale. Reader results come back
 * through setCurrentResponse into the single currentCallback slot, so only one reader call can be
 * pending at a time. Approved results go to createBBPOSTransactionDocument, and
 * getTransactionDetailFromBBPOSResponse later maps the raw response map into a CBTransactionDetail
 * with tip, surcharge and refund amounts.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentCreditEntryType
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.helpers.CBEnums.MPSaleScreenAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.isGreaterThanZero
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPTerminalManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.cbmodels.CBTransactionRequest
import com.torsabex.charge.model.datamodels.MPPayModel
import com.torsabex.charge.retrofit.MPServiceRequest
import com.elvevo.core.CoreRefund
import com.elvevo.core.CoreSale
import com.elvevo.core.CoreSecureToken
import com.elvevo.core.common.enums.CoreError
import com.elvevo.core.common.enums.CoreTransactionInputMethod
import com.elvevo.core.common.enums.SignatureCollection
import java.math.BigDecimal
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * The only per-call state is currentRequest and currentCallback. onSaleTransaction and
 * doRefundOnBBPOS overwrite them and setCurrentResponse reads them, so a second reader call
 * started before the first answers replaces the first one's callback.
 */
object MPBBPOSHelper {

    private const val scanDevice = false
    /**
     * Single-thread dispatcher named my-bbpos-thread. authenticateForToken, resaleTransaction and
     * ResaleAuthCallback launch their network work on it, so those calls run one after another and
     * never in parallel.
     */
    val threadPoolPax: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor {
        Thread(it, "my-bbpos-thread")
    }.asCoroutineDispatcher()


    /**
     * Settles the tendered amount from the pay screen against the check balance, then goes through
     * promptToUseAuthorizedCardForBarTab, whose callback starts the sale request. Returns without
     * doing anything when the pay model has no context or the settled amount is not above zero.
     */
    fun onBBPOSCreditPayment(payModel: MPPayModel, payReqObject: MPPaymentRequestObject) {
        val ctx = payModel.ctx ?: return
        MPPaymentManager.apply {
            val topViewAmount = payScreenTopViewAmount
            enteredAmount = topViewAmount
            // A top-view amount of 0.0 means the full balance: with a balance of 40.00 the entered
            // amount becomes 40.00 and the pay screen's tendered amount is refreshed.
            if (topViewAmount == 0.0) {
                enteredAmount = MPAddOrderManager.currentCheckBalance
                updatePayScreenTenderedAmount()
            }
            // An amount above the balance is cut down to it: 55.00 against a 40.00 balance becomes
            // 40.00, while 15.00 is left as is.
            if ((enteredAmount ?: 0.0) > MPAddOrderManager.currentCheckBalance) {
                enteredAmount = MPAddOrderManager.currentCheckBalance
                updatePayScreenTenderedAmount()
            }
            // Stops when the settled amount is zero or negative, for example when the balance is
            // 0.00, so no sale request is built.
            if ((enteredAmount ?: 0.0) <= 0.0) {
                return
            }

            // Both callback arguments are ignored, so the sale request is built whatever the
            // prompt passes back, each time it calls back.
            promptToUseAuthorizedCardForBarTab { _, _ ->

                createBBPOSSaleRequest(payModel, payReqObject)
            }
        }
    }


    /**
     * Fills payReqObject from the pay model and the shared payment and order managers, computes
     * the surcharge, and after surcharge validation sends the request through
     * doCodeToCreatePreAuth. An approved response becomes a transaction document; an error only
     * hides the loader. It reads MPPaymentManager.enteredAmount, so that value must be set first,
     * as onBBPOSCreditPayment does.
     */
    internal fun createBBPOSSaleRequest(payModel: MPPayModel, payReqObject: MPPaymentRequestObject) {
        val ctx = payModel.ctx ?: return
        payReqObject.apply {

            currentAction = payModel.currentAction
            tenderType = payModel.tenderType

            // The full entered amount, kept apart from amount below. The surcharge and tip base
            // start from it, and the transaction document records it as currentAmount.
            val totalPayableAmount: Double = MPPaymentManager.enteredAmount ?: 0.0

            // The charged amount subtracts any bar-tab adjustment: 25.00 entered with a
            // barTabAdjustingAmount of 5.00 sends 20.00.
            amount = (MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount

            gateway = MPPaymentGatewayManager.creditPaymentGateway

            // When non-cash pricing leaves tax out, the surcharge and tip base use the current
            // check's amount without tax. currentCheck must then be non-null or the !! throws.
            val totalBalaceWithoutTax = if (MPCommonFunctions.isNonCashWithoutTax()) {
                MPCommonFunctions.getCalculatedAmountWithoutTax(
                    MPAddOrderManager.currentCheck!!,
                    totalPayableAmount
                )
            } else {
                totalPayableAmount
            }

            var surchargeAmount = 0.0

            // Surcharge applies only to SALE actions whose tender is not ebt. Every other action
            // or tender keeps 0.0, and that 0.0 is still written to surChargeAmount after
            // validation.
            if (payModel.currentAction == MPSaleScreenAction.SALE && payModel.tenderType != "ebt") {
                val totalBalance = totalBalaceWithoutTax
                surchargeAmount = MPCommonFunctions.getSurchargeAmount(totalBalance,
                    false,
                    gateway?.gatewayID)
            }

            applySurcharge = payModel.applySurcharge

            // With no current order or check the IDs are empty strings, and doCodeToCreatePreAuth
            // uses those empty IDs in its request-record lookup.
            orderID = MPAddOrderManager.currentOrder?.orderID ?: ""
            checkID = MPAddOrderManager.currentCheck?.checkID ?: ""

            MPPaymentGatewayManager.getCurrentGatewayByType(MPPaymentGatewayType.CREDIT)

            // Reads a stored card from customField["cardDetail"]. Any value that is not a HashMap
            // gives null instead of an exception.
            val cardDetail = payModel.customField?.get("cardDetail")?.let HashMap@{
                val temp = it as? HashMap<String, Any?> ?: return@HashMap null
                return@HashMap CBCardDetail().getObjectFromDictionary(temp)
            }

            if (payModel.type == CBEnums.MPPaymentGateway.PAYROC && MPPaymentManager.creditCardEntryType == MPPaymentCreditEntryType.CREDIT_MANUAL
                && payModel.origTransID.isNotEmpty()
            ) {

            }

            val transDetail = CouchbaseDBHelper.getTransactionDetailForTransID(payModel.origTransID, MPLocationManager.locationID)

            if (transDetail?.gatewayID != null && MPPaymentGatewayManager.getCurrentGatewayByID(transDetail.gatewayID!!) != null) {
                val gatewayObj = MPPaymentGatewayManager.getCurrentGatewayByID(transDetail.gatewayID!!)!!

                for (ac in CBEnums.MPPaymentGateway.values()) {
                    if (ac.rawValue == gatewayObj.name) {

                        break
                    }
                }
            } else if (cardDetail?.gatewayID != null) {
                MPPaymentGatewayManager.getCurrentGatewayByID(cardDetail.gatewayID!!)?.let { gatewayObj ->
                    for (ac in CBEnums.MPPaymentGateway.values()) {
                        if (ac.rawValue == gatewayObj.name) {
                            break
                        }
                    }
                }
            }

            // When charging an earlier transaction, its stored token and expiry are copied in. A
            // non-empty token makes doCodeToCreatePreAuth take the resale path instead of the
            // reader.
            if (payModel.origTransID.isNotEmpty()) {
                val transDetail = CouchbaseDBHelper.getTransactionDetailForTransID(
                    payModel.origTransID,
                    MPLocationManager.locationID
                )
                token = transDetail?.token ?: ""
                expDate = transDetail?.expDate ?: ""
                originalTransID = payModel.origTransID

            }

            // Checked before payType is overwritten two steps below, so an EBT payType set earlier
            // on the request, or on the pay model, still sets the EBT entry type.
            if (payReqObject.payType == MPOrderPayType.EBT.rawValue || payModel.payType == MPOrderPayType.EBT) {
                entryType = MPPaymentCreditEntryType.EBT
            }

            // From here on the request always carries the credit-card payType, which
            // doCodeToCreatePreAuth passes to its request-record lookup.
            payType = MPOrderPayType.CREDIT_CARD.rawValue
            // Tip base: the amount without tax when that pricing is on, otherwise the full entered
            // amount.
            totalAmountForTip = totalBalaceWithoutTax

            // Nothing further happens unless validation reports true. A false or null result
            // leaves the loader as it is and sends nothing.
            MPPaymentManager.validateSurchargeAmount(payReqObject) { _, isValid ->
                if (isValid == true) {
                    payReqObject.surChargeAmount = surchargeAmount
                    // The surcharge is stored only after validation passes. On success the
                    // response and this request go to createBBPOSTransactionDocument under the
                    // keys apiResponse and requestModel, which it reads back to copy the tip and
                    // surcharge fields.
                    doCodeToCreatePreAuth(payReqObject) { response, error ->
                        if (error == null) {
                            createBBPOSTransactionDocument(
                                ctx,
                                MPTransactionObject().apply {
                                    currentAmount = totalPayableAmount
                                    currentOrder = MPAddOrderManager.currentOrder
                                    transactionType = MPTransactionType.PAY
                                },
                                hashMapOf("apiResponse" to response, "requestModel" to payReqObject)
                            )
                        } else {
                            // A failed or declined payment only hides the loader here; this method
                            // shows no error message.
                            QMessage.hideLoader()
                        }
                    }
                }
            }
        }
    }


    /**
     * Finds or creates the CBTransactionRequest record for this order, check, gateway and pay
     * type, logs the outgoing request on it, and sends the payment. It sends a reader sale when
     * payReqObject.token is empty and a REST resale otherwise. completion receives the approved
     * response map or an MPError.
     */
    internal fun doCodeToCreatePreAuth(
        payReqObject: MPPaymentRequestObject,
        completion: (Any?, MPError?) -> Unit
    ) {
        var requestObject: CBTransactionRequest? = null

        // The lookup uses the transType the request already holds; transType is replaced with auth
        // or sale only after this step.
        requestObject =
            CouchbaseDBHelper.getTransactionRequestDocumentFromOrderID(
                payReqObject.orderID,
                payReqObject.checkID,
                payReqObject.gateway?.gatewayID ?: "",
                1,
                payReqObject.payType,
                payReqObject.transType
            )


        // A new record is built only when no match exists and transType, locationID, gateway name
        // and payType are all non-empty. Otherwise requestObject stays null and the steps that log
        // and save it are skipped.
        if (requestObject == null
            && payReqObject.transType.isNotEmpty()
            && payReqObject.locationID.isNotEmpty()
            && payReqObject.gateway?.name.isNullOrEmpty().not()
            && payReqObject.payType.isNotEmpty()
        ) {

            requestObject = CBTransactionRequest().getObjectFromDictonary(hashMapOf())
            requestObject.apply {
                docType = CBModelObjects.CB_DocType_TransactionRequest
                locationID = payReqObject.locationID
                dateCreated = MPUtility.currentMilliSecond
                createdBy = MPEmployeeManager.currentEmployeeID
                requestID = MPUtility.uniqueUuid
                gateWay = payReqObject.gateway?.name ?: ""
                payType = payReqObject.payType
                transactionType = payReqObject.transType
                orderID = payReqObject.orderID
                checkID = payReqObject.checkID
                appType = MPUtility.androidAppType
                amount = payReqObject.amount
                gatewayID = payReqObject.gateway?.gatewayID
                terminalID = MPTerminalManager.terminalID
                // A new record starts with progressStatus 1; the response handlers later set 2 for
                // approval and 3 for failure.
                progressStatus = 1
                transactionNumber = MPUtility.uniqueUuid
                status = 1
                deviceID = MPDeviceSettingManager.installtionID
            }

        }

        // A tab-opening request is sent as an auth, every other one as a sale.
        if (payReqObject.isTabInitializeRequest) {
            payReqObject.transType = "auth"
        } else {
            payReqObject.transType = "sale"
        }

        // refID ties the outgoing payment to the record's transactionNumber and is empty when
        // there is no record.
        payReqObject.refID = requestObject?.transactionNumber ?: ""
        requestObject?.apply {
            // Before anything is sent, the stored copy is marked with progressStatus 3, the value
            // the handlers use for failure. An approved response later saves 2.
            CouchbaseDBHelper.updateTransactionRequestDocumentWithPartialData(
                requestID, hashMapOf("progressStatus" to 3)
            )
        }
        // Built once here, so the same CoreSale is logged below and sent to the reader.
        val saleRequest = getSaleRequest(payReqObject)
        val logJson = MPDeviceLogManager.createTransactionRequestLoging(
            payReqObject, saleRequest.toJsonString()
        )

        // The request is converted to a map, appended to the record's reqList as JSON and saved.
        // If the conversion returns null, neither the log entry nor this save happens.
        requestObject?.apply {
            val saleRequestDict = MPUtility.convertToHashMap(saleRequest)
            saleRequestDict?.let {
                createTransactionRequestLog(it, this)
                CouchbaseDBHelper.saveTransactionRequestDocument(this)
            }
        }
        // An empty token means a card must be presented, so the sale goes to the reader, and
        // validateCommonResponse decides approval.
        if (payReqObject.token.isEmpty()) {
            onSaleTransaction(saleRequest) { response, apiError ->
                validateCommonResponse(response, saleRequest, requestObject, apiError, completion)
            }
        } else {
            // A stored token skips the reader: the gateway is authenticated and the token is
            // charged over REST. A response that is not a HashMap becomes the apiError, or a plain
            // Failed error when there is none.
            resaleTransaction({ _, response, apiError ->
                val resultMap = response as? HashMap<String, Any?>
                if (resultMap != null) {
                    validateResaleCommonResponse(resultMap, requestObject, completion)
                } else {
                    completion(null, apiError ?: MPError("Failed"))
                }
            }, payReqObject)
        }
    }

    /**
     * Stores the sale and its callback in the shared slots and starts the sale on the reader once
     * the device check passes. The result arrives later through setCurrentResponse, which calls
     * this completion.
     */
    private fun onSaleTransaction(
        request: CoreSale,
        completion: (response: HashMap<String, Any?>?, apiError: MPError?) -> Unit
    ) {
        // Uses the default scanDevice = true, so an unconnected reader is scanned for and
        // connected before the sale. If that fails, nothing is sent and completion is never
        // called.
        checkDeviceConnected {
            currentRequest = request
            currentCallback = completion
            MPBBPOSManager.inTransaction = true
            MPBBPOSManager.processSale(request)
        }
    }



    /**
     * Runs callback only once a reader is usable. The scanDevice parameter hides the object's
     * constant of the same name, so only the argument counts here.
     */
    private fun checkDeviceConnected(
        scanDevice: Boolean = true, callback: () -> Unit) {
        // With scanning turned off, an initialized SDK is enough and the connection state is not
        // checked.
        if (!scanDevice && MPBBPOSManager.bbposSDKInitialized) {
            callback()
        } else if (MPBBPOSManager.connectionLiveData.value == true) {
            callback()
        } else if (scanDevice) MPUtility.getTopActivity()?.let {
            MPBBPOSManager.scanAndConnectBBOPOS(
                true,
                it
            ) { isConnected ->
                if (isConnected == true) {
                    callback()
                }
            }
        }
        else MPUtility.getTopActivity()?.let {
            // Reached only when scanDevice is false and the SDK is not initialized; the same
            // connect call is made with scanning off.
            MPBBPOSManager.scanAndConnectBBOPOS(
                scanDevice,
                it
            ) { isConnected ->
                if (isConnected == true) {
                    callback()
                }
            }
        }
    }



    private fun getSaleRequest(request: MPPaymentRequestObject): CoreSale {
        val gateway = MPPaymentGatewayManager.creditPaymentGateway
        // BigDecimal.valueOf uses the double's decimal string, so 12.3 becomes exactly 12.3. The
        // amount is rounded to two decimals first.
        return CoreSale(BigDecimal.valueOf(request.amount.roundTo2Decimal())).apply {
            // Signature capture is off, and the reader accepts swipe, chip or tap for every sale
            // built here.
            isSignatureRequired = false
            signatureCollection = SignatureCollection.MANUAL
            transactionInputMethod = CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP
            // The tip chosen on the tip prompt is charged with the sale.
            request.preTipAmount?.takeIf { it > 0.0 }?.let { addTipWithAmount(BigDecimal.valueOf(it.roundTo2Decimal())) }
        }
    }

    private fun getReSaleRequest(request: MPPaymentRequestObject) =
        CoreSecureToken().apply {
            credentialsNumber = request.token
            merchantReference = request.merchantRef
        }

    /**
     * Builds a refund for currentAmount. The parent transaction's transactionRef becomes
     * uniqueRef; with no parent transaction neither uniqueRef nor reason is set.
     */
    private fun getRefundRequest(request: MPTransactionObject) =
        CoreRefund(BigDecimal.valueOf(request.currentAmount.roundTo2Decimal())).apply {
            request.parentObject?.transaction?.let {
                uniqueRef = it.transactionRef
                reason = "Actual"
            }
        }


    /**
     * Set by onSaleTransaction and doRefundOnBBPOS and called by setCurrentResponse. It is not
     * cleared after a response, so it stays set until the next reader call replaces it.
     */
    internal var currentCallback: ((HashMap<String, Any?>?, MPError?) -> Unit)? = null

    /**
     * The last CoreSale or CoreRefund handed to the reader.
     */
    internal var currentRequest: Any? = null



    /**
     * Decides whether a reader sale response is approved, records the outcome and the response log
     * on the request record, saves it, and calls completion with either the response map or an
     * MPError.
     */
    internal fun validateCommonResponse(
        coreSaleResponse: HashMap<String, Any?>?,
        coreSale: CoreSale,
        previousRequest: CBTransactionRequest?,
        error: MPError?,
        completion: (Any?, MPError?) -> Unit
    ) {
        if (coreSaleResponse != null) {
            // Approval needs all three: status READY, code A, and a bank response code of 00 or
            // 000. Anything else, such as code A with bank code 05, counts as declined.
            if (coreSaleResponse["status"] as? String == "READY" && coreSaleResponse["code"] == "A" &&
                (coreSaleResponse["bankResponseCode"] == "00" || coreSaleResponse["bankResponseCode"] == "000")) {
                previousRequest?.apply {
                    // progressStatus 2 marks the request record as approved; the failing branches
                    // set 3.
                    progressStatus = 2
                    createTransactionResponseLog(coreSaleResponse, previousRequest, "")
                    CouchbaseDBHelper.saveTransactionRequestDocument(previousRequest)
                }
                completion(coreSaleResponse, null)
            } else {
                // The message is the status and the result message on two lines; a missing value
                // prints as the text null.
                val errorStr = "${coreSaleResponse["status"] as? String}\n${coreSaleResponse["resultMessage"] as? String}"
                previousRequest?.apply {
                    progressStatus = 3
                    createTransactionResponseLog(coreSaleResponse, previousRequest, errorStr)
                    CouchbaseDBHelper.saveTransactionRequestDocument(previousRequest)
                }
                completion(null, MPError(errorStr))
            }
        } else {
            // With no response map the error's display message is used, or Failed when there is no
            // error either.
            val errorStr = error?.displayMessage ?: "Failed"
            previousRequest?.apply {
                progressStatus = 3
                createTransactionResponseLog(coreSaleResponse, previousRequest, errorStr)
                CouchbaseDBHelper.saveTransactionRequestDocument(previousRequest)
            }
            completion(null, MPError(errorStr))
        }
    }

    /**
     * Checks a REST resale response, whose result sits under transactionResult as a Gson
     * LinkedTreeMap. Approval needs status READY, resultCode A and processorResultCode 00 or 000.
     * Without transactionResult, the first entry of details supplies the error message.
     */
    internal fun validateResaleCommonResponse(
        resultMap: HashMap<String, Any?>,
        previousRequest: CBTransactionRequest?,
        completion: (Any?, MPError?) -> Unit
    ) {
        (resultMap["transactionResult"] as? LinkedTreeMap<String, Any?>)?.let { coreSaleResponse ->
            if (coreSaleResponse["status"] as? String == "READY"
                && coreSaleResponse["resultCode"] == "A"
                && (coreSaleResponse["processorResultCode"] == "00" || coreSaleResponse["processorResultCode"] == "000")) {
                // Approved: the record is marked 2, the whole response is logged and the record is
                // saved. completion gets the full result map, not only transactionResult.
                previousRequest?.apply {
                    progressStatus = 2
                    createTransactionResponseLog(resultMap, previousRequest, "")
                    CouchbaseDBHelper.saveTransactionRequestDocument(previousRequest)
                }
                completion(resultMap, null)
            } else {
                // Same two-line message format as validateCommonResponse, while the log entry
                // written below carries the fixed text Failed.
                val errorStr = "${coreSaleResponse["status"] as? String}\n${coreSaleResponse["resultMessage"] as? String}"
                previousRequest?.apply {
                    progressStatus = 3
                    createTransactionResponseLog(resultMap, previousRequest, "Failed")
                }
                completion(null, MPError(errorStr))
            }
        } ?: run {
            (resultMap["details"] as? ArrayList<LinkedTreeMap<String, Any?>>)?.firstOrNull()?.get("errorMessage")?.let { errorMsg ->
                (errorMsg as? String)?.let { errorStr ->
                    previousRequest?.apply {
                        // A string errorMessage in details[0] becomes the error; a value that is
                        // not a string gives Failed.
                        progressStatus = 3
                        createTransactionResponseLog(resultMap, previousRequest, errorStr)
                    }
                    completion(null, MPError(errorStr))
                } ?: run {
                    previousRequest?.apply {
                        progressStatus = 3
                        createTransactionResponseLog(resultMap, previousRequest, "Failed")
                    }
                    completion(null, MPError("Failed"))
                }
            } ?: run {
                // Neither transactionResult nor details[0].errorMessage is present, so the error
                // is Failed.
                previousRequest?.apply {
                    progressStatus = 3
                    createTransactionResponseLog(resultMap, previousRequest, "Failed")
                }
                completion(null, MPError("Failed"))
            }
        }
    }

    /**
     * Turns an approved payment response into the order's transaction records. resp must hold the
     * gateway response under apiResponse and the request under requestModel, as either an
     * MPPaymentRequestObject or an MPTransactionObject. With a null model only the pending restock
     * is applied and cleared. The loader is hidden in both cases.
     */
    internal fun createBBPOSTransactionDocument(
        ctx: Context,
        transactionModel: MPTransactionObject?,
        resp: HashMap<String, Any?>,
        originalTransID: String = "",
    ) {

        val responseObject = resp["apiResponse"]
        // Tip and surcharge values come from whichever request type requestModel holds; the two
        // casts exclude each other, so at most one copy runs.
        if (transactionModel != null) {
            (resp["requestModel"] as? MPPaymentRequestObject)?.let {
                transactionModel.apply {
                    preTipAmount = it.preTipAmount
                    preSurcharge = it.surChargeAmount
                    preTipSurcharge = it.tipSurCharge
                    isNoTip = it.isNoTip
                }
            }
            (resp["requestModel"] as? MPTransactionObject)?.let {
                transactionModel.apply {
                    preTipAmount = it.preTipAmount
                    preSurcharge = it.preSurcharge
                    preTipSurcharge = it.preTipSurcharge
                    isNoTip = it.isNoTip
                }
            }

            // Every document made here is a credit-card payment with gateway BBPOS and tab amount
            // 0.0. getTransactionDetailFromBBPOSResponse later parses the responseObject set here.
            transactionModel.apply {
                paymentType = CBEnums.MPOrderPayType.CREDIT_CARD.rawValue
                gateway = CBEnums.MPPaymentGateway.BBPOS
                tabAmount = 0.0
                this.responseObject = responseObject

                currentAction = MPTransactionAction.PAYMENT
                originalTransDID = originalTransID
            }

            // The new payment is set as MPPaymentManager's paymentObject before
            // handleCallBackAfterPayment runs.
            val transactionDoc = MPPaymentManager.createATransactionDocument(transactionModel)
            MPPaymentManager.paymentObject = transactionDoc.currentPayment
            MPPaymentManager.handleCallBackAfterPayment(ctx, transactionDoc)
        } else {

            // No transaction model: items marked for restock are put back, and the restock map is
            // then cleared whether or not it held anything.
            if (MPPaymentManager.getDictReStock() != null) {
                MPAddOrderManager.markQuantityReStockWithItemID(MPPaymentManager.getDictReStock()!!)

            }

            MPPaymentManager.setDictReStock(null)

        }
        QMessage.hideLoader()
    }

    /**
     * Appends the request, serialized to JSON, to reqList and creates the list on first use; a
     * null serialization adds an empty string.
     */
    private fun createTransactionRequestLog(requsts: HashMap<String, Any?>, transRequest: CBTransactionRequest) {

        if (transRequest.reqList == null) {
            transRequest.reqList = ArrayList()
        }
        transRequest.reqList?.add(requsts.toJsonString() ?: "")
    }



    /**
     * Entry point for reader results. It logs the three inputs, converts the response object to a
     * map and the error to an MPError carrying the CoreError as errorClass, and hands both to
     * currentCallback.
     */
    fun setCurrentResponse(coreSaleResponse: Any?, error: CoreError?, message: String?) {
        showLogs("responseBBPOScoreSaleResponse", coreSaleResponse.toJsonString() ?: "")
        showLogs("responseBBPOSerror", error.toJsonString() ?: "")
        showLogs("responseBBPOSmessage", message.toJsonString() ?: "")
        // A null response gives a null map, which validateCommonResponse treats as a failure.
        val hashMap = coreSaleResponse?.let { MPUtility.convertToHashMap(it) }
        // An MPError is made only when a CoreError is present; a message without an error leaves
        // mpError null.
        val mpError = error?.let { MPError(message ?: "").apply { errorClass = it } }
        currentCallback?.let {
            it(hashMap, mpError)
        }
        // inTransaction is cleared only after the callback has run, so during the callback it is
        // still true.
        MPBBPOSManager.inTransaction = false

    }

    /**
     * Builds the stored transaction detail for a reader or resale result. parseBBPOSCCResponse
     * first copies the response fields. The amount and surcharge are then reshaped by transaction
     * type and action, the returned object's amounts are set from the detail, and empty card
     * fields are filled from the original or parent transaction detail. currentOrder must be set.
     */
    fun getTransactionDetailFromBBPOSResponse(
        transObj: MPTransactionObject,
        transDet: CBTransactionDetail,
    ): Pair<MPTransactionObject, CBTransactionDetail> {
        val responseObject = transObj.responseObject
        // Only a HashMap responseObject is parsed; any other value leaves the detail's response
        // fields as they were.
        val parsedResponse = parseBBPOSCCResponse(transDet, if (responseObject is HashMap<*, *>) responseObject as? HashMap<String, Any?> else null, transObj)
        val mTransactionObject = parsedResponse.second
        val transactionDetail = parsedResponse.first
        when {
            // A tip adjustment records only the tip, not the whole authorization.
            mTransactionObject.transactionType == CBEnums.MPTransactionType.TIPADD -> {
                transactionDetail.cashRewardCharge = mTransactionObject.tipCashCharge

                if (mTransactionObject.preTipAmount != null) {
                    // The detail amount becomes the entered tip, for example 5.00, rounded.
                    transactionDetail.amount = mTransactionObject.preTipAmount?.roundTo2Decimal()


                    // With reward pay and a surcharge, the tip's surcharge is the new surcharge
                    // minus the parent's: 1.20 now against 1.00 on the parent leaves 0.20.
                    if (MPCommonFunctions.isRewardPayEnabled(mTransactionObject.gtWayObject?.gatewayID ?: "") && transactionDetail.surChargeFee.isGreaterThanZero()) {
                        transactionDetail.surChargeFee = transactionDetail.surChargeFee!!

                        mTransactionObject.preTipAmount?.let { tipamount ->
                            val surchargeAmount = transactionDetail.surChargeFee!!
                            var surchargeAmum = surchargeAmount
                            surchargeAmum -= mTransactionObject.parentObject?.transaction?.surChargeFee ?: 0.0

                            transactionDetail.apply {
                                surChargeFee = surchargeAmum.roundTo2Decimal()
                                amount = tipamount.roundTo2Decimal()
                            }
                        }
                    } else {
                        // Without reward pay, or with no surcharge, the tip surcharge computed
                        // before the request is stored instead.
                        transactionDetail.surChargeFee = mTransactionObject.preTipSurcharge?.roundTo2Decimal()
                    }
                } else {
                    // With no preTipAmount, the tip is the new authorized total minus what the
                    // parent paid: 55.00 - 50.00 = 5.00. The surcharged branch rounds and requires
                    // a parent transaction.
                    if (transactionDetail.surChargeFee.isNilOrZero() == false && transactionDetail.surChargeFee ?: 0.0 > 0) {
                        transactionDetail.amount = (transactionDetail.amount ?: 0.0).minus(mTransactionObject.parentObject!!.transaction!!.paidAmount ?: 0.0).roundTo2Decimal()
                        showLogs("transDetaildd33", "${transactionDetail.amount}")
                    } else {
                        transactionDetail.amount = (transactionDetail.amount ?: 0.0).minus(mTransactionObject.parentObject?.transaction?.paidAmount ?: 0.0)
                        showLogs("transDetaildd12", "${transactionDetail.amount}")
                    }
                }
            }
            (mTransactionObject.transactionType == CBEnums.MPTransactionType.REFUND ) -> {
                // Refunds carry the surcharge recorded before the request, and the amount is then
                // reduced to the part without surcharge.
                transactionDetail.surChargeFee = mTransactionObject.preSurcharge?.roundTo2Decimal()
                if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.PARTIALREFUND) {
                    transactionDetail.surChargeFee = mTransactionObject.preSurcharge?.roundTo2Decimal()
                    // Partial refund: 10.30 refunded with a 0.30 surcharge records 10.00.
                    transactionDetail.amount = (transactionDetail.amount ?: 0.0).minus(mTransactionObject.preSurcharge ?: 0.0).roundTo2Decimal()
                } else if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.FULLREFUND && MPCommonFunctions.isRewardPayEnabled(mTransactionObject.gtWayObject?.gatewayID ?: "")) {
                    // Full refund with reward pay. If a tip transaction belongs to the parent, the
                    // refund amount drops the surcharge and the tip with its surcharge; otherwise
                    // the requested currentAmount is recorded as is.
                    transactionDetail.apply {
                        surChargeFee = mTransactionObject.preSurcharge
                        if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.FULLREFUND && mTransactionObject.parentObject?.transaction?.transactionID != null && MPPaymentManager.getTipTransactions(
                                mTransactionObject.currentPayment?.transactionList,
                                mTransactionObject.parentObject?.transaction?.transactionID!!
                            ) != null
                        ) {
                            val tipTransaction = MPPaymentManager.getTipTransactions(
                                mTransactionObject.currentPayment?.transactionList,
                                mTransactionObject.parentObject?.transaction?.transactionID!!
                            )!!
                            // Tip plus its surcharge, for example 6.00 + 0.18 = 6.18. A refund of
                            // 58.50 with a 1.50 surcharge then records 58.50 - 1.50 - 6.18 =
                            // 50.82.
                            val tipAndTipSurcharge = (tipTransaction.paidAmount ?: 0.0) + (tipTransaction.surChargeFee ?: 0.0)
                            amount =
                                ((amount ?: 0.0).minus(mTransactionObject.preSurcharge ?: 0.0).minus(tipAndTipSurcharge)).roundTo2Decimal()
                        }
                        else {
                            amount = mTransactionObject.currentAmount.roundTo2Decimal()
                        }
                    }
                } else if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.FULLREFUND && mTransactionObject.parentObject?.transaction?.transactionID != null && MPPaymentManager.getTipTransactions(
                        mTransactionObject.currentPayment?.transactionList,
                        mTransactionObject.parentObject?.transaction?.transactionID!!
                    ) != null
                ) {
                    // Same subtraction without reward pay, taken whenever a tip transaction exists
                    // for the parent.
                    val tipTransaction = MPPaymentManager.getTipTransactions(mTransactionObject.currentPayment?.transactionList, mTransactionObject.parentObject?.transaction?.transactionID!!)
                    val tipAndTipSurcharge =
                        (tipTransaction?.paidAmount ?: 0.0) + (tipTransaction?.surChargeFee ?: 0.0)
                    transactionDetail.amount = ((transactionDetail.amount ?: 0.0).minus(mTransactionObject.preSurcharge ?: 0.0).minus(tipAndTipSurcharge)).roundTo2Decimal()
                } else if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.FULLREFUND && mTransactionObject.preSurcharge != null) {
                    // Full refund with no tip transaction: only the surcharge computed before the
                    // request is removed.
                    transactionDetail.amount =
                        ((transactionDetail.amount ?: 0.0).minus(mTransactionObject.preSurcharge!!)).roundTo2Decimal()
                } else {
                    // Any other refund records the requested amount.
                    transactionDetail.amount = mTransactionObject.currentAmount.roundTo2Decimal()
                }
            }
            (mTransactionObject.transactionType == CBEnums.MPTransactionType.TIPREFUND ) -> {

                // A partial tip refund drops the tip surcharge from the amount, so 5.15 with a
                // 0.15 surcharge records 5.00. A full tip refund records currentAmount whether or
                // not reward pay is on.
                if (mTransactionObject.currentAction != CBEnums.MPTransactionAction.FULLREFUND) {
                    transactionDetail.amount = (transactionDetail.amount ?: 0.0).minus(mTransactionObject.preTipSurcharge ?: 0.0).roundTo2Decimal()
                } else {

                    if (MPCommonFunctions.isRewardPayEnabled(mTransactionObject.gtWayObject?.gatewayID ?: "")) {

                        transactionDetail.amount = mTransactionObject.currentAmount.roundTo2Decimal()
                    } else {
                        transactionDetail.amount = mTransactionObject.currentAmount.roundTo2Decimal()

                    }
                }
                // The tip refund carries the tip surcharge and the parent's cash reward charge.
                transactionDetail.surChargeFee = mTransactionObject.preTipSurcharge?.roundTo2Decimal()
                transactionDetail.cashRewardCharge = mTransactionObject.parentObject?.transaction?.cashRewardCharge
            }
            (mTransactionObject.transactionType == CBEnums.MPTransactionType.VOID_BALANCE ) -> {
                // A balance void records the requested amount and the surcharge computed before
                // the request.
                transactionDetail.surChargeFee = mTransactionObject.preSurcharge?.roundTo2Decimal()
                transactionDetail.amount = mTransactionObject.currentAmount
            }
            (mTransactionObject.transactionType == CBEnums.MPTransactionType.VOID_BALANCE ) && mTransactionObject.currentAction == CBEnums.MPTransactionAction.VOID_BALANCE -> {
                transactionDetail.amount = mTransactionObject.currentAmount.roundTo2Decimal()
            }
            else -> {
                // Default, including plain payments: the tab amount is added.
                // createBBPOSTransactionDocument sets it to 0.0, so its payments are unchanged by
                // this step.
                transactionDetail.amount = (transactionDetail.amount ?: 0.0).plus(mTransactionObject.tabAmount).roundTo2Decimal()
            }
        }


        // Response values win; only empty entry fields take the transaction object's values.
        if (transactionDetail.entryMethod.length == 0) {
            transactionDetail.entryMethod = mTransactionObject.entryMethod
        }
        if (transactionDetail.entryModeBitmap.length == 0) {
            transactionDetail.entryModeBitmap = mTransactionObject.entryModeBitmap
        }
        // Payments are reworked again after the type switch, so this step decides the final
        // payment amount and surcharge.
        if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
            var gateway = ""
            mTransactionObject.gtWayObject?.gatewayID.let {
                gateway = it ?: ""
            }
            // With reward pay and a surcharge, the surcharge is split between sale and tip in
            // proportion to their amounts, and only the sale's part is kept.
            if (MPCommonFunctions.isRewardPayEnabled(gateway) && transactionDetail.surChargeFee.isGreaterThanZero()) {
                var surcharge = transactionDetail.surChargeFee!!
                // Example: surcharge 3.00, tip 10.00 and currentAmount 90.00 give 3.00 - 10.00 ×
                // 3.00 / 100.00 = 2.70, and the amount becomes 90.00.
                mTransactionObject.preTipAmount?.let { tipamount ->
                    surcharge -= tipamount * (transactionDetail.surChargeFee!!.div((tipamount + mTransactionObject.currentAmount)))
                }

                transactionDetail.surChargeFee = surcharge.roundTo2Decimal()
                transactionDetail.amount = mTransactionObject.currentAmount.roundTo2Decimal()
            } else {
                // Otherwise the charged total is unwound: 110.00 minus a 3.00 surcharge, a 0.30
                // tip surcharge and a 10.00 tip leaves 96.70, and the stored surcharge is the 3.00
                // computed before the request.
                transactionDetail.amount = (transactionDetail.amount ?: 0.0).minus(mTransactionObject.preSurcharge ?: 0.0).minus(mTransactionObject.preTipSurcharge ?: 0.0)

                mTransactionObject.preTipAmount?.let {
                    transactionDetail.amount = transactionDetail.amount?.minus(it)
                }
                transactionDetail.amount = transactionDetail.amount?.roundTo2Decimal()


                transactionDetail.surChargeFee = (mTransactionObject.preSurcharge ?: 0.0).roundTo2Decimal()
            }
        }
        // Returns record the requested amount less its surcharge: 20.60 with 0.60 records 20.00.
        if (mTransactionObject.transactionType == CBEnums.MPTransactionType.RETURN) {
            transactionDetail.surChargeFee = mTransactionObject.preSurcharge?.roundTo2Decimal()

            transactionDetail.amount = (mTransactionObject.currentAmount.minus(mTransactionObject.preSurcharge ?: 0.0)).roundTo2Decimal()

        }
        // For a balance void, currentAmount is set to the detail amount less the surcharge.
        if (mTransactionObject.currentAction == CBEnums.MPTransactionAction.VOID_BALANCE) {
            val surchargeAmount = mTransactionObject.preSurcharge ?: 0.0
            mTransactionObject.currentAmount = (transactionDetail.amount ?: 0.0) - surchargeAmount

            mTransactionObject.actualPaidAmount = (transactionDetail.amount ?: 0.0).roundTo2Decimal() - surchargeAmount.roundTo2Decimal()
        } else {
            mTransactionObject.currentAmount = transactionDetail.amount?.roundTo2Decimal() ?: 0.0
            mTransactionObject.actualPaidAmount = transactionDetail.amount?.roundTo2Decimal() ?: 0.0
        }

        // Whatever the branches above set, both fields end as the detail amount as stored, or 0.0
        // when it is null, and these are the values the returned object carries.
        mTransactionObject.currentAmount = transactionDetail.amount?: 0.0
        mTransactionObject.actualPaidAmount = transactionDetail.amount?: 0.0

        showLogs("transDetaildd", "${transactionDetail.amount}")

        // currentOrder must be non-null here or the !! throws. With an empty originalTransDID the
        // next check ignores the lookup result.
        val dTransDetail = CouchbaseDBHelper.getTransactionDetailForTransID(
            mTransactionObject.originalTransDID,
            mTransactionObject.currentOrder!!.locationID
        )

        // Fill fields missing from the response with the original (or parent) transaction's detail
        if (mTransactionObject.originalTransDID.isNotEmpty() && dTransDetail != null) {
            // Only empty fields are filled, so response values always win. The original
            // transaction's detail, when originalTransDID is set and the detail is found, takes
            // precedence over the parent's, and cardExpDate is also copied into expDate.
            transactionDetail?.let { detailRes ->
                dTransDetail.let { detailDate ->
                    if (detailRes.account.isNullOrEmpty()) {
                        detailRes.account = detailDate.account
                    }
                    if (detailRes.authCode.isNullOrEmpty()) {
                        detailRes.authCode = detailDate.authCode
                    }
                    if (detailRes.cardHolderName.isEmpty()) {
                        detailRes.cardHolderName = detailDate.cardHolderName
                    }

                    if (detailRes.cardType.isNullOrEmpty()) {
                        detailRes.cardType = detailDate.cardType
                    }

                    if (detailRes.maskedCardNumber.isEmpty()) {
                        detailRes.maskedCardNumber = detailDate.maskedCardNumber
                    }
                    if (detailRes.merchantID.isEmpty()) {
                        detailRes.merchantID = detailDate.merchantID
                    }
                    if (detailRes.token.isEmpty()) {
                        detailRes.token = detailDate.token
                    }
                    if (detailRes.tokenExpiry.isEmpty()) {
                        detailRes.tokenExpiry = detailDate.tokenExpiry
                    }
                    if (detailRes.entryMethod.isEmpty()) {
                        detailRes.entryMethod = detailDate.entryMethod
                    }
                    if (detailRes.entryModeBitmap.isEmpty()) {
                        detailRes.entryModeBitmap = detailDate.entryModeBitmap
                    }
                    if (detailRes.giftBalance.isNilOrZero()) {
                        detailRes.giftBalance = detailDate.giftBalance
                    }
                    if (detailRes.cardExpDate.isNullOrEmpty()) {
                        detailRes.cardExpDate = detailDate.cardExpDate
                        detailRes.expDate = detailRes.cardExpDate
                    }
                }
            }
        } else if (mTransactionObject.parentObject?.transactionDetail != null) {
            // Fallback source: the parent object's detail, copied field by field under the same
            // rule of filling only empty fields.
            transactionDetail?.let { detailRes ->
                mTransactionObject.parentObject?.let { transactionObject ->
                    transactionObject.transactionDetail?.let { detailDate ->
                        if (detailRes.account.isNullOrEmpty()) {
                            detailRes.account = detailDate.account
                        }
                        if (detailRes.authCode.isNullOrEmpty()) {
                            detailRes.authCode = detailDate.authCode
                        }
                        if (detailRes.cardHolderName.isEmpty()) {
                            detailRes.cardHolderName = detailDate.cardHolderName
                        }

                        if (detailRes.cardType.isNullOrEmpty()) {
                            detailRes.cardType = detailDate.cardType
                        }

                        if (detailRes.maskedCardNumber.isEmpty()) {
                            detailRes.maskedCardNumber = detailDate.maskedCardNumber
                        }
                        if (detailRes.merchantID.isEmpty()) {
                            detailRes.merchantID = detailDate.merchantID
                        }
                        if (detailRes.token.isEmpty()) {
                            detailRes.token = detailDate.token
                        }
                        if (detailRes.tokenExpiry.isEmpty()) {
                            detailRes.tokenExpiry = detailDate.tokenExpiry
                        }
                        if (detailRes.entryMethod.isEmpty()) {
                            detailRes.entryMethod = detailDate.entryMethod
                        }
                        if (detailRes.entryModeBitmap.isEmpty()) {
                            detailRes.entryModeBitmap = detailDate.entryModeBitmap
                        }
                        if (detailRes.giftBalance.isNilOrZero()) {
                            detailRes.giftBalance = detailDate.giftBalance
                        }
                        if (detailRes.cardExpDate.isNullOrEmpty()) {
                            detailRes.cardExpDate = detailDate.cardExpDate
                            detailRes.expDate = detailRes.cardExpDate
                        }
                    }
                }
            }
        }

        return Pair(mTransactionObject, transactionDetail)
    }

    /**
     * Copies gateway response keys onto the detail. Later keys overwrite earlier ones, so the
     * nested transactionResult and customerAccount maps of a resale response win over the flat
     * reader keys for amount, auth code, expiry, entry method, card number and card type. It
     * returns the same two objects it was given.
     */
    private fun parseBBPOSCCResponse(
        detail: CBTransactionDetail,
        dict: HashMap<String, Any?>?,
        transObject: MPTransactionObject
    ): Pair<CBTransactionDetail, MPTransactionObject> {
        var transdetail = detail
        var mTransactionObject = transObject

        // A null response map leaves the detail unchanged.
        dict?.let { it ->
            (it["cardholderReceipt"] as? LinkedTreeMap<String, Any?>)?.let {
                // The receipt's Authorisation Code is read from cardholderReceipt.transactionData
                // when both levels are maps.
                it["transactionData"] as? LinkedTreeMap<String, Any?>
            }?.let {
                it["Authorisation Code"] as? String
            }?.let {
                transdetail.authCode = it
            }


            (it["cardNumber"] as? String)?.let {
                // Only the last four characters are kept, so a masked number ending in 1234 stores
                // 1234; strings of three characters or fewer are ignored.
                if (it.length > 3) {
                    transdetail.maskedCardNumber = it.takeLast(4)
                }
            }

            (it["cardType"] as? String)?.let {
                transdetail.cardType = it
            }



            (it["orderId"] as? String)?.let {
                transdetail.transactionNumber = it
            }

            (it["uniqueRef"] as? String)?.let {
                transdetail.transactionRef = it
            }

            (it["uniqueReference"] as? String)?.let {
                // When both uniqueRef and uniqueReference are present, uniqueReference is kept
                // because it is set last.
                transdetail.transactionRef = it
            }


            // approvalCode is used only when the receipt gave no authorisation code.
            if (transdetail.authCode.isNullOrEmpty()) {

                (it["approvalCode"] as? String)?.let {
                    transdetail.authCode = it
                }
            }
            (it["response_aid_key"] as? String)?.let {
                transdetail.aid = it
            }


            // cvvResponseCode fills aid only when response_aid_key is missing or not a string.
            if (it["response_aid_key"] !is String) {
                (it["cvvResponseCode"] as? String)?.let {
                    transdetail.aid = it
                }
            }



            (it["invoiceNumber"] as? String)?.let {
                transdetail.invoiceNumber = it
            }

            (it["resultMessage"] as? String)?.let {
                transdetail.respString = it
            }

            (it["cardHolderName"] as? String)?.let {
                // The cardholder name is trimmed of surrounding spaces.
                transdetail.cardHolderName = it.trim()
            }

            (it["inputMethod"] as? String)?.let {
                transdetail.entryMethod = it
            }

            (it["secureTokenMerchantRef"] as? String)?.let {
                transdetail.responseTransRef = it
            }


            (it["secureTokenCredentialsNumber"] as? String)?.let {
                transdetail.token = it
            }

            (it["response_batch_key"] as? String)?.let {
                transdetail.batchID = it
            }

            (it["expiryDate"] as? String)?.let {
                // expiryDate fills both expiry fields; customerAccount.expiryDate, read later,
                // overrides them.
                transdetail.expDate = it
                transdetail.cardExpDate = it
            }


            (it["traceNumber"] as? String)?.let {
                transdetail.traceNumber = it
            }


            (it["response_mid_key"] as? String)?.let {
                transdetail.merchantID = it
            }

            (it["authorizedAmount"] as Any?).fromAnyToDouble()?.let {
                // The stored amount depends on the action. A plain payment keeps the authorized
                // amount, a tip add or edit records preTipAmount, a tip refund or partial refund
                // records the requested currentAmount, and everything else keeps the authorized
                // amount.
                val amt = if (mTransactionObject.currentAction == MPTransactionAction.PAYMENT && mTransactionObject.transactionType == MPTransactionType.PAY) {
                    it
                } else if ((mTransactionObject.currentAction == MPTransactionAction.TIPADD || mTransactionObject.currentAction == MPTransactionAction.TIPEDIT) &&
                    mTransactionObject.transactionType == MPTransactionType.TIPADD
                ) {
                    mTransactionObject.preTipAmount
                } else if (mTransactionObject.transactionType == MPTransactionType.TIPREFUND || mTransactionObject.currentAction == MPTransactionAction.PARTIALREFUND) {
                    mTransactionObject.currentAmount
                } else {
                    it
                }

                // Stored as a positive number, so a refund reported as -12.50 records 12.50; a
                // null pick, such as a missing preTipAmount, gives 0.0.
                transdetail.amount = (amt ?: 0.0).absoluteValue
            }


            (it["surcharge"] as? LinkedTreeMap<String, Any?>)?.let {
                (it["amount"] as Any?).fromAnyToDouble()?.let {
                    // A surcharge of zero or below leaves the existing surChargeFee in place.
                    if (it > 0.0) {
                        transdetail.surChargeFee = it
                    }
                }
            }




            (it["transactionResult"] as? LinkedTreeMap<String, Any?>)?.let {
                (it["authorizedAmount"] as Any?).fromAnyToDouble()?.let { amount ->

                    val amount = if (mTransactionObject.currentAction == MPTransactionAction.PAYMENT && mTransactionObject.transactionType == MPTransactionType.PAY) {
                        amount
                    } else if ((mTransactionObject.currentAction == MPTransactionAction.TIPADD || mTransactionObject.currentAction == MPTransactionAction.TIPEDIT) &&
                        mTransactionObject.transactionType == MPTransactionType.TIPADD
                    ) {
                        mTransactionObject.preTipAmount
                    } else if (mTransactionObject.transactionType == MPTransactionType.TIPREFUND || mTransactionObject.currentAction == MPTransactionAction.PARTIALREFUND) {
                        mTransactionObject.currentAmount
                    } else {
                        amount
                    }

                    // Same choice as for the flat authorizedAmount, applied to the resale result,
                    // which overrides the flat value when both exist.
                    transdetail.amount = amount?.absoluteValue ?: 0.0
                }


                (it["resultMessage"] as? String)?.let {
                    transdetail.responseText = it
                }

                (it["approvalCode"] as? String)?.let {
                    // The resale result's approval code replaces any auth code found earlier.
                    transdetail.authCode = it
                }
                (it["resultCode"] as? String)?.let {
                    transdetail.responseCode = it
                }
            }

            (it["customerAccount"] as? LinkedTreeMap<String, Any?>)?.let {
                (it["expiryDate"] as? String)?.let {
                    // The expiry from customerAccount overrides the flat expiryDate.
                    transdetail.expDate = it
                    transdetail.cardExpDate = it
                }

                (it["entryMethod"] as? String)?.let {
                    transdetail.entryMethod = it
                }

                (it["maskedPan"] as? String)?.let {
                    if (it.length > 3) {
                        // Same last-four rule as cardNumber.
                        transdetail.maskedCardNumber = it.takeLast(4)
                    }
                }


                (it["cardType"] as? String)?.let {
                    transdetail.cardType = it
                }


                (it["cardholderName"] as? String)?.let {
                    transdetail.cardHolderName = it
                }
            }
        }
        return Pair(transdetail, mTransactionObject)
    }


    /**
     * Refunds a parent transaction through the reader. The request is built from currentAmount and
     * the parent's transactionRef, and completion gets the reader's response map or error through
     * setCurrentResponse.
     */
    fun doRefundOnBBPOS(model: MPTransactionObject, completion: (response: Any?, err: MPError?) -> Unit) {

        val refundRequest = getRefundRequest(model)
        val logJson = MPDeviceLogManager.createTransactionRequestLoging(
            refundRequest, refundRequest.toJsonString()
        )
        // Passes scanDevice = false, so an initialized SDK lets the refund start with no
        // connection check or scan.
        checkDeviceConnected(false) {
            currentRequest = refundRequest
            currentCallback = { response, error -> completion(response, error) }
            MPBBPOSManager.inTransaction = true
            MPBBPOSManager.processRefund(refundRequest)
        }
    }


    /**
     * Gets an access token for the gateway. completion receives true with the token, or false with
     * a null token, so the failure message is dropped here.
     */
    fun authenticateForToken(
        gty: CBPaymentGateway?,
        completion: (status: Boolean?, accessToken: String?) -> Unit
    ) {

        // Named in full because, inside this object, the plain name would call this method itself.
        CoroutineScope(threadPoolPax).launch {
            // The request is built and sent by the file-level authenticateForToken, which passes
            // the token on success and the error message otherwise.
            com.torsabex.charge.helpers.payment.authenticateForToken(gty) { success, tokenOrMessage ->
                completion(success, if (success) tokenOrMessage else null)
            }
        }
    }

    /**
     * Builds the authenticate call for a gateway. The base URL is the gateway's own gateWayURL
     * when set; otherwise it is a localized URL, the test one for environment test, dev or sandbox
     * and the live one for any other value.
     */
    internal fun requestForAuthenticate(gty: CBPaymentGateway?): MPServiceRequest {
        // The return@run inside apply leaves the run block with the test URL; when the environment
        // does not match, apply returns the live URL itself.
        val gateWayURL = gty?.gateWayURL.takeIf { !it.isNullOrEmpty() } ?: kotlin.run {
            localizedString(R.string.gatewayLiveUrl).apply {
                if (gty?.environment == "test" || gty?.environment == "dev" || gty?.environment == "sandbox") {
                    return@run localizedString(R.string.gatewayTestUrl)
                }
            }
        }
        // The WORLDNET gateway signs in with apiKey and every other gateway with apiSecretKey; a
        // null key puts the text null after Basic.
        val key = if (gty?.name == CBEnums.MPPaymentGateway.WORLDNET.rawValue) {
            gty?.apiKey
        } else {
            gty?.apiSecretKey
        }

        return MPServiceRequest().apply {
            serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(gateWayURL) + "/api/v1/account/authenticate"
            pathUrl = "api/v1/account/authenticate"
            // The key goes after Basic exactly as stored; nothing here encodes it.
            requestHeaders = hashMapOf(
                "Content-Type" to "application/json",
                "Authorization" to "Basic $key"
            )
        }
    }

    /**
     * Authenticates first, then sends the token resale. The package-level resaleTransaction is
     * called by its full name because this private function has the same name.
     */
    private fun resaleTransaction(
        completion: (request: MPServiceRequest?, response: Any?, apiError: MPError?) -> Unit,
        payReqObject: MPPaymentRequestObject
    ) {
        authenticateForToken(
            payReqObject.gateway
        ) { status, accessToken ->
            if (status == true) {
                // The new token is kept on the request so requestForResale can put it in the
                // Bearer header.
                payReqObject.authToken = accessToken ?: ""
                val request = requestForResale(payReqObject)
                CoroutineScope(threadPoolPax).launch {
                    com.torsabex.charge.helpers.payment.resaleTransaction(request, completion)
                }
            } else {
                // A failed authentication reports a plain Failed error with no request or
                // response.
                completion(null, null, MPError("Failed"))
            }
        }
    }

    /**
     * Builds the REST payment that charges a stored card token. Unlike requestForAuthenticate, the
     * base URL always comes from the localized live or test URL, chosen by the credit gateway's
     * environment and never from gateWayURL.
     */
    internal fun requestForResale(payReqObject: MPPaymentRequestObject): MPServiceRequest {

        val gateway = MPPaymentGatewayManager.creditPaymentGateway
        var gateWayURL: String = localizedString(R.string.gatewayLiveUrl)

        if (gateway?.environment == "test" || gateway?.environment == "dev" || gateway?.environment == "sandbox") {
            gateWayURL = localizedString(R.string.gatewayTestUrl)
        }

        return MPServiceRequest().apply {
            serviceURl = MPCommonFunctions.appendBaseURLSlashIfNotExist(gateWayURL + "/api/v1/transaction/payments")
            requestHeaders = hashMapOf(
                "Content-Type" to "application/json",
                "Authorization" to "Bearer ${payReqObject.authToken}"
            )
            // orderId is the order's refNumber followed by a number from
            // MPUtility.getRandomNumber(100000, 999999); with no order the prefix is the text
            // null.
            val timeInMilli = MPUtility.getRandomNumber(100000, 999999)
            val str = "${payReqObject.order?.refNumber}$timeInMilli"

            // The amount is sent in dollars rounded to two places, not in cents, and the currency
            // is always USD. The terminal is the credit gateway's ccTerminalSN, or empty.
            requestParams = hashMapOf(
                "channel" to "WEB",
                "terminal" to (gateway?.ccTerminalSN ?: ""),
                "operator" to "Operator",
                "order" to hashMapOf(
                    "orderId" to str,
                    "currency" to "USD",
                    "totalAmount" to payReqObject.amount.roundTo2Decimal()
                ),
                "customerAccount" to hashMapOf<String, Any?>(
                    "payloadType" to "SECURE_CREDENTIALS",
                    "credentialsNumber" to payReqObject.token
                )
            )
        }
    }



    /**
     * Appends one entry per response to respList: the response as JSON, then ##customMessage = and
     * the message. A response {"status":"READY"} with message "" gives
     * {"status":"READY"}##customMessage = .
     */
    private fun createTransactionResponseLog(
        response: HashMap<String, Any?>?,
        transRequest: CBTransactionRequest,
        message: String?,
    ) {
        var currentResp = ""

        response?.let {

            it.toJsonString()?.let {
                currentResp += it
            }
        }

        // A null message adds no marker; an empty message still adds the marker with nothing after
        // it.
        message?.let {
            currentResp += "##customMessage = $it"

        }

        if (transRequest.respList == null) {
            transRequest.respList = ArrayList()
        }

        transRequest.respList?.add(currentResp)

    }


}
