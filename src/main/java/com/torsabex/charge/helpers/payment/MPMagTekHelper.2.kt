package com.torsabex.charge.helpers.payment

import android.content.Context
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.helpers.CBEnums.MPSaleScreenAction
import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlin.math.roundToInt

object MPMagTekHelper {

    var enableDummyData: Boolean = false
    internal var removeCardBlockSent = false

    fun createMagensaTokenSaleRequest(ctx: Context, origTransID: String) {
        val payRequest = MPPaymentRequestObject()
        // A null entered amount counts as 0.0, so the result can be negative. For example, 50.0
        // entered with 10.0 bar-tab adjustment gives 40.0.
        val amount = (MPPaymentManager.enteredAmount ?: 0.0) - MPPaymentManager.barTabAdjustingAmount
        payRequest.amount = amount
        payRequest.originalAmount = amount
        payRequest.originalTransID = origTransID

        MPPaymentGatewayManager.getCurrentGatewayByType(MPPaymentGatewayType.CREDIT)?.let {
            payRequest.gateway = it
        }

        // The surcharge base is the entered amount before the bar-tab adjustment. When
        // isNonCashWithoutTax holds, it is reduced to its pre-tax part, which requires a current
        // check or the !! throws.
        var enteredAmount: Double = MPPaymentManager.enteredAmount ?: 0.0

        if (MPCommonFunctions.isNonCashWithoutTax()) {
            enteredAmount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, enteredAmount)
        }

