package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.CBEnums.MPTransactionAction
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import kotlin.math.roundToInt

/**
 * Builds request bodies for Magensa gateway calls as nested maps, for later JSON serialization.
 * Each builder returns a one-element list. Missing gateway config or parent data becomes empty
 * strings instead of an error, so incomplete input still yields a request.
 */
class MPMagTekHelper {

    /**
     * Void request for the Elavon processor. Identifies the original sale by its token, and sends
     * currentAmount in cents.
     */
    fun magensaElavonVoidJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        // Cents string. roundToInt rather than toInt matters because the doubles are inexact: 0.29
        // * 100 is 28.999999999999996, which truncates to 28 but rounds to 29.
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

        jsonObject["CustomerTransactionID"] = ""

        jsonObject["Token"] = gatewayToken

        // TRANSACTION INPUT
        val transactionInput = HashMap<String, Any>()
        transactionInput["Amount"] = amount
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        transactionInput["TransactionInputDetails"] = HashMap<String, Any>()
        // Sent as the string "VOID"; the other builders send a numeric TransactionType.
        transactionInput["TransactionType"] = "VOID"
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = ""
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * Refund request for the Elavon processor, keyed by token and lastRecordNumber.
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
        // The last record number goes in as a key/value pair in TransactionInputDetails. No
        // ReferenceTransactionID key is set here.
        val tempList = arrayListOf(hashMapOf("key" to "LastRecordNumber", "value" to lastRecordNumber))
        transactionInput["TransactionInputDetails"] = tempList
        // refund
        transactionInput["TransactionType"] = 5
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS authorization or sale from an encrypted swipe. Raw swipe fields are passed through as
     * given.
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
        val ksn = rqst.magTekData?.deviceKSN ?: ""

        val amount = (rqst.amount.roundTo2Decimal() * 100).roundToInt().toString()
        val processorName = rqst.gateway?.processorName ?: ""
        // The comparison ignores case, so "Sale" and "SALE" map to 1. Any other value, including
        // empty, maps to 2.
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
        // Values may be null here, unlike the outer maps. Absent swipe fields are sent as null,
        // but KSN falls back to an empty string.
        val encryptedCardSwipe = HashMap<String, Any?>()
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
     * TSYS authorization or sale from EMV input, sent as encrypted DataInput rather than a swipe
     * block.
     */
    fun magensaTSYSAuthJsonEMVRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gateway?.customerCode ?: ""
        val gatewayPassword = rqst.gateway?.gatewayPassword ?: ""
        val gatewayUser = rqst.gateway?.gatewayUser ?: ""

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
        // EncryptionInfo fields are left blank, and the padded byte count is the string "0", not a
        // number.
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
     * TSYS incremental request against the parent transaction reference.
     */
    fun magensaTsysIncrementalJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        val tip = rqst.tabAmount
        // The tab amount is removed before conversion. Example: currentAmount 25.00 with tabAmount
        // 5.00 gives "2000". A tab larger than currentAmount yields a negative string.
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
        // Uses the same code 2 that the auth builders send for non-sale requests. It references
        // the parent transaction through ReferenceTransactionID.
        transactionInput["TransactionType"] = 2;
        transactionInput["ReferenceAuthCode"] = ""
        transactionInput["ReferenceTransactionID"] = gatewayTransactionId;
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS capture of the parent transaction, optionally carrying a tip.
     */
    fun magensaTsysCaptureJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val customerCode = rqst.gtWayObject?.customerCode ?: ""
        val gatewayPassword = rqst.gtWayObject?.gatewayPassword ?: ""
        val gatewayUser = rqst.gtWayObject?.gatewayUser ?: ""
        var amtModified = rqst.currentAmount
        if (rqst.currentAction == MPTransactionAction.TIPADD) {
            val priTransactionAmount = rqst.parentObject?.transaction?.paidAmount ?: 0.00
            val priTransactionSurcharge = rqst.parentObject?.transaction?.surChargeFee ?: 0.00
            // For TIPADD the capture total is the new tip plus the parent's paid amount and
            // surcharge. Example: tip 3.00, paid 20.00, surcharge 0.60 gives Amount "2360".
            // Missing parent values count as 0.00, so Amount then equals the tip alone.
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
        // Only tip actions send Amount. A plain capture leaves the key out entirely rather than
        // sending zero. TIPEDIT sends currentAmount unchanged, with no parent amounts added.
        if (rqst.currentAction == MPTransactionAction.TIPADD
            || rqst.currentAction == MPTransactionAction.TIPEDIT
        ) {
            transactionInput["Amount"] = amount;
        }
        transactionInput["ClientCertAsBase64String"] = ""
        transactionInput["ClientCertPassword"] = ""
        transactionInput["ProcessorName"] = processorName
        var arrHashMap = ArrayList<HashMap<String, String>>()
        if (rqst.currentAction == MPTransactionAction.TIPADD) {
            // The tip detail always carries only the tip in cents (3.00 gives "300"), separately
            // from the combined Amount above.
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
        transactionInput["ReferenceTransactionID"] = gatewayTransactionId
        jsonObject["TransactionInput"] = transactionInput

        jsonArray.add(jsonObject)
        return jsonArray
    }

    /**
     * TSYS refund against the parent transaction reference.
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
        // A full refund omits Amount altogether. Every other refund action sends currentAmount in
        // cents.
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
}
