/*
 * Reads cards through MPMagtekManager, builds processor-specific request bodies, sends them with
 * createMagensaServiceRequest, and turns the responses into transaction documents and details. A
 * payment usually runs from magensaMagtekRequest or createMagensaTokenSaleRequest through
 * surcharge validation into createMagensaRequest, which picks an MPApiHelper request by processor
 * and action. Reader output arrives through the completion block set in
 * setupCompletionblockForMagtekDevice, and the EMV start loop retries on a timer until the reader
 * is free. createTransactionDetailFromMagenaResponse parses the stored response, including the XML
 * processor response flattened by getTransactionExtraDataDict, then adjusts amounts for tips,
 * surcharges and refunds.
 */
package com.torsabex.charge.helpers.payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentProcessor
import com.torsabex.charge.helpers.CBEnums.MPSaleScreenAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.helpers.toCapsWords
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaxHelperManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBPaymentGateway
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import com.torsabex.charge.model.datamodels.MPPayModel
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.MPServiceRequest
import com.torsabex.charge.utils.MPEnums
import com.torsabex.charge.utils.xmltojsonlib.XmlToJson
import java.io.IOException
import java.util.Calendar
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.w3c.dom.NodeList

/**
 * This is a singleton, so removeCardBlockSent and enableDummyData are shared by every transaction
 * in the process.
 * Builds request bodies for Magensa gateway calls as nested maps, for later JSON serialization.
 * Each builder returns a one-element list. Missing gateway config or parent data becomes empty
 * strings instead of an error, so incomplete input still yields a request.
 * Builds the Magensa request bodies for the TSYS and First Data processors. Each builder returns a
 * list holding exactly one request map with Authentication and TransactionInput sections plus
 * method-specific ones. Nothing here sends the request.
 */
object MPMagTekHelper {

    /**
     * Forced back to false at the start of both swipe setups.
     */
    var enableDummyData: Boolean = false
    /**
     * Makes removeCardBlock hide the loader at most once per EMV start; startingEMVTransactionLoop
     * resets it to false.
     */
    internal var removeCardBlockSent = false

    /**
     * Starts a sale that charges the card token of an earlier transaction, origTransID, with the
     * current credit gateway. The rest happens in MagensaTokenSaleSurchargeHandler once the
     * surcharge is validated.
     */
    fun createMagensaTokenSaleRequest(ctx: Context, origTransID: String) {
        val payRequest = MPPaymentRequestObject()
        // The charged amount subtracts the bar-tab adjustment, so 30.00 entered with 10.00
        // adjusting sends 20.00; originalAmount records the same value.
        val amount = (MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount
        payRequest.amount = amount
        payRequest.originalAmount = amount
        payRequest.originalTransID = origTransID

        // Without a current credit gateway, payRequest.gateway keeps its default and the surcharge
        // lookup uses an empty gateway ID.
        MPPaymentGatewayManager.getCurrentGatewayByType(MPPaymentGatewayType.CREDIT)?.let {
            payRequest.gateway = it
        }

        var enteredAmount: Double = MPPaymentManager.enteredAmount ?: 0.0

        // The surcharge base leaves out tax when that pricing is on; currentCheck must then exist
        // or the !! throws.
        if (MPCommonFunctions.isNonCashWithoutTax()) {
            enteredAmount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, enteredAmount)
        }

        // Surcharge is computed only for SALE actions whose tender is not ebt, as read from the
        // new request's own fields; otherwise it is 0.0.
        val saleSurchargeAmount = if (payRequest.currentAction == MPSaleScreenAction.SALE && payRequest.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payRequest.gateway?.gatewayID ?: "", enteredAmount) else 0.0
        // The handler gets the computed surcharge, the request, origTransID, this helper and ctx,
        // and runs when validation finishes.
        MPPaymentManager.validateSurchargeAmount(
            payRequest,
            MagensaTokenSaleSurchargeHandler(
                saleSurchargeAmount,
                payRequest,
                origTransID,
                this,
                ctx
            )
        )
    }

    /**
     * Starts a reader payment. It settles the amount against the check balance as the BBPOS flow
     * does, then validates the surcharge with MagensaMagtekRequestHandler.
     */
    fun magensaMagtekRequest(ctx: Context, payReqObj: MPPaymentRequestObject) {
        val payScreenTopViewAmount = MPPaymentManager.payScreenTopViewAmount
        MPPaymentManager.enteredAmount = payScreenTopViewAmount  //use updated amount
        // 0.0 on the pay screen means the full balance, for example 40.00.
        if (payScreenTopViewAmount == 0.0) {  //0 check by using full amount
            MPPaymentManager.enteredAmount = MPAddOrderManager.getCurrentCheckBalance()
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        // An amount above the balance is cut to the balance, so 55.00 against 40.00 becomes 40.00.
        if ((MPPaymentManager.enteredAmount ?: 0.0) > MPAddOrderManager.getCurrentCheckBalance()) {
            MPPaymentManager.enteredAmount = MPAddOrderManager.getCurrentCheckBalance()
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        // Nothing happens for a zero or negative amount.
        if ((MPPaymentManager.enteredAmount ?: 0.0) <= 0.0)   //Amount Check
            return
        // The full entered amount is charged here, with no bar-tab adjustment subtracted, unlike
        // createMagensaTokenSaleRequest.
        payReqObj.amount = MPPaymentManager.enteredAmount ?: 0.0

        var enteredAmount: Double = MPPaymentManager.enteredAmount ?: 0.0

        if (MPCommonFunctions.isNonCashWithoutTax()) {
            enteredAmount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, enteredAmount)
        }

        val saleSurchargeAmount = if (payReqObj.currentAction == MPSaleScreenAction.SALE && payReqObj.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payReqObj.gateway?.gatewayID ?: "", enteredAmount) else 0.0
        MPPaymentManager.validateSurchargeAmount(
            payReqObj,
            MagensaMagtekRequestHandler(saleSurchargeAmount, this, ctx)
        )
    }

    /**
     * Charges the card behind an already authorized transaction, model, for the entered amount.
     * MPMagTekHelperAlreadyAuthorizedRequestLambda continues with model and payModel after
     * surcharge validation.
     */
    fun createMagensaAlreadyAuthorizedRequest(model: MPTransactionObject, payModel: MPPayModel?) {
        val enteredAmount = MPPaymentManager.enteredAmount
        val payRequest = MPPaymentRequestObject()
        payRequest.gateway = model.gtWayObject
        payRequest.amount = enteredAmount ?: 0.0
        payRequest.modelObject = model
        payRequest.originalAmount = model.currentAmount
        payRequest.originalTransID = model.originalTransDID
        // The original transaction's stored detail supplies the gateway reference, copied onto the
        // parent transaction, which the builders send as ReferenceTransactionID. Nothing is copied
        // when the detail or the parent transaction is missing.
        CouchbaseDBHelper.getTransactionDetailForTransID(
            model.originalTransDID,
            MPLocationManager.locationID
        )?.let {
            model.parentObject?.transaction?.transactionRef = it.transactionRef ?: ""
        }
        // Same tax rule for the surcharge base as the other entry points.
        var amount = MPPaymentManager.enteredAmount ?: 0.0

        if (MPCommonFunctions.isNonCashWithoutTax()) {
            amount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, amount)
        }

        val saleSurchargeAmount = if (payRequest.currentAction == MPSaleScreenAction.SALE && payRequest.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payRequest.gateway?.gatewayID ?: "", amount) else 0.0
        MPPaymentManager.validateSurchargeAmount(
            payRequest,
            MPMagTekHelperAlreadyAuthorizedRequestLambda(
                saleSurchargeAmount,
                model,
                payModel,
                this
            )
        )
    }

    /**
     * Creates the transaction document for a reader payment response; resp holds apiResponse and
     * requestModel. When createTransactionObject returns null for originalTransID, pending restock
     * items are applied and the restock map is cleared instead.
     */
    fun createMagensaTransactionDocument(
        ctx: Context,
        resp: Map<String, Any?>,
        originalTransID: String = ""
    ) {
        val apiResponse = resp["apiResponse"]
        MPPaymentManager.createTransactionObject(originalTransID)?.let { transaction ->
            (resp["requestModel"] as? MPPaymentRequestObject)?.let { payReq ->
                val gtWayTypeRawValue = payReq.gateway?.name ?: MPPaymentGateway.NONE.rawValue
                // Tip, surcharge, card data and gateway come from the payment request when
                // requestModel is one. Only when it is not does the MPTransactionObject branch
                // run, and it copies tip and surcharge alone.
                transaction.preTipAmount = payReq.preTipAmount
                transaction.preSurcharge = payReq.surChargeAmount
                transaction.preTipSurcharge = payReq.tipSurCharge
                transaction.isNoTip = payReq.isNoTip

                // The gateway is matched by its raw name; an unknown or missing name gives NONE.
                transaction.gateway = enumValues<MPPaymentGateway>().firstOrNull { it.rawValue == gtWayTypeRawValue } ?: MPPaymentGateway.NONE
                transaction.magtekData = payReq.magTekData
                transaction.magtekSwiperType = payReq.magtekSwiperType
                // The entry method comes from the reader data and is empty without it.
                transaction.entryMethod = payReq.magTekData?.entryMethod ?: ""
            } ?: run {
                (resp["requestModel"] as? MPTransactionObject)?.let { payModel ->
                    transaction.preTipAmount = payModel.preTipAmount
                    transaction.preSurcharge = payModel.preSurcharge
                    transaction.preTipSurcharge = payModel.preTipSurcharge
                }
            }

            transaction.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
            // responseObject is what createTransactionDetailFromMagenaResponse later reads back as
            // a HashMap.
            transaction.responseObject = apiResponse
            transaction.tabAmount = 0.0
            transaction.currentAction = MPTransactionAction.PAYMENT
            transaction.originalTransDID = originalTransID

            // The created payment becomes MPPaymentManager's paymentObject before the post-payment
            // callback runs.
            MPPaymentManager.createATransactionDocument(transaction).let { paymentResponse ->
                MPPaymentManager.paymentObject = paymentResponse.currentPayment
                MPPaymentManager.handleCallBackAfterPayment(ctx, paymentResponse)
            }

        } ?: run {
            if (MPPaymentManager.dictReStock != null)
                MPAddOrderManager.markQuantityReStockWithItemID(MPPaymentManager.dictReStock!!)
            MPPaymentManager.dictReStock = null
        }
    }

    /** Builds the Magensa Elavon sale request body for an encrypted card swipe. */
     fun magensaElavonSaleJsonSwipeRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any?>> {
        // Request Fields

        val customerCode = rqst.gateway?.customerCode ?: ""
        // Credentials default to empty strings, so a gateway without them still yields a request.
        val password = rqst.gateway?.gatewayPassword ?: ""
        val username = rqst.gateway?.gatewayUser ?: ""
        // Swipe values are passed as read; without reader data they are null entries in the map.
        val deviceSerialNumber = rqst.magTekData?.deviceSerialNumber
        val encryptedMagnePrint = rqst.magTekData?.encryptedMagneprint
        val magnePrintStatus = rqst.magTekData?.magneprintStatus
        val encryptedTrack1 = rqst.magTekData?.encryptedTrack1
        val encryptedTrack2 = rqst.magTekData?.encryptedTrack2
        val deviceKsn = rqst.magTekData?.deviceKSN ?: ""
        // Amount in cents as a string: 12.5 gives 1250.0 and then "1250". roundToInt absorbs
        // floating error such as 19.99 × 100 = 1999.0000000000002.
        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
        // createMagensaRequest fills this from the last stored record number for the gateway, or 0
        // when there is none.
        val lastRecordNumber = rqst.lastRecordNumber

        // Swipe Parsed Data
        val swipParsedData = HashMap<String, Any?>()

        // EncryptedCardSwipe
        val cardSwipeDetails = HashMap<String, Any?>()
        cardSwipeDetails["DeviceSN"] = deviceSerialNumber
        cardSwipeDetails["KSN"] = deviceKsn

        // AdditionalRequestData
        val additionalRequestData = HashMap<String, Any?>()
        val requestDataList = arrayListOf<HashMap<String, Any?>>()
        val requestDataHash = HashMap<String, Any?>()
        // A fixed key-value pair sent in the AdditionalRequestData list.
        requestDataHash["key"] = "EncryptionType"
        requestDataHash["value"] = "80"
        requestDataList.add(requestDataHash)
        additionalRequestData["AdditionalRequestData"] = requestDataList

        // Authentication
        val authHash = HashMap<String, Any?>()
        // Authentication sits at the top level of the request map, beside AdditionalRequestData.
        authHash["CustomerCode"] = customerCode
        authHash["Password"] = password
        authHash["Username"] = username
        additionalRequestData["Authentication"] = authHash

        cardSwipeDetails["MagnePrint"] = encryptedMagnePrint
        cardSwipeDetails["MagnePrintStatus"] = magnePrintStatus
        cardSwipeDetails["Track1"] = encryptedTrack1
        cardSwipeDetails["Track2"] = encryptedTrack2

        // The encrypted swipe fields go under CardSwipeInput.EncryptedCardSwipe.
        swipParsedData["EncryptedCardSwipe"] = cardSwipeDetails

        additionalRequestData["CardSwipeInput"] = swipParsedData

        // TransactionInputDetails
        val transactionInput = HashMap<String, Any?>()
        val transInputs = arrayListOf<HashMap<String, Any?>>()
        val transLastRcdInput = HashMap<String, Any?>()
        // The record number travels as a key-value pair in TransactionInputDetails.
        transLastRcdInput["key"] = "LastRecordNumber"
        transLastRcdInput["value"] = lastRecordNumber
        transInputs.add(transLastRcdInput)

        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = transInputs
        // TransactionType 1, the same number the TSYS builders send for a transType of sale.
        transactionInput["TransactionType"] = 1

        additionalRequestData["TransactionInput"] = transactionInput

        // Wrapped in a single-element list, the shape every builder here returns.
        val swipeServiceInput = ArrayList<HashMap<String, Any?>>()
        swipeServiceInput.add(additionalRequestData)
        return swipeServiceInput
    }