        // Only SALE actions with a tender other than "ebt" carry a surcharge; everything else uses
        // 0.0.
        val saleSurchargeAmount = if (payRequest.currentAction == MPSaleScreenAction.SALE && payRequest.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payRequest.gateway?.gatewayID ?: "", enteredAmount) else 0.0
        MPPaymentManager.validateSurchargeAmount(
            payRequest,
            magensaTokenSaleRequestCallback(
                saleSurchargeAmount,
                payRequest,
                origTransID,
                this,
                ctx
            )
        )
    }

    /**
     * Normalizes the shared entered amount before building the sale. A top-view amount of 0 means
     * the full check balance, and anything above the balance is capped to it. With a balance of
     * 30.0, an entry of 45.0 becomes 30.0. The pay screen is refreshed whenever the amount
     * changes.
     */
    fun magensaMagtekRequest(ctx: Context, payReqObj: MPPaymentRequestObject) {
        val payScreenTopViewAmount = MPPaymentManager.payScreenTopViewAmount
        // This overwrites MPPaymentManager.enteredAmount even when the method then returns without
        // sending anything.
        MPPaymentManager.enteredAmount = payScreenTopViewAmount  //use updated amount
        if (payScreenTopViewAmount == 0.0) {  //0 check by using full amount
            MPPaymentManager.enteredAmount = MPAddOrderManager.getCurrentCheckBalance()
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        if ((MPPaymentManager.enteredAmount ?: 0.0) > MPAddOrderManager.getCurrentCheckBalance()) {
            MPPaymentManager.enteredAmount = MPAddOrderManager.getCurrentCheckBalance()
            MPPaymentManager.updatePayScreenTenderedAmount()
        }
        // A zero or negative result, such as a settled check, ends here and sends no request.
        if ((MPPaymentManager.enteredAmount ?: 0.0) <= 0.0)   //Amount Check
            return
        payReqObj.amount = MPPaymentManager.enteredAmount ?: 0.0

        var enteredAmount: Double = MPPaymentManager.enteredAmount ?: 0.0

        if (MPCommonFunctions.isNonCashWithoutTax()) {
            enteredAmount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, enteredAmount)
        }

        val saleSurchargeAmount = if (payReqObj.currentAction == MPSaleScreenAction.SALE && payReqObj.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payReqObj.gateway?.gatewayID ?: "", enteredAmount) else 0.0
        MPPaymentManager.validateSurchargeAmount(
            payReqObj,
            magensaMagtekRequestCallback(saleSurchargeAmount, this, ctx)
        )
    }

    fun createMagensaAlreadyAuthorizedRequest(model: MPTransactionObject, payModel: MPPayModel?) {
        val enteredAmount = MPPaymentManager.enteredAmount
        val payRequest = MPPaymentRequestObject()
        payRequest.gateway = model.gtWayObject
        payRequest.amount = enteredAmount ?: 0.0
        payRequest.modelObject = model
        payRequest.originalAmount = model.currentAmount
        payRequest.originalTransID = model.originalTransDID
        // Copies the original transaction's reference onto the parent transaction, using "" if the
        // reference is null. If no record is found for the ID, the parent is left unchanged.
        CouchbaseDBHelper.getTransactionDetailForTransID(
            model.originalTransDID,
            MPLocationManager.locationID
        )?.let {
            model.parentObject?.transaction?.transactionRef = it.transactionRef ?: ""
        }
        var amount = MPPaymentManager.enteredAmount ?: 0.0

        if (MPCommonFunctions.isNonCashWithoutTax()) {
            amount = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.currentCheck!!, amount)
        }

        val saleSurchargeAmount = if (payRequest.currentAction == MPSaleScreenAction.SALE && payRequest.tenderType != "ebt")
            MPCommonFunctions.getSurchargeAmount(payRequest.gateway?.gatewayID ?: "", amount) else 0.0
        MPPaymentManager.validateSurchargeAmount(
            payRequest,
            alreadyAuthorizedRequestCallback(
                saleSurchargeAmount,
                model,
                payModel,
                this
            )
        )
    }

    fun createMagensaTransactionDocument(
        ctx: Context,
        resp: HashMap<String, Any?>,
        originalTransID: String = ""
    ) {
        val apiResponse = resp["apiResponse"]
        // The request model is either a new-sale MPPaymentRequestObject or an MPTransactionObject
        // from the already-authorized path. Only the first also carries gateway and card-reader
        // data.
        MPPaymentManager.createTransactionObject(originalTransID)?.let { transaction ->
            (resp["requestModel"] as? MPPaymentRequestObject)?.let { payReq ->
                val gtWayTypeRawValue = payReq.gateway?.name ?: MPPaymentGateway.NONE.rawValue
                transaction.preTipAmount = payReq.preTipAmount
                transaction.preSurcharge = payReq.surChargeAmount
                transaction.preTipSurcharge = payReq.tipSurCharge
                transaction.noTip = payReq.isNoTip

                // The gateway is matched on its raw value, and a missing or unknown name falls
                // back to NONE.
                transaction.gateway = enumValues<MPPaymentGateway>().firstOrNull { it.rawValue == gtWayTypeRawValue } ?: MPPaymentGateway.NONE
                transaction.magtekData = payReq.magTekData
                transaction.magtekSwiperType = payReq.magtekSwiperType
                // An empty entry method means no card-reader data was attached.
                transaction.entryMethod = payReq.magTekData?.entryMethod ?: ""
            } ?: run {
                (resp["requestModel"] as? MPTransactionObject)?.let { payModel ->
                    transaction.preTipAmount = payModel.preTipAmount
                    transaction.preSurcharge = payModel.preSurcharge
                    transaction.preTipSurcharge = payModel.preTipSurcharge
                }
            }

            transaction.paymentType = MPOrderPayType.CREDIT_CARD.rawValue
            transaction.responseObject = apiResponse
            transaction.tabAmount = 0.0
            transaction.currentAction = MPTransactionAction.PAYMENT
            transaction.originalTransDID = originalTransID

            MPPaymentManager.createATransactionDocument(transaction).let { paymentResponse ->
                MPPaymentManager.paymentObject = paymentResponse.currentPayment
                MPPaymentManager.handleCallBackAfterPayment(ctx, paymentResponse)
            }

        } ?: run {
            // When no transaction object can be created, any pending restock is applied once and
            // then cleared.
            if (MPPaymentManager.dictReStock != null)
                MPAddOrderManager.markQuantityReStockWithItemID(MPPaymentManager.dictReStock!!)
            MPPaymentManager.dictReStock = null
        }
    }

    /** Builds the Magensa Elavon sale request body for an encrypted card swipe. */
     fun magensaElavonSaleJsonSwipeRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any?>> {
        // Request Fields

        val customerCode = rqst.gateway?.customerCode ?: ""
        // Missing credentials are sent as empty strings. The card-reader fields below are sent as
        // null when no card data is attached.
        val password = rqst.gateway?.gatewayPassword ?: ""
        val username = rqst.gateway?.gatewayUser ?: ""
        val deviceSerialNumber = rqst.magTekData?.deviceSerialNumber
        val encryptedMagnePrint = rqst.magTekData?.encryptedMagneprint
        val magnePrintStatus = rqst.magTekData?.magneprintStatus
        val encryptedTrack1 = rqst.magTekData?.encryptedTrack1
        val encryptedTrack2 = rqst.magTekData?.encryptedTrack2
        val deviceKsn = rqst.magTekData?.deviceKSN ?: ""
        // Converts to whole minor units as a string. roundToInt rather than toInt matters here,
        // because 12.35 * 100 is slightly below 1235 as a double, and truncation would send "1234"
        // instead of "1235".
        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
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
        requestDataHash["key"] = "EncryptionType"
        requestDataHash["value"] = "80"
        requestDataList.add(requestDataHash)
        additionalRequestData["AdditionalRequestData"] = requestDataList

        // Authentication
        val authHash = HashMap<String, Any?>()
        authHash["CustomerCode"] = customerCode
        authHash["Password"] = password
        authHash["Username"] = username
        additionalRequestData["Authentication"] = authHash

        cardSwipeDetails["MagnePrint"] = encryptedMagnePrint
        cardSwipeDetails["MagnePrintStatus"] = magnePrintStatus
        cardSwipeDetails["Track1"] = encryptedTrack1
        cardSwipeDetails["Track2"] = encryptedTrack2

        swipParsedData["EncryptedCardSwipe"] = cardSwipeDetails

        // Resulting nesting is CardSwipeInput.EncryptedCardSwipe, with device serial, KSN,
        // MagnePrint, status and both tracks.
        additionalRequestData["CardSwipeInput"] = swipParsedData

        // TransactionInputDetails
        val transactionInput = HashMap<String, Any?>()
        val transInputs = arrayListOf<HashMap<String, Any?>>()
        val transLastRcdInput = HashMap<String, Any?>()
        transLastRcdInput["key"] = "LastRecordNumber"
        // The record number is passed through unchanged from the request.
        transLastRcdInput["value"] = lastRecordNumber
        transInputs.add(transLastRcdInput)

        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = transInputs
        // Both sale builders send the same TransactionType and TransactionInput layout, so keep
        // them in step.
        transactionInput["TransactionType"] = 1

        additionalRequestData["TransactionInput"] = transactionInput

        // The body is a single-element list holding the request map.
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
        // Same minor-unit conversion as the swipe request. For example, 8.1 becomes "810".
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
        // EMV data is read from the encryptedTrack1 field.
        dataInputMap["Data"] = encryptedTrack1
        dataInputMap["DataFormatType"] = 0
        dataInputMap["IsEncrypted"] = true
        dataInputMap["PaymentMode"] = 2

        baseRequestHash["DataInput"] = dataInputMap


        // TransactionInputDetails
        val transactionInput = HashMap<String, Any?>()
        val transInputs = arrayListOf<HashMap<String, Any?>>()
        val transLastRcdInput = HashMap<String, Any?>()
        transLastRcdInput["key"] = "LastRecordNumber"
        transLastRcdInput["value"] = lastRecordNumber
        transInputs.add(transLastRcdInput)

        transactionInput["Amount"] = amount
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = transInputs
        transactionInput["TransactionType"] = 1

        baseRequestHash["TransactionInput"] = transactionInput

        val swipeServiceInput = ArrayList<HashMap<String, Any?>>()
        swipeServiceInput.add(baseRequestHash)

        return swipeServiceInput
    }
}