    /**
     * Builds the Magensa Elavon sale request body for EMV card data.
     */
    fun magensaElavonSaleJsonEMVRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any?>> {
        // Request Fields
        val customerCode = rqst.gateway?.customerCode ?: ""
        val password = rqst.gateway?.gatewayPassword ?: ""
        val username = rqst.gateway?.gatewayUser ?: ""
        val encryptedTrack1 = rqst.magTekData?.encryptedTrack1
        // Cents, computed as in the swipe body.
        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
        val lastRecordNumber = rqst.lastRecordNumber

        val dataInputMap = HashMap<String, Any?>()
        val authenticationMap = HashMap<String, Any?>()
        val encryptionInfoMap = HashMap<String, Any?>()

        // Authentication
        authenticationMap["CustomerCode"] = customerCode
        authenticationMap["Password"] = password
        authenticationMap["Username"] = username

        // EncryptionInputDetails
        encryptionInfoMap["EncryptionType"] = ""
        encryptionInfoMap["KSN"] = ""
        encryptionInfoMap["NumberOfPaddedBytes"] = 0.toString()

        // DataInput
        val baseRequestHash = HashMap<String, Any?>()
        baseRequestHash["Authentication"] = authenticationMap

        dataInputMap["EncryptionInfo"] = encryptionInfoMap
        // The EMV card data is carried in the reader data's encryptedTrack1 field.
        dataInputMap["Data"] = encryptedTrack1
        dataInputMap["DataFormatType"] = 0
        dataInputMap["IsEncrypted"] = true
        // DataFormatType 0, IsEncrypted true and PaymentMode 2 are fixed for this body.
        dataInputMap["PaymentMode"] = 2

        baseRequestHash["DataInput"] = dataInputMap


        // TransactionInputDetails
        val transactionInput = HashMap<String, Any?>()
        val transInputs = arrayListOf<HashMap<String, Any?>>()
        val transLastRcdInput = HashMap<String, Any?>()
        // Same LastRecordNumber pair as the swipe body.
        transLastRcdInput["key"] = "LastRecordNumber"
        transLastRcdInput["value"] = lastRecordNumber
        transInputs.add(transLastRcdInput)

        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = transInputs
        transactionInput["TransactionType"] = 1

        // There is no CardSwipeInput here; DataInput takes its place.
        baseRequestHash["TransactionInput"] = transactionInput

        val swipeServiceInput = ArrayList<HashMap<String, Any?>>()
        swipeServiceInput.add(baseRequestHash)

        return swipeServiceInput
    }

    /**
     * Builds a void for currentAmount using the parent detail's token. TransactionType is the text
     * VOID here, not a number, and TransactionInputDetails is an empty map.
     */
    fun magensaElavonVoidJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        // Cents, for example 20.00 becomes "2000".
        val amount = (rqst.currentAmount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gtWayObject?.processorName ?: ""
        val gatewayToken = rqst.parentObject?.transactionDetail?.token ?: ""
        val gatewayTransactionId = rqst.parentObject?.transaction?.transactionRef ?: ""

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // ADDITIONAL REQUEST DATA
        val additionalRequestData = ArrayList<String>()
        jsonObject["AdditionalRequestData"] = additionalRequestData

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        // CustomerTransactionID and both client certificate fields are sent empty.
        jsonObject["CustomerTransactionID"] = ""

        jsonObject["Token"] = gatewayToken

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amount
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = HashMap<String, Any>()
        // Sent as a string, while the other builders send numeric TransactionType values.
        transactionInput["TransactionType"] = "VOID"
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = ""
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * Refund body: the parent detail's token, currentAmount in cents, TransactionType 5 and the
     * LastRecordNumber detail. createMagensaRequest sets lastRecordNumber on the transaction
     * before its refund request is built.
     */
    fun magensaElavonRefundRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        val amount = (rqst.currentAmount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gtWayObject?.processorName ?: ""
        val gatewayToken = rqst.parentObject?.transactionDetail?.token ?: ""
        val lastRecordNumber = rqst.lastRecordNumber

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // ADDITIONAL REQUEST DATA
        val additionalRequestData = ArrayList<String>()
        jsonObject["AdditionalRequestData"] = additionalRequestData

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        jsonObject["CustomerTransactionID"] = ""

        jsonObject["Token"] = gatewayToken

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amount
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        // TransactionInputDetails is a list with one key-value map here, where the void sends an
        // empty map.
        val tempList = arrayListOf(hashMapOf("key" to "LastRecordNumber", "value" to lastRecordNumber))
        transactionInput["TransactionInputDetails"] = tempList
        // refund
        transactionInput["TransactionType"] = 5
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * Builds a TSYS card-swipe payment with Authentication, CardSwipeInput and TransactionInput
     * sections.
     */
    fun magensaTSYSAuthJsonSwipeRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gateway?.customerCode ?: ""
        val gatewayPassword = rqst.gateway?.gatewayPassword ?: ""
        val gatewayUser = rqst.gateway?.gatewayUser ?: ""

        val deviceSN = rqst.magTekData?.deviceSerialNumber ?: null
        val magnePrint = rqst.magTekData?.encryptedMagneprint ?: null
        val magnePrintStatus = rqst.magTekData?.magneprintStatus ?: null
        val track1 = rqst.magTekData?.encryptedTrack1 ?: null
        val track2 = rqst.magTekData?.encryptedTrack2 ?: null
        // KSN defaults to empty; the other swipe fields stay null without reader data.
        val ksn = rqst.magTekData?.deviceKSN ?: ""

        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
        // A transType of sale in any letter case gives 1; any other value, including an empty one,
        // gives 2.
        val transactionType = if (rqst.transType.toLower() == "sale") 1 else 2

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // ADDITIONAL REQUEST DATA
        val additionalRequestData = arrayListOf(hashMapOf("key" to "EncryptionType", "value" to "80"))
        jsonObject["AdditionalRequestData"] = additionalRequestData

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        // CARD SWIPE INPUT
        val cardSwipeInput = HashMap<String, Any>()
        val encryptedCardSwipe = HashMap<String, Any?>()
        // The reader's encrypted fields go under CardSwipeInput.EncryptedCardSwipe.
        encryptedCardSwipe["DeviceSN"] = deviceSN
        encryptedCardSwipe["KSN"] = ksn
        encryptedCardSwipe["MagnePrint"] = magnePrint
        encryptedCardSwipe["MagnePrintStatus"] = magnePrintStatus
        encryptedCardSwipe["Track1"] = track1
        encryptedCardSwipe["Track2"] = track2
        cardSwipeInput["EncryptedCardSwipe"] = encryptedCardSwipe

        jsonObject["CardSwipeInput"] = cardSwipeInput

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionType"] = transactionType
        jsonObject["TransactionInput"] = transactionInput
        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS EMV payment: DataInput with the EMV data replaces CardSwipeInput, and the
     * TransactionType rule is the same as for the swipe.
     */
    fun magensaTSYSAuthJsonEMVRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gateway?.customerCode ?: ""
        val gatewayPassword = rqst.gateway?.gatewayPassword ?: ""
        val gatewayUser = rqst.gateway?.gatewayUser ?: ""

        // The EMV data comes from encryptedTrack1.
        val track1 = rqst.magTekData?.encryptedTrack1 ?: null

        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
        val transactionType = if (rqst.transType.toLower() == "sale") 1 else 2

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        // DATA INPUT
        val dataInput = HashMap<String, Any?>()
        val encryptionInfo = HashMap<String, Any>()
        encryptionInfo["EncryptionType"] = ""
        encryptionInfo["KSN"] = ""
        encryptionInfo["NumberOfPaddedBytes"] = 0.toString()
        dataInput["EncryptionInfo"] = encryptionInfo
        dataInput["Data"] = track1
        dataInput["DataFormatType"] = 0
        dataInput["IsEncrypted"] = true
        dataInput["PaymentMode"] = 2

        jsonObject["DataInput"] = dataInput

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionType"] = transactionType
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS incremental authorization for a tab. It sends only the increase, currentAmount minus
     * tabAmount, and refers to the parent transaction.
     */
    fun magensaTsysIncrementalJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        val tip = rqst.tabAmount
        // Example: currentAmount 60.00 and tabAmount 50.00 send "1000"; equal values send "0".
        val amount = ((rqst.currentAmount - tip).roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gtWayObject?.processorName ?: ""
        val gatewayTransactionId = rqst.parentObject?.transaction?.transactionRef ?: ""

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // ADDITIONAL REQUEST DATA
        val additionalRequestData = ArrayList<String>()
        jsonObject["AdditionalRequestData"] = additionalRequestData

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        jsonObject["CustomerTransactionID"] = ""

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>();
        transactionInput["Amount"] = amount;
        transactionInput["ClientCertAsBase64String"] = "";
        transactionInput["ClientCertPassword"] = "";
        transactionInput["ProcessorName"] = processorName;
        transactionInput["TransactionInputDetails"] = ArrayList<Any>();
        // TransactionType 2, with ReferenceTransactionID set to the parent's gateway transaction
        // reference.
        transactionInput["TransactionType"] = 2;
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = gatewayTransactionId;
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS capture. For TIPADD the amount is the tip plus what the parent paid and its surcharge,
     * so the total of parent and tip is captured.
     */
    fun magensaTsysCaptureJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        var amtModified = rqst.currentAmount
        if (rqst.currentAction == MPTransactionAction.TIPADD) {
            val priTransactionAmount = rqst.parentObject?.transaction?.paidAmount ?: 0.00
            val priTransactionSurcharge = rqst.parentObject?.transaction?.surChargeFee ?: 0.00
            // Example: a 5.00 tip over a parent that paid 50.00 with a 1.50 surcharge gives 56.50,
            // sent as "5650".
            amtModified = amtModified + (priTransactionAmount + priTransactionSurcharge)
        }
        val amount = (amtModified.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gtWayObject?.processorName ?: ""
        val gatewayTransactionId = rqst.parentObject?.transaction?.transactionRef ?: ""
        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        jsonObject["CustomerTransactionID"] = ""

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        // Amount is sent only for TIPADD and TIPEDIT, and other captures omit it. For TIPEDIT the
        // amount is currentAmount alone.
        if (rqst.currentAction == MPTransactionAction.TIPADD
            || rqst.currentAction == MPTransactionAction.TIPEDIT
        ) {
            transactionInput["Amount"] = amount;
        }
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        var arrHashMap = ArrayList<HashMap<String, String>>()
        // TIPADD also sends the tip on its own in cents under the key tip, so 5.00 becomes "500".
        if (rqst.currentAction == MPTransactionAction.TIPADD) {
            val tip =
                (rqst.currentAmount.roundTo2Decimal() * 100).roundToInt().toString().trim()
            var hashMapTrans = HashMap<String, String>()
            hashMapTrans["key"] = "tip"
            hashMapTrans["value"] = tip
            arrHashMap.add(hashMapTrans)
        }
        transactionInput["TransactionInputDetails"] = arrHashMap
        // capture
        transactionInput["TransactionType"] = 3
        transactionInput["ReferenceAuthCode"] = ""
        // Refers to the parent transaction's gateway reference, which is empty when the parent has
        // none.
        transactionInput["ReferenceTransactionID"] = gatewayTransactionId
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS refund of currentAmount against the parent's gateway reference, with TransactionType 5.
     */
    fun magensaTsysRefundJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        val refundAmount = rqst.currentAmount
        val amount = (refundAmount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gtWayObject?.processorName ?: ""
        val gatewayTransactionId = rqst.parentObject?.transaction?.transactionRef ?: ""

        val jsonArray = ArrayList<HashMap<String,Any>>()
        val jsonObject = HashMap<String, Any>()

        // ADDITIONAL REQUEST DATA
        val additionalRequestData = ArrayList<String>()
        jsonObject["AdditionalRequestData"] = additionalRequestData

        // AUTHENTICATION
        val authentication = HashMap<String, Any>()
        authentication["CustomerCode"] = customerCode
        authentication["Password"] = gatewayPassword
        authentication["Username"] = gatewayUser
        jsonObject["Authentication"] = authentication

        jsonObject["CustomerTransactionID"] = ""

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        // A full refund sends no Amount; partial and tip refunds send it in cents.
        if (rqst.currentAction != MPTransactionAction.FULLREFUND) {
            transactionInput["Amount"] = amount;
        }
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = ArrayList<Any>()
        // refund
        transactionInput["TransactionType"] = 5
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = gatewayTransactionId
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS payment from a stored token, used when no card is read. It sends TransactionType 2 with
     * Token at the top level and no swipe or EMV data.
     */
    fun magensaTsysTokenResaleJsonRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any?>> {

        val gtWay = rqst.gateway
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        // createMagensaRequest fills rqst.token from the original transaction's stored detail
        // before its token resale request is built.
        val ccToken = rqst.token
        // The top-level roundTo2Decimal(x) form; cents follow as in the other builders.
        val cbAmount = roundTo2Decimal(rqst.amount)
        val amount = (cbAmount * 100).roundToInt().toString()
        val processorName = gtWay?.processorName ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any?>>()

        val objPayRequestDict = hashMapOf<String, Any?>()

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict

        objPayRequestDict["Token"] = ccToken

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = amount
        objTransactionInputDict["ProcessorName"] = processorName
        objTransactionInputDict["TransactionType"] = 2
        objPayRequestDict["TransactionInput"] = objTransactionInputDict
        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * TSYS void: TransactionType 4, with the parent's gateway reference and currentAmount in
     * cents.
     */
    fun magensaTsysVoidJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val amount = (roundTo2Decimal(rqst.currentAmount) * 100).roundToInt().toString()
        val processorName = gtWay?.processorName ?: ""
        val transactionRef = rqst.parentObject?.transaction?.transactionRef ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()
        val objPayRequestDict = hashMapOf<String, Any>()

        val arrAdditionalRequestData = arrayListOf<String>()
        objPayRequestDict["AdditionalRequestData"] = arrAdditionalRequestData

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict

        objPayRequestDict["CustomerTransactionID"] = ""

        val objTransInputDict = hashMapOf<String, Any>()
        objTransInputDict["Amount"] = amount
        objTransInputDict["ClientCertAsBase64String"] = ""
        objTransInputDict["ClientCertPassword"] = ""
        objTransInputDict["ProcessorName"] = processorName
        val arrTransactionInputDetails = arrayListOf<String>()
        objTransInputDict["TransactionInputDetails"] = arrTransactionInputDetails
        objTransInputDict["TransactionType"] = 4
        objTransInputDict["ReferenceAuthCode"] = ""
        objTransInputDict["ReferenceTransactionID"] = transactionRef

        objPayRequestDict["TransactionInput"] = objTransInputDict

        arrOutsidePayload.add(objPayRequestDict)

        return arrOutsidePayload
    }

    /**
     * Swipe payment for the FIRSTDATA processor, with TransactionType 2 and the same body layout
     * as the TSYS swipe.
     */
    fun magensaFirstDataAuthJsonSwipeRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gateway
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val magnePrint = rqst.magTekData
        val objectDeviceSN = magnePrint?.deviceSerialNumber
        val objectMagnePrint = magnePrint?.encryptedMagneprint
        val objectMagnePrintStatus = magnePrint?.magneprintStatus
        val objectTrack1 = magnePrint?.encryptedTrack1
        val objectTrack2 = magnePrint?.encryptedTrack2
        val objectKSN = magnePrint?.deviceKSN ?: ""
        val amount = (roundTo2Decimal(rqst.amount) * 100).roundToInt().toString()
        val finalAmount = if (amount.trim().toIntOrNull() != null) {
            amount.trim().toInt().toString()
        } else {
            amount
        }
        val processorName = gtWay?.processorName ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()
        val objPayRequestDict = hashMapOf<String, Any>()

        val objAdditionalRequestDataDict = hashMapOf<String, Any>()
        // The same EncryptionType pair as the other swipe bodies.
        objAdditionalRequestDataDict["key"] = "EncryptionType"
        objAdditionalRequestDataDict["value"] = "80"
        val arrAdditionalRequestData = arrayListOf<HashMap<String, Any>>(objAdditionalRequestDataDict)
        objPayRequestDict["AdditionalRequestData"] = arrAdditionalRequestData

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict

        val objCardSwipeInputDict = hashMapOf<String, Any>()
        val objEncryptedCardSwipeDict = hashMapOf<String, Any?>()
        objEncryptedCardSwipeDict["DeviceSN"] = objectDeviceSN
        objEncryptedCardSwipeDict["KSN"] = objectKSN
        objEncryptedCardSwipeDict["MagnePrint"] = objectMagnePrint
        objEncryptedCardSwipeDict["MagnePrintStatus"] = objectMagnePrintStatus
        objEncryptedCardSwipeDict["Track1"] = objectTrack1
        objEncryptedCardSwipeDict["Track2"] = objectTrack2
        objCardSwipeInputDict["EncryptedCardSwipe"] = objEncryptedCardSwipeDict
        objPayRequestDict["CardSwipeInput"] = objCardSwipeInputDict

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = finalAmount
        objTransactionInputDict["ProcessorName"] = processorName
        objTransactionInputDict["TransactionType"] = 2
        objPayRequestDict["TransactionInput"] = objTransactionInputDict
        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * EMV payment for the FIRSTDATA processor. It sends DataInput with the EMV data and
     * TransactionType 1.
     */
    fun magensaFirstDataAuthJsonEMVRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gateway
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val magnePrint = rqst.magTekData
        val objectTrack1 = magnePrint?.encryptedTrack1
        val amount = (roundTo2Decimal(rqst.amount) * 100).roundToInt().toString()
        val finalAmount = if (amount.trim().toIntOrNull() != null) {
            amount.trim().toInt().toString()
        } else {
            amount
        }
        val processorName = gtWay?.processorName ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()
        val objPayRequestDict = hashMapOf<String, Any>()
        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict

        val objDataInputDict = hashMapOf<String, Any?>()
        val objEncryptionInfoDict = hashMapOf<String, Any>()
        objEncryptionInfoDict["EncryptionType"] = ""
        objEncryptionInfoDict["KSN"] = ""
        objEncryptionInfoDict["NumberOfPaddedBytes"] = "0"
        objDataInputDict["EncryptionInfo"] = objEncryptionInfoDict

        // The EMV data comes from encryptedTrack1.
        objDataInputDict["Data"] = objectTrack1
        objDataInputDict["DataFormatType"] = 0
        objDataInputDict["IsEncrypted"] = true
        objDataInputDict["PaymentMode"] = 2
        objPayRequestDict["DataInput"] = objDataInputDict

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = finalAmount
        objTransactionInputDict["ProcessorName"] = processorName
        objTransactionInputDict["TransactionType"] = 1
        objPayRequestDict["TransactionInput"] = objTransactionInputDict

        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * Refund for the FIRSTDATA processor. It sends the parent detail's token, and the processor
     * response string stored on the parent detail as PayloadResponse.
     */
    fun magensaFirstDataRefundJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val amount = (roundTo2Decimal(rqst.currentAmount) * 100).roundToInt().toString()
        val finalAmount = if (amount.trim().toIntOrNull() != null) {
            amount.trim().toInt().toString()
        } else {
            amount
        }
        val processorName = gtWay?.processorName ?: ""
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
        // respString is the raw processor response saved by the response parsers, so this body
        // sends back what the original transaction returned; it is empty when missing.
        val respString = rqst.parentObject?.transactionDetail?.respString ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()
        val objPayRequestDict = hashMapOf<String, Any>()

        val objAdditionalRequestDataDict_PayloadResponse = hashMapOf<String, Any>()
        objAdditionalRequestDataDict_PayloadResponse["key"] = "PayloadResponse"
        objAdditionalRequestDataDict_PayloadResponse["value"] = respString
        val arrAdditionalRequestData = arrayListOf<HashMap<String, Any>>(objAdditionalRequestDataDict_PayloadResponse)
        objPayRequestDict["AdditionalRequestData"] = arrAdditionalRequestData

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict
        objPayRequestDict["CustomerTransactionID"] = ""
        objPayRequestDict["Token"] = token

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = finalAmount
        objTransactionInputDict["ClientCertAsBase64String"] = ""
        objTransactionInputDict["ClientCertPassword"] = ""
        objTransactionInputDict["ProcessorName"] = processorName

        val objTransactionInputDetailsDict = hashMapOf<String, Any>()

        objTransactionInputDict["TransactionInputDetails"] = objTransactionInputDetailsDict
        // Refund code 5, with an empty TransactionInputDetails map.
        objTransactionInputDict["TransactionType"] = 5

        objPayRequestDict["TransactionInput"] = objTransactionInputDict

        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * Capture for the FIRSTDATA processor: TransactionType 3, with the token and PayloadResponse
     * taken from the parent detail.
     */
    fun magensaFirstDataCaptureJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""

        var captureAmount = rqst.currentAmount
        when (rqst.currentAction) {
            CBEnums.MPTransactionAction.TIPADD -> {
                // TIPADD adds origTransAmnt, which createMagensaTipRequest sets from the parent's
                // paid amount and surcharge less its refundable amount. A 5.00 tip plus 51.50
                // captures 56.50, sent as "5650".
                captureAmount += rqst.origTransAmnt ?: 0.0
            }
            else -> {}
        }

        // Amount is sent in cents
        var amount = (roundTo2Decimal(captureAmount) * 100).roundToInt().toString().trim()
        if (amount.toIntOrNull() != null) {
            amount = amount.trim().toInt().toString()
        }

        val processorName = gtWay?.processorName ?: ""
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
        val respString = rqst.parentObject?.transactionDetail?.respString ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()
        val objPayRequestDict = hashMapOf<String, Any>()

        val objAdditionalRequestDataDict_PayloadResponse = hashMapOf<String, Any>()
        objAdditionalRequestDataDict_PayloadResponse["key"] = "PayloadResponse"
        objAdditionalRequestDataDict_PayloadResponse["value"] = respString
        val arrAdditionalRequestData =
            arrayListOf<HashMap<String, Any>>(objAdditionalRequestDataDict_PayloadResponse)
        objPayRequestDict["AdditionalRequestData"] = arrAdditionalRequestData

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict
        objPayRequestDict["CustomerTransactionID"] = ""
        objPayRequestDict["Token"] = token

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = amount
        objTransactionInputDict["ClientCertAsBase64String"] = ""
        objTransactionInputDict["ClientCertPassword"] = ""
        objTransactionInputDict["ProcessorName"] = processorName

        val objTransactionInputDetailsDict = hashMapOf<String, Any>()

        objTransactionInputDict["TransactionInputDetails"] = objTransactionInputDetailsDict
        objTransactionInputDict["TransactionType"] = 3

        objPayRequestDict["TransactionInput"] = objTransactionInputDict
        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * Void for the FIRSTDATA processor: TransactionType 4, with the parent's token and gateway
     * reference.
     */
    fun magensaFirstDataVoidJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val amount = (roundTo2Decimal(rqst.currentAmount) * 100).roundToInt().toString()
        val sAmount = if (amount.trim().toIntOrNull() != null) {
            amount.trim().toInt().toString()
        } else {
            amount
        }
        val processorName = gtWay?.processorName ?: ""
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
        val transactionRef = rqst.parentObject?.transaction?.transactionRef ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()

        val objPayRequestDict = hashMapOf<String, Any>()
        val arrAdditionalRequestData = arrayListOf<Map<String, Any>>()
        objPayRequestDict["AdditionalRequestData"] = arrAdditionalRequestData

        val objAuthenticationDict = hashMapOf<String, Any>()
        objAuthenticationDict["CustomerCode"] = customerCode
        objAuthenticationDict["Password"] = gatewayPassword
        objAuthenticationDict["Username"] = gatewayUser
        objPayRequestDict["Authentication"] = objAuthenticationDict

        objPayRequestDict["CustomerTransactionID"] = ""
        objPayRequestDict["Token"] = token

        val objTransactionInputDict = hashMapOf<String, Any>()
        objTransactionInputDict["Amount"] = sAmount
        objTransactionInputDict["ClientCertAsBase64String"] = ""
        objTransactionInputDict["ClientCertPassword"] = ""
        objTransactionInputDict["ProcessorName"] = processorName

        val objTransactionInputDetailsDict = hashMapOf<String, Any>()

        objTransactionInputDict["TransactionInputDetails"] = objTransactionInputDetailsDict
        objTransactionInputDict["TransactionType"] = 4
        objTransactionInputDict["ReferenceAuthCode"] = ""
        objTransactionInputDict["ReferenceTransactionID"] = transactionRef

        objPayRequestDict["TransactionInput"] = objTransactionInputDict

        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * Incremental authorization for the FIRSTDATA processor. It sends the increase only,
     * currentAmount minus tabAmount, in cents with TransactionType 2, along with the parent's
     * token and reference.
     */
    fun magensaFirstDataIncrementalJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>>? {
        val auth = rqst.gtWayObject?.customerCode ?: ""
        val pwd = rqst.gtWayObject?.gatewayPassword ?: ""
        val cred = rqst.gtWayObject?.gatewayUser ?: ""
        val mercntID = rqst.gtWayObject?.merchantID ?: ""
        val newAmt = rqst.tabAmount
        // Example: 75.00 current with a 60.00 tab sends "1500".
        var amt = (roundTo2Decimal(rqst.currentAmount - newAmt) * 100)
        val amountInCents = "${amt.roundToInt()}"
        val processor = rqst.gtWayObject?.processorName ?: ""
        val referenceTransactionID = rqst.parentObject?.transaction?.transactionRef ?: ""
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
        val list = ArrayList<HashMap<String, Any>>()

        val mainDic = HashMap<String, Any>()
        val authenticationDic = HashMap<String, Any>()
        val additionalRequestDataDic = arrayListOf<Any>()
        mainDic["AdditionalRequestData"] = additionalRequestDataDic
        authenticationDic["CustomerCode"] = "$auth"
        authenticationDic["Password"] = "$pwd"
        authenticationDic["Username"] = "$cred"
        mainDic["Authentication"] = authenticationDic
        mainDic["CustomerTransactionID"] = ""
        mainDic["Token"] = "$token"


        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amountInCents
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = "$processor"
        transactionInput["TransactionInputDetails"] = arrayListOf<Any>()
        transactionInput["TransactionType"] = 2
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = "$referenceTransactionID"
        mainDic["TransactionInput"] = transactionInput

        list.add(mainDic)
        return list
    }

    // Builds the Magensa request for the processor and transaction action,
    // then hands the finished request to the service call.
    fun createMagensaRequest(request: MPMagensaRequestObject, completion: (response: Any?, error: MPError?) -> Unit) {
        // completion is called once with an error on every refused path. A built request is logged
        // and sent, and its result is passed through.
        var request1: MPServiceRequest? = null
        // TSYS: payment, refund, tip, tab-adjust and bar-tab void requests each need their
        // matching input object, and a missing one ends with Request object not passed.
        if (request.processor == CBEnums.MPPaymentProcessor.TSYS) {
            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                // With reader data, the entry method picks swipe or EMV; any value other than the
                // swipe raw value is treated as EMV.
                if (payReq.magTekData != null) {
                    val entryMtd = payReq.magTekData?.entryMethod
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaTSYSSaleSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaTSYSSaleEMVRequest(payReq)
                    }
                } else {
                    // Without reader data but with an original transaction, its stored token is
                    // charged. With no stored detail, or no original ID, the payment is refused.
                    if (payReq.originalTransID.isNullOrEmpty() == false) {
                        val transDetails =
                            CouchbaseDBHelper.getTransactionDetailForTransID(payReq.originalTransID, MPLocationManager.locationID)
                        if (transDetails != null) {
                            // The token is written onto payReq itself, so the caller's request
                            // still carries it afterwards.
                            payReq.token = transDetails.token
                            request1 = MPApiHelper.magensaTSYSTokenResaleRequest(payReq)
                        } else {
                            completion(null, MPError("Magtek data not passed."))
                            return
                        }
                    } else {
                        completion(null, MPError("Magtek data not passed."))
                        return
                    }
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND || request.requestType == CBEnums.MPTransactionAction.TIPREFUND) {
                // Partial refunds and tip refunds share the TSYS refund request; no reader data is
                // needed.
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                if (request.isIncrementAuth) {
                    request1 = MPApiHelper.magensaTSYSIncrementalAuthRequest(trasObj)
                } else {
                    request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
                }
            } else if (
                (request.requestType == CBEnums.MPTransactionAction.VOID_BALANCE)
                && (request.transObject?.isForBarTab == true)
            ) {

                // Reached only for bar-tab voids; a VOID_BALANCE without isForBarTab falls through
                // to Request type not supported.
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSVoidRequest(trasObj)
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }

        } else if (request.processor == CBEnums.MPPaymentProcessor.FIRSTDATA) {

            // A FIRSTDATA payment needs reader data, and there is no token path for it here.
            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                if (payReq.magTekData != null) {
                    val entryMtd = payReq.magTekData?.entryMethod
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaFirstDataAuthSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaFirstDataAuthEMVRequest(payReq)
                    }
                } else {
                    completion(null, MPError("Magtek data not passed."))
                    return
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND || request.requestType == CBEnums.MPTransactionAction.TIPREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaFirstDataCaptureRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                if (request.isIncrementAuth) {
                    request1 = MPApiHelper.magensaTSYSIncrementalAuthRequest(trasObj)
                } else {
                    request1 = MPApiHelper.magensaTSYSCaptureRequest(trasObj)
                }
            } else if (
                (request.requestType == CBEnums.MPTransactionAction.VOID_BALANCE)
                && (request.transObject?.isForBarTab == true)
            ) {

                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }
                //Magtek data not required
                request1 = MPApiHelper.magensaTSYSVoidRequest(trasObj)
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }

        } else if (request.processor == CBEnums.MPPaymentProcessor.ELAVON) {
            // ELAVON: the payment and both refund types first look up the last record number for
            // this location and gateway.
            if (request.requestType == CBEnums.MPTransactionAction.PAYMENT) {
                val payReq = request.payReqObj
                if (payReq == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                if (payReq.magTekData != null) {
                    val gatewayID = payReq.gateway?.gatewayID ?: ""
                    // The stored detail's recordNum is sent as LastRecordNumber; no detail, or no
                    // number on it, gives 0.
                    var tdetail = CouchbaseDBHelper.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                    var lastNumber = 0
                    if (tdetail?.recordNum != null) {
                        lastNumber = tdetail.recordNum!!
                    }
                    payReq.lastRecordNumber = lastNumber


                    val entryMtd = payReq.magTekData?.entryMethod
                    if (entryMtd == MPMagtekEntryMethod.SWIPE.rawValue) {
                        request1 = MPApiHelper.magensaElavonSaleSwipeRequest(payReq)
                    } else {
                        request1 = MPApiHelper.magensaElavonSaleEMVRequest(payReq)
                    }
                } else {
                    completion(null, MPError("Magtek data not passed."))
                    return
                }
            } else if (request.requestType == CBEnums.MPTransactionAction.PARTIALREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                val gatewayID = trasObj.gtWayObject?.gatewayID ?: ""
                var tdetail = CouchbaseDBHelper.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                var lastNumber = 0
                if (tdetail?.recordNum != null) {
                    lastNumber = tdetail.recordNum!!
                }
                trasObj.lastRecordNumber = lastNumber

                //Magtek data not required
                request1 = MPApiHelper.magensaElavonRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.FULLREFUND) {
                val trasObj = request.transObject
                if (trasObj == null) {
                    completion(null, MPError("Request object not passed."))
                    return
                }

                val gatewayID = trasObj.gtWayObject?.gatewayID ?: ""
                var tdetail = CouchbaseDBHelper.getLastMagensaTransactionDetailForElavonRecordNumber(MPLocationManager.locationID, gatewayID)
                var lastNumber = 0
                if (tdetail?.recordNum != null) {
                    lastNumber = tdetail.recordNum!!
                }
                trasObj.lastRecordNumber = lastNumber

                //Magtek data not required
                request1 = MPApiHelper.magensaElavonRefundRequest(trasObj)
            } else if (request.requestType == CBEnums.MPTransactionAction.TIPADD){
                // TIPADD and TAB_ADJUST are refused for ELAVON before any request is built.
                completion(null, MPError("Request object not passed."))
                return
            } else if (request.requestType == CBEnums.MPTransactionAction.TAB_ADJUST){
                completion(null, MPError("Request object not passed."))
                return
            } else {
                completion(null, MPError("Request type not supported."))
                return
            }
        } else {
            // Processors other than TSYS, FIRSTDATA and ELAVON, including NONE, are refused.
            completion(null, MPError("Processor not supported."))
            return
        }

        // The log entry is made from the original request object and the built service request,
        // and completion then receives the service result unchanged.
        if (request1 != null) {
            val msg = MPDeviceLogManager.createTransactionRequestLoging(request, request1)
            createMagensaServiceRequest(request1) { response, error ->
                completion(response, error)
            }
        }
    }

    /**
     * Wraps a payload in the nested map used for PayloadInfo: the payload inside a CDATA section,
     * a fixed form-encoded Content-Type header, and the gateway URL as Uri.
     */
    fun createMagtekRequestBody(gateway: CBPaymentGateway, payload: String): HashMap<String, Any> {
        return hashMapOf(
            "dec:NetworkProtocolType" to "HTTP",
            "dec:TCPIPInfo" to "",
            "dec:Payload" to "<![CDATA[$payload]]>",
            "dec:HTTPInfo" to hashMapOf(
                "dec:Headers" to hashMapOf(
                    "sys:KeyValuePairOfstringstring" to hashMapOf(
                        "sys:key" to "Content-Type",
                        "sys:value" to "application/x-www-form-urlencoded; charset=utf-8"
                    )
                )
            ),
            "dec:Uri" to (gateway.gateWayURL ?: "")
        )
    }

    /**
     * Maps reader data onto the encrypted-swipe fields, with IsReturnCardID fixed at "0".
     */
    fun getCardSwipeData(cardData: MPMagtekCardData): HashMap<String, Any> {
        return hashMapOf(
            "dec:DeviceSN" to cardData.deviceSerialNumber,
            "dec:KSN" to cardData.deviceKSN,
            "dec:MagnePrint" to cardData.encryptedMagneprint,
            "dec:MagnePrintStatus" to cardData.magneprintStatus,
            "dec:Track1" to cardData.encryptedTrack1,
            "dec:Track2" to cardData.encryptedTrack2,
            "dec:IsReturnCardID" to "0"
        )
    }

    /**
     * Builds a nested map for a card-swipe body whose keys carry soapenv, tem and dec prefixes.
     */
    fun getCardSwipeFullData(cardData: MPMagtekCardData, gateway: CBPaymentGateway, payload: String): HashMap<String, Any> {
        // All gateway credentials are required; otherwise an empty body is returned
        val gatewayInfo = gateway.gatewayInfo
        if (gatewayInfo == null || gatewayInfo.customerCode == null || gatewayInfo.userName == null ||
                gatewayInfo.password == null || gatewayInfo.customerTransactionID == null) {
            return hashMapOf("soapenv:Body" to "")
        }

        val customerCode = gatewayInfo.customerCode ?: ""
        val password = gatewayInfo.password ?: ""
        val userName = gatewayInfo.userName ?: ""
        val customerTransactionId = gatewayInfo.customerTransactionID ?: ""

        // Authentication and CustomerTransactionID appear twice: inside the single
        // ProcessCardSwipeInput and on the request itself.
        return hashMapOf(
            "soapenv:Body" to hashMapOf(
                "tem:ProcessCardSwipe" to hashMapOf(
                    "tem:ProcessCardSwipeRequest" to hashMapOf(
                        "dec:ProcessCardSwipeInputs" to hashMapOf(
                            "dec:ProcessCardSwipeInput" to hashMapOf(
                                "dec:BillingLabel" to "billing",
                                "dec:CustomerTransactionID" to customerTransactionId,
                                "dec:EncryptedCardSwipe" to getCardSwipeData(cardData),
                                "dec:Authentication" to hashMapOf(
                                    "dec:CustomerCode" to customerCode,
                                    "dec:Password" to password,
                                    "dec:Username" to userName
                                ),
                                "dec:PayloadInfo" to createMagtekRequestBody(gateway, payload)
                            )
                        ),
                        "dec:CustomerTransactionID" to customerTransactionId,
                        "dec:Authentication" to hashMapOf(
                            "dec:CustomerCode" to customerCode,
                            "dec:Password" to password,
                            "dec:Username" to userName
                        )
                    )
                )
            )
        )
    }

    /**
     * Prepares the reader for a swipe and registers the completion that delivers the card data.
     * Reports hardware not attached when there is no hardware object or the reader is not
     * connected.
     */
    fun setupSwipeMagtekCardFunctionality(payReqObject: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        enableDummyData = false

        payReqObject.gateway?.let {
            // For a connected Bluetooth MAGENSA gateway with a terminal IP, a new hardware object
            // replaces the old one, typed from the gateway's terminal model.
            if (it.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue && !it.ccTerminalIP.isNullOrEmpty() && it.networkType == CBEnums.MPPaymentGatewayNetworkType.BLUETOOTH.rawValue && MPMagtekManager.isConnected) {
                MPMagtekManager.objHardware = MPMagtekHardwareObject()
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel ?: "")
            }
        }

        if (MPMagtekManager.objHardware != null && MPMagtekManager.isConnected) {

            // An idynamo terminal with no processor set gets the completion block directly. Every
            // other case sends the reader command "580101" first and registers the block in that
            // command's callback.
            if (payReqObject.gateway?.processor.isNullOrEmpty() && payReqObject.gateway?.ccTerminalModel == "idynamo") {
                setupCompletionblockForMagtekDevice(payReqObject, completion)
            } else {
                MPMagtekManager.sendCommand("580101") {
                    setupCompletionblockForMagtekDevice(payReqObject, completion)
                }
            }
        } else {
            completion(null, MPError(localizedString(R.string.hardware_terminal_is_not_attached)))
        }
    }

    /**
     * Starts a card read for the request's swiper type. It checks the gateway and hardware,
     * cancels any running reader transaction, starts EMV after one second, and registers the
     * completion that receives the card data.
     */
    fun createMagtekRequestToGetSwipeData(payReqObject: MPPaymentRequestObject, completion: (Any?, MPError?) -> Unit) {
        enableDummyData = false

        payReqObject.gateway?.let {
            // Connected Bluetooth MAGENSA gateways with a terminal IP and model get a new hardware
            // object; otherwise only the existing object's model type is refreshed.
            if (it.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue && it.networkType == CBEnums.MPPaymentGatewayNetworkType.BLUETOOTH.rawValue && !it.ccTerminalIP.isNullOrEmpty() && it.ccTerminalModel != null && MPMagtekManager.isConnected) {
                MPMagtekManager.objHardware = MPMagtekHardwareObject()
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel!!)
            } else {
                // When objHardware exists, ccTerminalModel must be non-null or the !! throws. With
                // no hardware object, Kotlin skips the whole safe-call assignment, right side
                // included.
                MPMagtekManager.objHardware?.modelType = MPMagtekManager.getSwipeTypeFromTerminalModel(payReqObject.gateway?.ccTerminalModel!!)
            }
        } ?: run {
            // No gateway: completion reports that none is assigned, and the method returns.
            completion(null, MPError(localizedString(R.string.payment_gateway_is_not_assigned)))
            return
        }

        if (MPMagtekManager.objHardware != null) {
            if (MPMagtekManager.isMagtekAccessaryAttached()) {

                // Hardware whose model type differs from the request's swiper type is refused with
                // a terminal-mismatch error.
                if (MPMagtekManager.objHardware!!.modelType != payReqObject.magtekSwiperType) {
                    if (enableDummyData) {
                        val dummyCardData = MPMagtekCardData()
                        dummyCardData.entryMethod = MPMagtekEntryMethod.EMV.rawValue
                        dummyCardData.encryptedTrack1 = "029df9820299dfdf540a00000000000000000000dfdf550182dfdf250f423531374344373034313932314141fa82026ff082026bf105dfdf1a0101f88201bedfdf598201a06df051cea76357dee7099ee88ca407b6a3c6dc76715619a7e79cf0da10b8f38e7345aa25e6825c82208ff5c327f769b5f98a3b3ec29bf67e0066c9f06d57a89b7a3b3b3abbbd6d154930c1da56c3edd90849d76d0ac224b2fe714deffe54d04e119de41e8dae676bdbcf33a139aca1c5ef8bbf3e3b741279b4e1a863874d899d3da059fb8e603f3947624541675256f8c7f026a50a8c97d0512e4ed7a62685592f81bcf541570246540661ea3e473db880af134420a667d1a324f14ea585e6be7d6801e058bcb4322550be8d3d2e895b4c3d5b93f793346aae4ac9cff0a2971c143dd9cd3f11a29224860f8fba2495f97e895fb7cdd4584aea651d0f4ef84a54e9b7a718ebd6dcee9e5dc19710a8c8a938c42f337b4800b31e37e1ae1c9a977237d1233dba291d8d5cb169fb851cd3cfc01df44070043be938778de36425497360eae380d15df3f40f64552a390419ff89a26f9433710ed6124ad3857c7727451c4a6f7e7caf9cf1ed39a0f4f2024134b8b5c36249e9243e6ba7c9219ae727f7dcd6fc1e778883c54eff2b0c20e07a7d76d13a1bc06219e79cab83a01e3be4f3dfdf560a9011880b517cd7000065dfdf570180dfdf580105f7819f5f25031601015f24032212315f2a0208409f02060000000000009f03060000000000009f0607a00000000310109f120b56697361204372656469749f1c0831313232333334349f3901059c01009f34035e03005f5701085f201a554154205553412f546573742043617264203031202020202020dfdf4d273b343736313030303039303030303131393d32323132323031303030303030303030303030303f000000000000"

                        payReqObject.magTekData = dummyCardData

                        completion(payReqObject, null)

                        if (payReqObject.magtekSwiperType == MPMagtekSwiperType.IDYNAMO) {
                            Handler(Looper.getMainLooper()).post {
                                QMessage.showLoader("Swipe, insert credit card....")
                                MPMagtekManager.removeCompletionBlock()
                                QMessage.hideLoader()
                                completion(null, MPError(localizedString(R.string.cancelled)))
                            }
                            setupCompletionblockForMagtekDevice(payReqObject, completion)
                        }
                    } else {
                        completion(null, MPError(localizedString(R.string.payment_gateway_terminal_does_not_match)))
                    }

                } else if (payReqObject.magtekSwiperType == MPMagtekSwiperType.EDYNAMO ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.TDYNAMO ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.IDYNAMO6 ||
                        payReqObject.magtekSwiperType == MPMagtekSwiperType.KDYNAMO) {

                    // Only the EDYNAMO, TDYNAMO, IDYNAMO6 and KDYNAMO swiper types reach this
                    // point; a matching model of any other type registers nothing and does not
                    // call completion. Any running reader transaction is cancelled first.
                    MPMagtekManager.cancelTransaction()

                    // The EMV start waits one second after the cancel, and the loader is shown
                    // only once startEMV reports a usable status, possibly after several retries.
                    Handler(Looper.getMainLooper()).postDelayed({
                        startingEMVTransactionLoop(roundTo2Decimal(payReqObject.amount)) {
                            QMessage.showLoader("Swipe, insert credit card....")
                        }
                    }, 1000)

                    // Runs when MPMagtekManager invokes removeCardBlock, and hides the loader on
                    // the main thread at most once per EMV start.
                    MPMagtekManager.removeCardBlock = {
                        Handler(Looper.getMainLooper()).post {
                            if (!removeCardBlockSent) {
                                showLogs("hideLoader", "fromremove2")
                                QMessage.hideLoader()
                                removeCardBlockSent = true
                            }
                        }
                    }

                    // Registered right away, before the delayed EMV start runs.
                    setupCompletionblockForMagtekDevice(payReqObject, completion)
                }
            } else {
                // Reader not attached: the result passed is false, not null.
                completion(false, MPError(localizedString(R.string.hardware_terminal_is_not_connected)))
            }
        } else {
            completion(null, MPError(localizedString(R.string.hardware_terminal_is_not_attached)))
        }
    }

    /**
     * Starts an EMV transaction for amount. If the reader is busy or in error, it disconnects, and
     * after one second it refreshes the connection and tries again 15 seconds later. There is no
     * retry limit; complete runs once a start returns any other status.
     */
    fun startingEMVTransactionLoop(amount: Double, complete: () -> Unit) {
        removeCardBlockSent = false

        val emvStatus = MPMagtekManager.startEMV(roundTo2Decimal(amount))

        if (emvStatus == MPMagtekEMVStatus.busy || emvStatus == MPMagtekEMVStatus.error) {
            MPMagtekManager.disconnectDevice()
            Handler(Looper.getMainLooper()).postDelayed({
                startingEMVTransactionLoopRefresh(amount) {
                    complete.invoke()
                }
            }, 1000)
        } else {
            complete.invoke()
        }

        showLogs("EMV", "Received status from start EMV $emvStatus")
    }

    // Reconnects the reader, then retries starting the EMV transaction
    private fun startingEMVTransactionLoopRefresh(amount: Double, complete: () -> Unit) {
        // Refreshes the reader on a background thread only for a MAGENSA credit gateway, with the
        // Bluetooth flag taken from its network type. The start is retried after 15 seconds
        // whether or not the refresh has finished.
        val creditPaymentGateway = MPPaymentGatewayManager.creditPaymentGateway

        Thread {
            if (creditPaymentGateway?.name == CBEnums.MPPaymentGateway.MAGENSA.rawValue) {
                if (creditPaymentGateway?.networkType == CBEnums.NetworkType.BLUETOOTH.rawValue) {
                    MPMagtekManager.refreshConnectedHardware(true)
                } else {
                    MPMagtekManager.refreshConnectedHardware(false)
                }
            }
        }.start()
        showLogs("showDebugToast", "refreshConnectedHardware")

        Handler(Looper.getMainLooper()).postDelayed({
            startingEMVTransactionLoop(amount, complete)
        }, 15000)
    }

    /**
     * Cancels the reader transaction, waits one second and starts EMV again, then runs operation
     * whatever status startEMV returned.
     */
    private fun cancelAndRestartEmv(d: Double, operation: () -> Unit) {
        showLogs("showDebugToast", "cancelTransaction")
        QMessage.showDebugToast("startEMV")

        MPMagtekManager.cancelTransaction()
        Handler(Looper.getMainLooper()).postDelayed({
            startEmvAfterDelay(d, operation)
        }, 1000)
    }

    private fun startEmvAfterDelay(d: Double, operation: () -> Unit) {
        MPMagtekManager.startEMV(d.roundTo2Decimal())
        operation()
    }

    /**
     * Registers, on the main thread, the handler for reader output. The request is stored on
     * MPPaymentManager first; a reader error then becomes an MPError, and any other output goes to
     * handleMagtekCompletionResult.
     */
    fun setupCompletionblockForMagtekDevice(
        payReqObject: MPPaymentRequestObject,
        completion: (Any?, MPError?) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post {
            MPMagtekManager.setCompletionBlock { deviceObj, e ->
                QMessage.showDebugToast(
                    "MagensaController:setupCompletionBlockForMagtekDevice=" + RACSafeObject.natural(
                        deviceObj
                    )
                )
                MPPaymentManager.setPayRequestObject(payReqObject)
                if (e != null) {
                    completion(null, QMessage.getErrorObject("", e, payReqObject))
                } else {
                    handleMagtekCompletionResult(deviceObj, completion, payReqObject)
                }
            }
        }
    }

    /**
     * Turns reader output into the completion result. Card data goes into the request, an approved
     * result map is relabeled as a sale, and anything else becomes an error built from the map.
     */
    private fun handleMagtekCompletionResult(
        obj: Any?,
        completion: (Any?, MPError?) -> Unit,
        payReqObject: MPPaymentRequestObject?
    ) {
        // The EMV reader's card read (MPMagtekManager.onARQCReceived) goes on in the request.
        if (obj is MPMagtekCardData && payReqObject != null) return completion(payReqObject.apply { magTekData = obj }, null)
        // Any other result that is not a HashMap returns here without calling completion.
        val dataMap = obj as? HashMap<String, Any> ?: return

        // Approved when ResponseCode is the Int 0, or when requesttype is ca and success is true;
        // a ResponseCode held as a Double fails the Int cast.
        val isApproved = dataMap["ResponseCode"] as? Int == 0 ||
                (dataMap["requesttype"] as? String == "ca" && dataMap["success"] as? Boolean == true)

        if (isApproved && payReqObject != null) {
            // The map is changed in place: requesttype becomes sale, transactiontype becomes the
            // MPMAGTEKR10X device type, and magSwipeData is emptied.
            dataMap["requesttype"] = "sale"
            dataMap["transactiontype"] = MPEnums.MPDeviceType.MPDeviceTypeMPMAGTEKR10X.rawValue
            dataMap["magSwipeData"] = ""
            // A DYNAFLEX device gets null with no error unless the transaction was searched; every
            // other device gets the map.
            val result: Any? =
                if (payReqObject.currentDevice != MPEnums.MPDeviceType.MPDeviceTypeMPMAGTEKDYNAFLEX ||
                    payReqObject.isTransSearched
                ) dataMap else null
            completion(result, null)
        } else {
            // Declines, and approved results that come without a request, go to
            // QMessage.getErrorObject with the map.
            completion(null, QMessage.getErrorObject(payReqObject, dataMap))
        }
    }

    /**
     * Sends a service request on the IO dispatcher and calls completion on the main thread with
     * the response map when there is one, otherwise with the converted error, otherwise with null
     * and null.
     */
    fun createMagensaServiceRequest(
        request: MPServiceRequest,
        completion: (HashMap<String, Any?>?, MPError?) -> Unit
    ) {

        CoroutineScope(Dispatchers.IO).launch {
            magensaServiceRequest(request) { responseData, error ->
                CoroutineScope(Dispatchers.Main).launch {
                    if (responseData != null) {
                        completion(responseData, null)
                    } else if (error != null) {
                        completion(null, QMessage.getErrorObject(error))
                    } else {
                        completion(null, null)
                    }
                }
            }
        }
    }
    /**
     * Builds the parent and tip transaction objects for a tip adjustment on an earlier card
     * payment, then sends the tip through createMagensaTipRequest.
     */
    fun tipAdjustTransaction(
        payRequestObject: MPPaymentRequestObject,
        tipListener: TipPromptListener
    ) {
        // The loader is shown with an empty listener, and createMagensaTipRequest later replaces
        // its text.
        QMessage.showLoader(
            "Please wait while adding tip...",
            object : MPLoaderView.LoaderListener {}
        )

        // parent stands for the original payment: its transaction, detail, amounts, and the
        // gateway matched by name ignoring case.
        val parent = MPTransactionObject().apply {
            currentPayment = payRequestObject.payment
            currentOrder = payRequestObject.order
            isNoTip = payRequestObject.isNoTip
            gateway = MPPaymentGateway.values()
                .firstOrNull {
                    it.rawValue.toUpper() ==
                            payRequestObject.trans?.gateWay?.toUpper()
                } ?: MPPaymentGateway.NONE

            transaction = payRequestObject.trans
            transactionDetail = payRequestObject.transDetail
            // actualPaidAmount comes from the detail's amount, while currentAmount comes from the
            // transaction's actualPaidAmount.
            actualPaidAmount = payRequestObject.transDetail?.amount ?: 0.0
            paymentType = payRequestObject.trans?.paymentType.orEmpty()

            currentAmount = payRequestObject.trans?.actualPaidAmount ?: 0.0
            referenceNumber = payRequestObject.trans?.referenceNumber.orEmpty()
        }

        val tip = MPTransactionObject().apply {

            ccTerminalModel = payRequestObject.transDetail?.ccTerminalModel.orEmpty()
            ccTerminalType = payRequestObject.transDetail?.ccTerminalType.orEmpty()

            // olderTipExists makes this an edit of the existing tip rather than a new one.
            if (!payRequestObject.olderTipExists) {
                currentAction = MPTransactionAction.TIPADD
            } else {
                currentAction = MPTransactionAction.TIPEDIT
            }

            parentObject = parent
            paymentType = parent.paymentType

            // The tip transaction's amount is just the entered tip, or 0.0 when there is none.
            currentAmount = payRequestObject.preTipAmount ?: 0.0
            actualPaidAmount = currentAmount

            transactionType = MPTransactionType.TIPADD
            preTipAmount = payRequestObject.preTipAmount
            preTipSurcharge = payRequestObject.tipSurCharge

            gateway = parent.gateway
            checkID = payRequestObject.payment?.checkID.orEmpty()
            isNoTip = parent.isNoTip
            currentOrder = parent.currentOrder
            currentPayment = parent.currentPayment
            referenceNumber = parent.referenceNumber

            // Transaction Gateway Object
            gtWayObject = MPPaymentManager.getTransactionGatewayObjectFromModel(this)
            // The parent gets the same gateway object, so builders reading either one see the same
            // credentials and processor.
            parentObject?.gtWayObject = gtWayObject

            isTipAdjust = true
        }

        // The context is the dashboard activity when it is on top, otherwise the global context.
        val activity = MPUtility.getTopActivity() as? MPDashScreen
        val context = activity ?: MPGlobalCache.globalContext
        createMagensaTipRequest(tip, context, tipListener)
    }
    /**
     * Sends a tip add through createMagensaRequest, or a tip refund for a zero tip over an
     * existing tip, and on success hands the response to createMagensaTipTransactionDocument.
     * model must not be null.
     */
    private fun createMagensaTipRequest(
        model: MPTransactionObject?,
        ctx: Context?,
        tipListener: TipPromptListener
    ) {
        var isFirstTipRequest = false
        var tipTransaction: CBTransaction? = null
        // Only credit-card payments look up the parent's existing tip transaction.
        if (model!!.paymentType == MPOrderPayType.CREDIT_CARD.rawValue) {
            if (model.parentObject?.transaction != null && model.currentPayment != null) {
                tipTransaction = MPPaymentManager.getTipTransactions(
                    model.currentPayment!!.transactionList,
                    model.parentObject?.transaction!!.transactionID
                )
                // isFirstTipRequest is true when a tip transaction with a positive paid amount
                // already exists for the parent.
                isFirstTipRequest = tipTransaction?.paidAmount ?: 0.0 > 0.0
            }
        }
        QMessage.showLoader(localizedString(R.string.processing_tip))

        // With credit surcharge on and a surcharge configured on the parent's gateway, the tip
        // surcharge is either added to the amount sent or, when non-cash adjustment on tips is
        // disabled, set to zero. The parent's surcharge becomes preSurcharge.
        if (MPCommonFunctions.enableCreditSurcharge == 1 && model.parentObject?.transaction?.gatewayID != null &&
            MPPaymentGatewayManager.getCurrentGatewayByID(
                model.parentObject?.transaction?.gatewayID!!
            )?.surCharge != null
        ) {
            if (MPCommonFunctions.disableNonCashAdjustmentOnTip == 0) {
                // Example: a 5.00 tip with a 0.15 tip surcharge sends 5.15.
                model.currentAmount = model.currentAmount + (model.preTipSurcharge ?: 0.0)
            } else {
                model.preTipSurcharge = 0.0
            }
            model.preSurcharge = model.parentObject?.transaction?.surChargeFee
        }
        // origTransAmnt is the parent's paid amount plus its surcharge, minus what
        // getRefundableAmountForTransaction returns; with 50.00, 1.50 and 0.00 it is 51.50. The
        // capture builder for the FIRSTDATA processor adds it to the tip.
        model.origTransAmnt = (model.parentObject?.transaction?.paidAmount ?: 0.0) +
                (model.parentObject?.transaction?.surChargeFee ?: 0.0) -
                (model.currentPayment?.transactionList?.let {
                    MPPaymentManager.getRefundableAmountForTransaction(
                        model.parentObject?.transaction?.transactionID ?: "",
                        it
                    )
                } ?: 0.0)
        model.currentAction = MPTransactionAction.TIPADD
        val magensaRequestModel = MPMagensaRequestObject()
        // The processor is matched on the gateway's processor raw value; no match gives NONE,
        // which createMagensaRequest refuses.
        magensaRequestModel.processor = MPPaymentProcessor.values().find { it.rawValue == (model.gtWayObject?.processor ?: "") } ?: MPPaymentProcessor.NONE
        magensaRequestModel.transObject = model
        magensaRequestModel.requestType = MPTransactionAction.TIPADD
        // tipApplied makes the stored document a TIPEDIT.
        if (isFirstTipRequest) {
            model.tipApplied = true
        }
        // A 0.00 tip over an existing tip becomes a refund of that tip plus its surcharge, 5.00 +
        // 0.15 = 5.15. A zero tip with no existing tip is still sent as TIPADD.
        if (model.currentAmount.roundTo2Decimal() == 0.0) {
            if (isFirstTipRequest) {
                model.currentAction = MPTransactionAction.TIPREFUND
                magensaRequestModel.requestType = MPTransactionAction.TIPREFUND
                model.preTipSurcharge = tipTransaction?.surChargeFee ?: 0.0
                model.currentAmount = (tipTransaction?.paidAmount ?: 0.0) + (tipTransaction?.surChargeFee ?: 0.0)
            }
        }
        // The result is handled on the main thread.
        createMagensaRequest(magensaRequestModel) { response, error ->
            CoroutineScope(Dispatchers.Main).launch {
                // On an error, a null context or a non-map response, the loader is hidden, the
                // error shown and tipListener told.
                if (error == null && ctx != null && response is HashMap<*, *>) {
                    createMagensaTipTransactionDocument(ctx, response as HashMap<String, Any>, model, tipListener)
                } else {
                    QMessage.hideLoader()
                    error?.let { MPDialogManager.showSmallMessageDialog(null, null, it.displayMessage.toCapsWords()) }
                    tipListener.onError()
                }
            }
        }

    }

    /**
     * Stores the tip response as a MAGENSA credit-card transaction, TIPEDIT when a tip already
     * existed and TIPADD otherwise, then runs the tip callback with the new payment.
     */
    fun createMagensaTipTransactionDocument(ctx: Context, response: HashMap<String, Any>, transactionModel: MPTransactionObject, tipListener: TipPromptListener?) {
        transactionModel.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
        transactionModel.gateway = MPPaymentGateway.MAGENSA
        transactionModel.responseObject = response
        transactionModel.currentAction = MPTransactionAction.TIPADD
        if (transactionModel.tipApplied) {
            transactionModel.currentAction = MPTransactionAction.TIPEDIT
        }
        val paymentRequestObject = MPPaymentManager.createATransactionDocument(transactionModel)
        MPPaymentManager.setPaymentObject(paymentRequestObject.currentPayment)
        MPPaymentManager.handleCallbackAfterTipAddPayment(ctx, paymentRequestObject, tipListener)
    }

    // Builds the transaction detail and its returned transaction object from a Magensa response,
    // applying the amounts, surcharges and tip rules for each transaction type.
    fun createTransactionDetailFromMagenaResponse(transObj: MPTransactionObject, transDet: CBTransactionDetail): Pair<MPTransactionObject, CBTransactionDetail> {
        // Only a HashMap responseObject is parsed; any other type leaves result null.
        var result: HashMap<String, Any?>? = null
        if (transObj.responseObject is HashMap<*, *>) {
            result = transObj.responseObject as? HashMap<String, Any?>
        }
        // The common parse runs first, and the processor-specific parse below then overwrites the
        // same fields from the same response.
        val (transDetObj, transObjNew) = MPMagTekHelper.parseMagensaResponse(transDet, result, transObj)

        // A response that is not a map returns here, after the common parse but before any amount
        // adjustment.
        val resultDict = transObjNew.responseObject as? HashMap<String, Any?>
            ?: return Pair(transObjNew, transDetObj)

        // TSYS and FIRSTDATA get their own parse; ELAVON and other processors rely on the common
        // one.
        if (transObjNew.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
            MPMagTekHelper.parseMagensaTsysResponse(transDetObj, resultDict, transObjNew)
        } else if (transObjNew.gtWayObject?.processor == CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue) {
            MPMagTekHelper.parseMagensaFirstDataResponse(transDetObj, resultDict, transObjNew)
        }

        // The entry method is taken from the transaction object, replacing whatever the parse set.
        transDetObj.entryMethod = transObjNew.entryMethod

        if (transObjNew.transactionType == CBEnums.MPTransactionType.TIPADD) {
            transDetObj.cashRewardCharge = transObjNew.tipCashCharge

            // With preTipAmount set, the detail records the tip alone.
            if (transObjNew.preTipAmount != null) {
                transDetObj.amount = transObjNew.preTipAmount
                // With surcharge on the processor, the tip's surcharge is its share of the
                // response surcharge: 1.65 over a paid 50.00 plus a 5.00 tip gives 1.65 / 55.00 ×
                // 5.00 = 0.15. This is skipped when the parent paid nothing.
                if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {
                    if ((transDetObj.surChargeFee ?: 0.0) > 0) {
                        if ((transObjNew.parentObject?.transaction?.paidAmount ?: 0.0) > 0) {
                            val paidAmount = (transObjNew.parentObject?.transaction?.paidAmount!!
                                    + transObjNew.preTipAmount!!)

                            transDetObj.surChargeFee = ((transDetObj.surChargeFee!!
                                    / paidAmount)
                                    * transObjNew.preTipAmount!!)
                        }
                    }
                } else {
                    // Otherwise the tip surcharge computed before the request is stored.
                    transDetObj.surChargeFee = transObjNew.preTipSurcharge
                }
            } else {
                // No preTipAmount: the tip is the new amount minus the parent's paid amount, 55.00
                // - 50.00 = 5.00.
                transDetObj.amount = (transDetObj.amount ?: 0.0) - (transObjNew.parentObject?.transaction?.paidAmount ?: 0.0)
            }
        } else if (transObjNew.transactionType == CBEnums.MPTransactionType.REFUND) {

            // Refunds record the requested amount less its surcharge, so a partial refund of 10.30
            // with 0.30 records 10.00.
            transDetObj.surChargeFee = transObjNew.preSurcharge
            if (transObjNew.currentAction == CBEnums.MPTransactionAction.PARTIALREFUND) {
                transDetObj.amount = transObjNew.currentAmount - (transObjNew.preSurcharge ?: 0.0)
            } else if (transObjNew.currentAction == CBEnums.MPTransactionAction.FULLREFUND && transObjNew.parentObject?.transaction?.transactionID != null && MPPaymentManager.getTipTransactions(transObjNew.currentPayment?.transactionList!!, transObjNew.parentObject?.transaction?.transactionID!!) != null) {
                // Reached for a full refund whose parent has a tip transaction; the check before
                // it needs currentPayment.transactionList to be non-null. Example: 58.50 - 1.50
                // surcharge - (6.00 + 0.18) tip = 50.82.
                val tipTransaction = MPPaymentManager.getTipTransactions(transObjNew.currentPayment?.transactionList, transObjNew.parentObject?.transaction?.transactionID!!)
                val tipAmount = (tipTransaction?.paidAmount ?: 0.0) + (tipTransaction?.surChargeFee ?: 0.0)
                transDetObj.amount = transObjNew.currentAmount - (transObjNew.preSurcharge ?: 0.0) - tipAmount
            } else {
                if (transObjNew.currentAction == CBEnums.MPTransactionAction.FULLREFUND && transObjNew.preSurcharge != null) {
                    transDetObj.amount = transObjNew.currentAmount - (transObjNew.preSurcharge!!)
                } else {
                    transDetObj.amount = transObjNew.currentAmount
                }
            }
        } else if (transObjNew.transactionType == CBEnums.MPTransactionType.TIPREFUND) {

            // Full tip refunds record currentAmount; partial ones subtract the tip surcharge.
            if (transObjNew.currentAction == CBEnums.MPTransactionAction.FULLREFUND) {
                transDetObj.amount = transObjNew.currentAmount
            } else {
                transDetObj.amount = transObjNew.currentAmount - (transObjNew.preTipSurcharge ?: 0.0)
            }
            transDetObj.surChargeFee = transObjNew.preTipSurcharge
            transDetObj.cashRewardCharge = transObjNew.parentObject?.transaction?.cashRewardCharge
        } else if (transObjNew.transactionType == CBEnums.MPTransactionType.VOID_BALANCE) {
            transDetObj.amount = transObjNew.currentAmount
        } else {
            // Other types add the tab amount.
            transDetObj.amount = (transDetObj.amount ?: 0.0) + transObjNew.tabAmount
        }

        if (transDetObj.entryMethod.isEmpty()) {
            transDetObj.entryMethod = transObjNew.entryMethod
        }

        // Returns override the type branches with the requested amount and the surcharge computed
        // before the request.
        if (transObjNew.transactionType == CBEnums.MPTransactionType.RETURN) {
            transDetObj.surChargeFee = transObjNew.preSurcharge
            transDetObj.amount = transObjNew.currentAmount
        }
        
        // If orignal transaction id is holding transaction detail ID then get the transaction detail details
        var prevSavedTransactionDetail: CBTransactionDetail? = null
        if(transObjNew.originalTransDID.isNotEmpty()) {
            val locID = transObjNew.currentOrder?.locationID ?: ""
            prevSavedTransactionDetail = CouchbaseDBHelper.getTransactionDetailForTransID(transObjNew.originalTransDID, locID)
        }

        // Only prevSavedTransactionDetail is copied from; when it is null nothing is filled, even
        // if the parent has a detail.
        if (prevSavedTransactionDetail != null || transObjNew.parentObject?.transactionDetail != null) {
            prevSavedTransactionDetail?.let {
                // A non-empty stored transactionRef always replaces the response's; the other
                // fields are filled only when empty.
                if (it.transactionRef.isNotEmpty()) {
                    transDetObj.transactionRef = it.transactionRef
                }

                if (transDetObj.account.isNullOrEmpty()) {
                    transDetObj.account = it.account
                }

                if (transDetObj.authCode.isNullOrEmpty()) {
                    transDetObj.authCode = it.authCode
                }

                if (transDetObj.cardHolderName.isNullOrEmpty()) {
                    transDetObj.cardHolderName = it.cardHolderName
                }

                if (transDetObj.cardType.isNullOrEmpty()) {
                    transDetObj.cardType = it.cardType
                }

                if (transDetObj.maskedCardNumber.isEmpty()) {
                    transDetObj.maskedCardNumber = it.maskedCardNumber
                }

                if (transDetObj.merchantID.isEmpty()) {
                    transDetObj.merchantID = it.merchantID
                }

                if (transDetObj.token.isEmpty()) {
                    transDetObj.token = it.token
                }

                if (transDetObj.tokenExpiry.isEmpty()) {
                    transDetObj.tokenExpiry = it.tokenExpiry
                }

                if (transDetObj.cardExpDate.isNullOrEmpty()) {
                    transDetObj.cardExpDate = it.cardExpDate
                    transDetObj.expDate = transDetObj.cardExpDate
                }
            }
        }

        // Payments are reworked last, so this block decides the stored payment amount and
        // surcharge.
        if (transObjNew.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
            // A transaction reference on the parent's detail marks the order's tab amount as adjusted
            val transID = transObjNew.parentObject?.transactionDetail?.transactionRef
            if (!transID.isNullOrEmpty()) {
                transObjNew.currentOrder?.tabAmountAdjusted = 1
            }

            run payment@{
                // When credit surcharge or the gateway's tip window is on, and a tip, a surcharge
                // or the no-tip flag is present, the total is unwound and the block exits early.
                if (MPCommonFunctions.enableCreditSurcharge == 1 || transObjNew.gtWayObject?.enableTipWindow == 1) {
                    if (!isNilOrZero(transObjNew.preTipAmount) || !isNilOrZero(transObjNew.preSurcharge) || transObjNew.isNoTip) {
                        // Example: 56.65 charged with preSurcharge 1.50, preTipSurcharge 0.15 and
                        // a 5.00 tip leaves 50.00, and the stored surcharge is 1.50.
                        val tabAmount = (transDetObj.amount ?: 0.0) - (transObjNew.preSurcharge ?: 0.0) - (transObjNew.preTipSurcharge ?: 0.0)
                        transDetObj.amount = if (transObjNew.preTipAmount != null) {
                            tabAmount - transObjNew.preTipAmount!!
                        } else {
                            tabAmount
                        }
                        transDetObj.surChargeFee = transObjNew.preSurcharge ?: 0.0
                        return@payment
                    }
                }
                // With surcharge on the processor, the detail's surcharge and the tip come off the
                // amount, and the tip's proportional share comes off the surcharge.
                if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {

                    var amount = (transDetObj.amount ?: 0.0) - (transDetObj.surChargeFee ?: 0.0)

                    transObjNew.preTipAmount?.let {

                        amount -= it

                        if ((transDetObj.surChargeFee ?: 0.0) > 0) {
                            // The ratio is taken against the full detail amount: 106.00 with a
                            // 6.00 surcharge and a 10.00 tip gives amount 90.00 and surcharge 6.00
                            // - 10.00 × 6.00 / 106.00 ≈ 5.43.
                            val ratio = (transDetObj.surChargeFee!! / (transDetObj.amount ?: 0.0))
                            val tipSurcharge = ratio * it
                            transDetObj.surChargeFee = (transDetObj.surChargeFee ?: 0.0) - tipSurcharge
                        }
                    }

                    transDetObj.amount = amount
                } else {
                    // With neither setting, only the tab amount is added.
                    transDetObj.amount = (transDetObj.amount ?: 0.0) + (transObjNew.tabAmount)
                }
            }
        }

        // The returned object's amounts follow the final detail amount, or 0.0 when it is null.
        transObjNew.currentAmount = transDetObj.amount ?: 0.0
        transObjNew.actualPaidAmount = transDetObj.amount ?: 0.0

        return Pair(transObjNew, transDetObj)
    }

    /**
     * Copies a TSYS response into detail in place: card data from the reader, card type and token
     * from CardSwipeOutput, the TransactionOutput fields, and values from the XML processor
     * response. Falls back to a batch ID based on the day.
     */
    fun parseMagensaTsysResponse(
        detail: CBTransactionDetail,
        dict: HashMap<String, Any?>,
        transObject: MPTransactionObject
    ) {
        // Reader card data, when present, sets the cardholder, the last four digits and both
        // expiry fields first.
        transObject.magtekData?.let {
            detail.cardHolderName=it.cardName
            detail.maskedCardNumber = it.cardLast4
            detail.expDate = it.cardExpDate
            detail.cardExpDate = it.cardExpDate

        }

        // magensa = 1 marks the detail as coming from this service; the terminal type and model
        // come from the gateway.
        detail.magensa = 1
        detail.ccTerminalType = transObject.gtWayObject?.ccTerminalType.orEmpty()
        detail.ccTerminalModel = transObject.gtWayObject?.ccTerminalModel.orEmpty()


        dict["AdditionalResponseData"]?.let { additionalResponse ->
            if (additionalResponse !is ArrayList<*>) return@let

            for (respData in additionalResponse as ArrayList<LinkedTreeMap<*, *>>) {
            }
        }


        // CardSwipeOutput.AdditionalOutputData is a list of key-value maps, and CardType and Token
        // are the keys read from it.
        dict["CardSwipeOutput"]?.let { cardSwipeOutput ->
            if (cardSwipeOutput !is LinkedTreeMap<*, *>) return@let

            cardSwipeOutput["AdditionalOutputData"]?.let { outputData ->
                if (outputData !is ArrayList<*>) return@let

                for (optionData in outputData as ArrayList<Map<*, *>>) {
                    if (optionData["key"] as? String == "CardType"
                        && optionData["value"] is String) {
                        detail.cardType = optionData["value"] as String
                    } else if (optionData["key"] as? String == "Token"
                        && optionData["value"] is String) {
                        detail.token = optionData["value"] as String
                    }
                }
            }
        }

        (dict["MagTranID"] as? String)?.let {
            detail.magTransID = it
        }


        (dict["TransactionOutput"] as? LinkedTreeMap<*, *>)?.let { transactionOutput ->

            (transactionOutput["AuthCode"] as? String)?.let {
                detail.authCode = it.trim()
            }
            (transactionOutput["AuthorizedAmount"] as? Double)?.let {
                // AuthorizedAmount is in cents and is read only when Gson produced a Double, so
                // 1250.0 becomes 12.5.
                detail.amount = it / 100
            }
            (transactionOutput["TransactionID"] as? String)?.let {
                detail.transactionRef = it
            }
            (transactionOutput["TransactionMessage"] as? String)?.let {
                detail.responseText = it
            }
            (transactionOutput["TransactionStatus"] as? String)?.let {
                detail.responseCode = it
            }

            (transactionOutput["TransactionOutputDetails"] as? ArrayList<*>)?.let { details ->
                for (detailDict in details as ArrayList<LinkedTreeMap<*, *>>) {


                    // Only the ProcessorResponse entry is parsed, and an empty value is skipped.
                    if (detailDict["key"] as? String == "ProcessorResponse") {
                        if ((detailDict["value"] as? String).isNullOrEmpty()) continue


                        (detailDict["value"] as? String)?.let { respString ->
                            val ProcessorresponseDict = getTransactionExtraDataDict(
                                respString,
                                transObject
                            )

                            // Keys come from the flattened XML built by
                            // getTransactionExtraDataDict, plus its transAction key naming the
                            // response section found.
                            for ((key, value) in ProcessorresponseDict){
                                if (key == "Approval_Code"
                                    && value is String) {
                                    detail.approvalCode = value
                                } else if (key == "Batch_Number"
                                    && value is String) {
                                    detail.batchID = value
                                } else if (key == "cardType"){
                                    if (value is String && !value.isNullOrEmpty()){
                                        detail.cardType = value.toString()
                                    }
                                } else if(key == "maskedCardNumber"){
                                    if (value is String && !value.isNullOrEmpty()){
                                        detail.maskedCardNumber = value.toString()
                                    }
                                }else if (key == "Record_Number"
                                    && value is String) {
                                    // Record_Number is kept only when it parses as an Int.
                                    value.toIntOrNull()?.let {
                                        detail.recordNum = it
                                    }
                                } else if(key == "tip"){
                                    // A positive tip string is stored as the parsed number, and
                                    // for TIPADD or TIPEDIT it also becomes the amount.
                                    var iTipAmount = (value as? String)?.toDoubleOrNull() ?: 0.0
                                    if (iTipAmount > 0) {
                                        detail.tipAmount = value?.toString()?.toDoubleOrNull()
                                        //Tip adjust - amount takes the tip value
                                        if(transObject.currentAction == CBEnums.MPTransactionAction.TIPADD || transObject.currentAction == CBEnums.MPTransactionAction.TIPEDIT){

                                            detail.amount = (detail.tipAmount as Double)
                                        }
                                    }
                                }else if (key == "totalAmount"){
                                    // totalAmount sets the amount, in cents divided by 100, only
                                    // for an incremental authorization response.
                                    var iTotalAmount = (value as? String)?.toDoubleOrNull() ?: 0.0
                                    if (iTotalAmount > 0) {
                                        val transAction=ProcessorresponseDict["transAction"] as? String
                                        if(transAction=="incAuth"){
                                            detail.amount = value.toString().toDouble() / 100
                                        }
                                    }
                                }else if (key == "returnedAmount"
                                    && value is String  ) {

                                    var iAmount=0
                                    if(!value.contains(".")){
                                        iAmount = value.toIntOrNull() ?: 0
                                    }
                                    if (iAmount > 0) {
                                        detail.amount = value.toInt().toDouble() / 100

                                    }else {
                                        var iAmount = value.toDoubleOrNull() ?: 0.0
                                        if (iAmount > 0) {
                                            detail.amount = value.toDouble() / 100

                                        }
                                    }

                                }else if (key == "transAction"
                                    && value is String) {
                                    detail.responseTransType = value.toString()
                                }
                            }
                                // The raw processor response is kept on the detail; the refund and
                                // capture bodies for the FIRSTDATA processor send this field back
                                // as PayloadResponse.
                                detail.respString = detailDict["value"] as String
                        }
                    }
                }
            }

        }

        // No batch from the processor: use the day of month, counting hours before 3 as the previous day
        if(detail.batchID.isNullOrEmpty()){
            // With no batch number from the processor, the batch is the literal prefix quantic
            // followed by the day of the month.
            val calendar: Calendar = Calendar.getInstance()
            var currentHr = calendar.get(Calendar.HOUR_OF_DAY)
            var compordinal =  calendar.get(Calendar.DATE)
            // Before 03:00 the previous day counts, so 02:30 on the 1st uses the last day of the
            // previous month, for example quantic31 after a 31-day month.
            if (currentHr < 3){
                // set calendar to yesterday
                calendar.add(Calendar.DATE, -1)
                compordinal = calendar.get(Calendar.DATE)
            }

                detail.batchID = "quantic$compordinal"
        }

    }

    // Copies the values of Magensa payment responses and MagTek card data into a transaction detail.

    fun parseMagensaResponse(detail: CBTransactionDetail, resultDict : HashMap<String,Any?>?, transObject: MPTransactionObject) : Pair<CBTransactionDetail, MPTransactionObject> {

        // Common parse for all processors: it changes detail in place and returns it together with
        // transObject unchanged.
        val currentTransaction : CBTransactionDetail = detail

        if(null != transObject.magtekData){
            currentTransaction.cardHolderName = transObject.magtekData?.cardName.orEmpty()
            currentTransaction.maskedCardNumber = transObject.magtekData?.cardLast4.orEmpty()
            currentTransaction.expDate = transObject.magtekData?.cardExpDate
            currentTransaction.cardExpDate = transObject.magtekData?.cardExpDate
        }

        currentTransaction.magensa = 1
        currentTransaction.ccTerminalType = transObject.gtWayObject?.ccTerminalType ?: ""
        currentTransaction.ccTerminalModel = transObject.gtWayObject?.ccTerminalModel ?: ""

        // A null result map leaves only the reader and gateway values set.
        if (null != resultDict) {
            if (resultDict["AdditionalResponseData"] is ArrayList<*>) {
                val additionalResponseData = resultDict["AdditionalResponseData"] as ArrayList<HashMap<String, Any>>;

                for (item in additionalResponseData) {
                }
            }
            if (resultDict["CardSwipeOutput"] is LinkedTreeMap<*, *>) {
                val cardSwipeOutput = resultDict["CardSwipeOutput"] as LinkedTreeMap<String, Any>;
                if (cardSwipeOutput["AdditionalOutputData"] is ArrayList<*>) {
                    val additionalOutputData =
                        cardSwipeOutput["AdditionalOutputData"] as ArrayList<Map<String, Any>>;
                    for (item in additionalOutputData) {
                        if (item["key"] is String) {
                            if (item["key"]=="CardType") {
                                val cardType = item["value"] as? String
                                if (null != cardType) {
                                    currentTransaction.cardType = cardType
                                }
                            }
                            else if (item["key"]=="Token") {
                                val token = item["value"] as? String
                                if (null != token) {
                                    currentTransaction.token = token
                                }
                            }
                        }
                    }
                }
            }
            if(null !=resultDict["MagTranID"]){
                val reference = resultDict["MagTranID"] as? String
                if (null != reference) {
                    currentTransaction.magTransID = reference
                }
            }
            if (resultDict["TransactionOutput"] is LinkedTreeMap<*, *>) {
                val transactionOutput =
                    resultDict["TransactionOutput"] as LinkedTreeMap<String, Any>;
                if(null !=transactionOutput["AuthCode"]){
                    val authCode = transactionOutput["AuthCode"] as? String
                    if (null != authCode) {
                        currentTransaction.authCode = authCode.trim()
                    }
                }
                if(null !=transactionOutput["AuthorizedAmount"]){
                    val amount = transactionOutput["AuthorizedAmount"] as? Number
                    if (null != amount) {
                        // AuthorizedAmount is in cents, so 1250 gives 12.5. Any number type is
                        // taken (Gson reads JSON numbers as Double).
                        currentTransaction.amount = amount.toDouble()/100
                    }
                }
                if(null !=transactionOutput["TransactionID"]){
                    val transactionID = transactionOutput["TransactionID"] as? String
                    if (null != transactionID) {
                        currentTransaction.transactionRef = transactionID
                    }
                }
                if(null !=transactionOutput["TransactionMessage"]){
                    val transactionMessage = transactionOutput["TransactionMessage"] as? String
                    if (null != transactionMessage) {
                        currentTransaction.responseText = transactionMessage
                    }
                }
                if(null !=transactionOutput["TransactionStatus"]){
                    val transactionStatus = transactionOutput["TransactionStatus"] as? String
                    if (null != transactionStatus) {
                        currentTransaction.responseCode = transactionStatus
                    }
                }
                if (transactionOutput["TransactionOutputDetails"] is ArrayList<*>) {
                    val transactionOutputDetails =
                        transactionOutput["TransactionOutputDetails"] as ArrayList<LinkedTreeMap<String, Any>>;
                    // Only ProcessorResponse entries with a non-empty value are parsed.
                    for (item in transactionOutputDetails) {
                        if (item["key"] is String) {
                            if (item["key"]=="ProcessorResponse") {
                                val processorResponse = item["value"] as? String
                                if (!processorResponse.isNullOrEmpty()) {
                                    val respDict = getTransactionExtraDataDict(processorResponse, transObject)

                                    for ((key, value) in respDict) {
                                        if (key=="Approval_Code") {
                                            if(value is String) {
                                                currentTransaction.approvalCode = value
                                            }
                                        }
                                        else if (key=="Batch_Number") {
                                            if(value is String) {
                                                currentTransaction.batchID = value
                                            }
                                        }
                                        else if (key=="cardType") {
                                            if(value is String && value.toString().isNotEmpty()) {
                                                currentTransaction.cardType = value.toString()
                                            }
                                        }
                                        else if (key=="maskedCardNumber") {
                                            if(value is String) {
                                                currentTransaction.maskedCardNumber = value.toString()
                                            }
                                        }
                                        else if (key=="Record_Number") {
                                            if(value is String && value.toIntOrNull() != null) {
                                                currentTransaction.recordNum = value.toInt()
                                            }
                                        }
                                        else if(key=="tip"){
                                            // A positive tip string is in cents, so "500" becomes
                                            // 5.0, and for TIPADD or TIPEDIT the amount becomes
                                            // the tip.
                                            if(value is String){
                                                if ((value.toDoubleOrNull() ?: 0.0) > 0.0) {
                                                    currentTransaction.tipAmount = value.toDouble()/100
                                                    if (transObject.currentAction == CBEnums.MPTransactionAction.TIPADD || transObject.currentAction == CBEnums.MPTransactionAction.TIPEDIT){
                                                        currentTransaction.amount = currentTransaction.tipAmount
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    // The raw processor response is kept for later requests that
                                    // send it back.
                                    currentTransaction.respString = processorResponse
                                }
                            }
                        }
                    }
                }
            }
        }

        return Pair(currentTransaction, transObject)
    }

    /**
     * Parse for the FIRSTDATA processor. It sets the same fields as the common parse, the token
     * from TransactionOutput when none is known yet, and values from the CommonGrp, CardGrp and
     * RespGrp sections of the processor XML.
     */
    fun parseMagensaFirstDataResponse(detail: CBTransactionDetail, dict : HashMap<String,Any?>, transObject: MPTransactionObject) {

        val currentTransaction : CBTransactionDetail = detail

        if(null != transObject.magtekData){
            currentTransaction.cardHolderName = transObject.magtekData?.cardName.orEmpty()
            currentTransaction.maskedCardNumber = transObject.magtekData?.cardLast4.orEmpty()
            currentTransaction.expDate = transObject.magtekData?.cardExpDate
            currentTransaction.cardExpDate = transObject.magtekData?.cardExpDate
        }

        currentTransaction.magensa = 1
        currentTransaction.ccTerminalType = transObject.gtWayObject?.ccTerminalType ?: ""
        currentTransaction.ccTerminalModel = transObject.gtWayObject?.ccTerminalModel ?: ""

        if (dict["AdditionalResponseData"] is ArrayList<*>) {
            val additionalResponseData = dict["AdditionalResponseData"] as ArrayList<HashMap<String,String>>;

            for(item in additionalResponseData){
            }
        }
        if (dict["CardSwipeOutput"] is LinkedTreeMap<*, *>) {
            val cardSwipeOutput = dict["CardSwipeOutput"] as LinkedTreeMap<String,Any>;
            if (cardSwipeOutput["AdditionalOutputData"] is ArrayList<*>) {
                val additionalOutputData =
                    cardSwipeOutput["AdditionalOutputData"] as ArrayList<HashMap<String, Any>>;
                for (item in additionalOutputData) {
                    if (item["key"]=="CardType") {
                        val cardType = item["value"] as? String
                        if (null != cardType) {
                            currentTransaction.cardType = cardType
                        }
                    }
                    else if (item["key"]=="Token") {
                        val token = item["value"] as? String
                        if (null != token) {
                            currentTransaction.token = token
                        }
                    }
                }
            }
        }
        if(null !=dict["MagTranID"]){
            val reference = dict["MagTranID"] as? String
            if (null != reference) {
                currentTransaction.magTransID = reference
            }
        }
        if (dict["TransactionOutput"] is LinkedTreeMap<*, *>) {
            val transactionOutput = dict["TransactionOutput"] as LinkedTreeMap<String,Any>;
            if(null !=transactionOutput["AuthCode"]){
                val authCode = transactionOutput["AuthCode"] as? String
                if (null != authCode) {
                    currentTransaction.authCode = authCode.trim()
                }
            }
            if(null !=transactionOutput["AuthorizedAmount"]){
                val amount = transactionOutput["AuthorizedAmount"] as? Number
                if (null != amount) {
                    currentTransaction.amount = amount.toDouble()/100
                }
            }
            if(null !=transactionOutput["TransactionID"]){
                val transactionID = transactionOutput["TransactionID"] as? String
                if (null != transactionID) {
                    currentTransaction.transactionRef = transactionID
                }
            }
            if(null !=transactionOutput["TransactionMessage"]){
                val transactionMessage = transactionOutput["TransactionMessage"] as? String
                if (null != transactionMessage) {
                    currentTransaction.responseText = transactionMessage
                }
            }
            if(null !=transactionOutput["TransactionStatus"]){
                val transactionStatus = transactionOutput["TransactionStatus"] as? String
                if (null != transactionStatus) {
                    currentTransaction.responseCode = transactionStatus
                }
            }
            // The token from TransactionOutput fills only an empty token, so a CardSwipeOutput
            // token wins.
            if(null !=transactionOutput["Token"]){
                val token = transactionOutput["Token"] as? String
                if (!token.isNullOrEmpty() && currentTransaction.token.isEmpty()) {
                    currentTransaction.token = token
                }
            }
            if (transactionOutput["TransactionOutputDetails"] is ArrayList<*>) {
                val transactionOutputDetails = transactionOutput["TransactionOutputDetails"] as ArrayList<HashMap<String,Any>>;
                for(item in transactionOutputDetails){
                    if (item["key"]=="ProcessorResponse") {
                        val processorResponse = item["value"] as? String
                        if (!processorResponse.isNullOrEmpty()) {
                            val respDict = getTransactionExtraDataDict(processorResponse, transObject)

                            for ((key, value) in respDict) {
                                if (key == "CommonGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val commonGrp = value as LinkedTreeMap<String,Any>;
                                        if(null != commonGrp["PymtType"]){
                                            val paymentType = commonGrp["PymtType"] as? String;
                                        }
                                        if(null != commonGrp["TxnType"]){
                                            val txnType = commonGrp["TxnType"];
                                            if(txnType is String){
                                                // The transaction type is stored lower-cased.
                                                currentTransaction.responseTransType = txnType.toLower()
                                            }

                                        }
                                        if(null != commonGrp["TermID"]){
                                            val termID = commonGrp["TermID"] as? String;
                                        }
                                        if(null != commonGrp["MerchID"]){
                                            val merchID = commonGrp["MerchID"];
                                            if(merchID is String){
                                                currentTransaction.merchantID = merchID
                                            }
                                        }
                                        if(null != commonGrp["TxnAmt"]){
                                            val txnAmt = commonGrp["TxnAmt"] as? String;
                                            if(txnAmt is String && txnAmt.toDoubleOrNull()!=null ){
                                                // TxnAmt is in cents, so "5650" becomes 56.5,
                                                // replacing the amount from AuthorizedAmount.
                                                currentTransaction.amount = txnAmt.toDouble()/100
                                            }
                                        }
                                    }
                                }
                                else if (key == "CardGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val cardGrp = value as LinkedTreeMap<String,Any>;
                                        if(null != cardGrp["AcctNum"]){
                                            val acctNum = cardGrp["AcctNum"];
                                            if(acctNum is String){
                                                // An account number longer than three characters
                                                // gives its last four as maskedCardNumber and the
                                                // full value as account.
                                                if(acctNum.length>3) {
                                                    currentTransaction.maskedCardNumber = acctNum.takeLast(4)
                                                    currentTransaction.account = acctNum
                                                }
                                            }
                                        }
                                    }

                                }
                                else if (key == "EMVGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val eMVGrp = value as LinkedTreeMap<String,Any>;
                                    }

                                }
                                else if (key == "DSGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val dSGrp = value as LinkedTreeMap<String,Any>;
                                    }
                                }
                                else if (key == "RespGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val respGrp = value as LinkedTreeMap<String,Any>;
                                        if(null != respGrp["RespCode"]){
                                            val respCode = respGrp["RespCode"];
                                            if(respCode is String){
                                                // RespCode replaces TransactionStatus as
                                                // responseCode, AuthID replaces the trimmed
                                                // AuthCode, and the network name becomes cardType.
                                                currentTransaction.responseCode = respCode
                                            }
                                        }
                                        if(null != respGrp["AuthID"]){
                                            val authID = respGrp["AuthID"];
                                            if(authID is String){
                                                currentTransaction.authCode = authID
                                            }
                                        }
                                        if(null != respGrp["AthNtwkNm"]){
                                            val athNtwkNm = respGrp["AthNtwkNm"];
                                            if(athNtwkNm is String){
                                                currentTransaction.cardType = athNtwkNm
                                            }
                                        }
                                    }
                                }
                            }

                            currentTransaction.respString = processorResponse
                        }
                    }
                }
            }
        }

        // Before 3 a.m. the batch still counts as the previous day's.
        if(currentTransaction.batchID.isNullOrEmpty()){
            // Same batch fallback, using DAY_OF_MONTH: before 03:00 the previous day's number is
            // used.
            val c = Calendar.getInstance()
            var day = c.get(Calendar.DAY_OF_MONTH)
            if(c.get(Calendar.HOUR_OF_DAY) < 3) {
                val c1 = Calendar.getInstance()
                c1.add(Calendar.DATE, -1)
                day = c1.get(Calendar.DAY_OF_MONTH)
            }
            currentTransaction.batchID = "quantic$day"
        }


    }

    /**
     * Turns a DOM node list into nested maps keyed by node name. An element with children becomes
     * a map of those children, and a leaf stores its nodeValue or "" when that is null. Under the
     * DOM model, <a>x</a> gives {"a": {"#text": "x"}}, and of sibling nodes with the same name
     * only the last is kept.
     */
    fun parseXMLElementsToDictonary(aryElements: NodeList): HashMap<String, Any> {
        val dictXml: HashMap<String, Any> = HashMap<String, Any>()
        for (eleCounter in 0 until aryElements.length) {
            val objElement = aryElements.item(eleCounter)

            if (objElement.getChildNodes().getLength() > 0) {
                dictXml[objElement.nodeName ?: ""] =
                    parseXMLElementsToDictonary(objElement.childNodes)
            } else {
                if (objElement.nodeValue != null) {
                    dictXml[objElement.nodeName] = objElement.nodeValue
                } else {
                    dictXml[objElement.nodeName] = ""
                }

            }
        }
        return dictXml
    }

    /**
     * Extracts a response section from the XML string and splits it on </Block>. For an ELAVON
     * gateway, each block's map from MPPaxHelperManager.getMapFromXML is merged into the result,
     * and parse errors are printed and skipped.
     */
    fun getTransactionExtraDataDictOld(
        xmlString: String,
        transObject: MPTransactionObject
    ): HashMap<String, Any?> {
        val responseDataDict = hashMapOf<String, Any?>()
        var tempXMLStr: String? = xmlString.substringAfter("<Response>").substringBefore("</Response>");
        if (tempXMLStr.isNullOrEmpty()) tempXMLStr = null
        if (tempXMLStr == null) {
            tempXMLStr = xmlString.substringAfter("<AuthResponse>").substringBefore("</AuthResponse>");
            if (tempXMLStr.length <= 0) tempXMLStr = null
            if (tempXMLStr == null) {
                tempXMLStr = xmlString.substringAfter("<CaptureResponse>").substringBefore("</CaptureResponse>");
                if (tempXMLStr.length <= 0) tempXMLStr = null
            }
        }
        if (tempXMLStr != null) {
            for (tempString in tempXMLStr.split("</Block>")) {
                if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.ELAVON.rawValue) {
                    // Skip the block's opening tag; blocks without one fall through to the TSYS check
                    val tagEndIndex = tempString.indexOfFirst { it == '>' }
                    if (tagEndIndex != -1) {
                        val responseString =
                            tempString.substring(tagEndIndex + 1);
                        val xmlString = responseString.replace("<OAR_Data/>", "")
                        try {
                            val responseXMLString: String = "<Data>" + xmlString + "</Data>"
                            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            val responseDict = MPPaxHelperManager.getMapFromXML(
                                responseXMLString
                            );
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                responseDataDict[key] = keyValue
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
                        try {

                            val xmlString = "<Data>" + tempString + "</Data>"
                            val dbFactory = DocumentBuilderFactory.newInstance()
                            val d = dbFactory.newDocumentBuilder()
                            d.parse(xmlString)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        return responseDataDict
    }

    /**
     * Pulls the processor's response section out of the raw XML, splits it into blocks, converts
     * each block to JSON with XmlToJson and flattens one level into a map. It adds a transAction
     * key naming the section found, which stays empty for FIRSTDATA. Processors other than
     * FIRSTDATA and TSYS get a map holding only transAction.
     */
    fun getTransactionExtraDataDict(
        xmlString: String,
        transObject: MPTransactionObject
    ): HashMap<String, Any?> {
        val responseDataDict = hashMapOf<String, Any?>()
        var transactionType = ""
        var tempXMLStr = if (transObject.gtWayObject?.processor ==
                CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue
        ) {
            // Without a CreditResponse tag, substringAfter returns the whole input; a non-empty
            // DebitResponse section replaces the credit one.
            var credit: String? = xmlString.substringAfter("<CreditResponse>")
                .substringBefore("</CreditResponse>");
            if (credit.isNullOrEmpty()) credit = null
            val debit = xmlString.substringAfter("<DebitResponse>", "")
                .substringBefore("</DebitResponse>");
            if (debit.length > 0) {
                credit = debit
            }
            credit
        } else if (transObject.gtWayObject?.processor ==
                CBEnums.MPPaymentProcessor.TSYS.rawValue
        ) {
            // The same holds for Response: with no tag the whole input is used and marked sale.
            // Each later section found overrides the earlier ones, so the last one checked wins,
            // with SaleResponse taking precedence over all.
            var completeTransactionData: String? = xmlString.substringAfter("<Response>")
                .substringBefore("</Response>");
            if (completeTransactionData.isNullOrEmpty()) {
                completeTransactionData = null
            } else {
                transactionType = "sale"
            }

            val aData =
                xmlString.substringAfter("<AuthResponse>", "").substringBefore("</AuthResponse>");
            if (aData.length > 0) {
                completeTransactionData = aData
                transactionType = "auth"
            }

            val captData =
                xmlString.substringAfter("<CaptureResponse>", "").substringBefore("</CaptureResponse>");
            if (captData.length > 0) {
                completeTransactionData = captData
                transactionType = "capture"
            }

            val incData = xmlString.substringAfter("<IncrementalAuthResponse>", "")
                .substringBefore("</IncrementalAuthResponse>");
            if (incData.length > 0) {
                completeTransactionData = incData
                transactionType = "incAuth"
            }
            val retData =
                xmlString.substringAfter("<ReturnResponse>", "").substringBefore("</ReturnResponse>");
            if (retData.length > 0) {
                completeTransactionData = retData
                transactionType = "return"
            }
            val voidData =
                xmlString.substringAfter("<VoidResponse>", "").substringBefore("</VoidResponse>");
            if (voidData.length > 0) {
                completeTransactionData = voidData
                transactionType = "void"
            }

            val tipAuthData = xmlString.substringAfter("<TipAdjustmentResponse>", "")
                .substringBefore("</TipAdjustmentResponse>");
            if (tipAuthData.length > 0) {
                completeTransactionData = tipAuthData
                transactionType = "tipAdjustment"
            }


            val saleData =
                xmlString.substringAfter("<SaleResponse>", "").substringBefore("</SaleResponse>");
            if (saleData.length > 0) {
                completeTransactionData = saleData
                transactionType = "sale"
            }
            completeTransactionData
        } else null

        if (tempXMLStr != null) {
            // Each piece up to </Block> is parsed on its own; any text after the last one is
            // parsed as a piece too.
            for (tempString in tempXMLStr.split("</Block>")) {
                if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.ELAVON.rawValue) {
                    // Blocks without an opening tag are skipped
                    val tagEndIndex = tempString.indexOfFirst { it == '>' }
                    if (tagEndIndex != -1) {
                        val responseString =
                            tempString.substring(tagEndIndex + 1);
                        val xmlString = responseString.replace("<OAR_Data/>", "")
                        try {
                            val d =
                                XmlToJson.Builder(
                                    xmlString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                        .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                )
                                    .build();
                            val jsonString = d.toString()
                            val responseDict = MPUtility.getStringToHashMap(jsonString)
                            if (responseDict != null && responseDict.values.firstOrNull() != null) {
                                for (key in responseDict.keys) {
                                    val keyValue = responseDict[key];
                                    if (keyValue is LinkedTreeMap<*, *>) {
                                        for (value in keyValue) {
                                            responseDataDict[value.key as String] = value.value
                                        }
                                    } else {
                                        responseDataDict[key] = keyValue
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else if (transObject.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
                    try {
                        // The text up to and including an XML declaration is dropped, twice at
                        // most; a piece without one is kept whole.
                        val d =
                            XmlToJson.Builder(
                                tempString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                    .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                            )
                                .build();
                        val jsonString = d.toString()
                        val responseDict = MPUtility.getStringToHashMap(jsonString)
                        // One level of nesting is flattened: {"Root": {"Approval_Code": "X"}} adds
                        // Approval_Code with value "X", and top-level values that are not maps
                        // keep their key. Later blocks overwrite earlier keys, and conversion
                        // errors are swallowed.
                        if (responseDict != null && responseDict.values.firstOrNull() != null)
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                if (keyValue is LinkedTreeMap<*, *>) {
                                    for (value in keyValue) {
                                        responseDataDict[value.key as String] = value.value
                                    }
                                } else {
                                    responseDataDict[key] = keyValue
                                }
                            }
                    } catch (e: Exception) {
                    }
                } else if (transObject.gtWayObject?.processor ==
                        CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue
                ) {
                    try {
                        val d =
                            XmlToJson.Builder(
                                tempString.substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                                    .substringAfter("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                            )
                                .build();
                        val jsonString = d.toString()
                        val responseDict = MPUtility.getStringToHashMap(jsonString)
                        if (responseDict != null && responseDict.values.firstOrNull() != null) {
                            for (key in responseDict.keys) {
                                val keyValue = responseDict[key];
                                if (keyValue is LinkedTreeMap<*, *>) {
                                    for (value in keyValue) {
                                        responseDataDict[value.key as String] = value.value
                                    }
                                } else {
                                    responseDataDict[key] = keyValue
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Set last, so transAction replaces any key of the same name from the XML.
        responseDataDict["transAction"] = transactionType
        return responseDataDict
    }


   /** ----------------------------------------------------------------------------------
     *  region Magtek Integration
     * ----------------------------------------------------------------------------------*/

    @Throws(IOException::class)
    fun getGiftCardNumAndPinFromMagtekSwipe(cardData: MPMagtekCardData): Pair<String, String>? {
        // Reads a gift card number and PIN from the masked tracks. The text before the first ";"
        // is split on "=", the digits of the first part become the number and the digits of the
        // last part the PIN. "ab12=34x;rest" gives ("12", "34"); tracks that start with ";", or
        // whose first part has no "=", give null.
        var cardNumberAndPin : Pair<String, String>? = null
        // Empty masked tracks return null.
        if (cardData.maskedTracks.count() > 0) {
            val strCleanOfSentinels =
                cardData.maskedTracks.split(";");
            strCleanOfSentinels.firstOrNull()?.let { firstTrack ->
                val parsedStringArray = firstTrack.split("=")
                parsedStringArray.let {
                    if (it.size > 1) {
                        parsedStringArray.firstOrNull()?.let { cardNumber ->
                            parsedStringArray.lastOrNull()?.let { pin ->
                                val cleanCardNumber =
                                    cardNumber.filter { it.isDigit() }
                                val cleanPin =
                                    pin.filter { it.isDigit() }
                                cardNumberAndPin = Pair(cleanCardNumber,cleanPin)
                            }

                        }
                    }
                }
            }
        }
        return cardNumberAndPin
    }



    /** ----------------------------------------------------------------------------------
     *  region Magtek Integration Ends
     * ----------------------------------------------------------------------------------*/
}
