package com.torsabex.charge.helpers.payment

import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import kotlin.math.roundToInt

/**
 * Builds the Magensa request bodies for the TSYS and First Data processors. Each builder returns a
 * list holding exactly one request map with Authentication and TransactionInput sections plus
 * method-specific ones. Nothing here sends the request.
 */
class MPMagTekHelper {

    /**
     * Charges a stored card token. This request map accepts null values, so Token is stored even
     * when rqst.token is null.
     */
    fun magensaTsysTokenResaleJsonRequest(rqst: MPPaymentRequestObject): ArrayList<HashMap<String, Any?>> {

        val gtWay = rqst.gateway
        // A missing gateway gives empty credentials and an empty processor name, and the request
        // is still built.
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val ccToken = rqst.token
        val cbAmount = roundTo2Decimal(rqst.amount)
        // Amount goes out as whole cents in a string. roundToInt is used rather than toInt because
        // of binary fraction error: 0.29 * 100 is 28.999999999999996, which roundToInt turns into
        // 29 where toInt would give 28. Values above Int.MAX_VALUE cents clamp to that value, and
        // roundToInt throws on NaN.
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
        // Resale and swipe authorization both send TransactionType 2. EMV sends 1, capture sends
        // 3, the voids send 4 and the refund sends 5.
        objTransactionInputDict["TransactionType"] = 2
        objPayRequestDict["TransactionInput"] = objTransactionInputDict
        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    /**
     * Voids a TSYS transaction by its reference. These maps are typed Any, so no value may be
     * null, which is why every lookup falls back to an empty string.
     */
    fun magensaTsysVoidJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""
        val amount = (roundTo2Decimal(rqst.currentAmount) * 100).roundToInt().toString()
        val processorName = gtWay?.processorName ?: ""
        // Without a parent transaction, the void goes out with an empty ReferenceTransactionID.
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
        // This empty list serialises as [], while the First Data builders send
        // TransactionInputDetails as an empty map, {}.
        val arrTransactionInputDetails = arrayListOf<String>()
        objTransInputDict["TransactionInputDetails"] = arrTransactionInputDetails
        objTransInputDict["TransactionType"] = 4
        objTransInputDict["ReferenceAuthCode"] = ""
        objTransInputDict["ReferenceTransactionID"] = transactionRef

        objPayRequestDict["TransactionInput"] = objTransInputDict

        arrOutsidePayload.add(objPayRequestDict)

        return arrOutsidePayload
    }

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
        // KSN defaults to an empty string. The other swipe fields stay null when magTekData or the
        // field is missing, since this inner map accepts nulls.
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
        objAdditionalRequestDataDict["key"] = "EncryptionType"
        // Sent as the string "80", not a number.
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
     * EMV authorization reads the encrypted payload from encryptedTrack1 of magTekData and sends
     * it as Data with IsEncrypted true. The EncryptionInfo fields are sent blank, with
     * NumberOfPaddedBytes as the string "0".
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
        // Refund references the original sale by its token and echoes the parent's stored response
        // string as the PayloadResponse entry. Both become empty strings when the parent or its
        // detail is missing.
        val token = rqst.parentObject?.transactionDetail?.token ?: ""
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
        objTransactionInputDict["TransactionType"] = 5

        objPayRequestDict["TransactionInput"] = objTransactionInputDict

        arrOutsidePayload.add(objPayRequestDict)
        return arrOutsidePayload
    }

    fun magensaFirstDataCaptureJsonRequest(rqst: MPTransactionObject): ArrayList<HashMap<String, Any>> {
        val gtWay = rqst.gtWayObject
        val customerCode = gtWay?.customerCode ?: ""
        val gatewayPassword = gtWay?.gatewayPassword ?: ""
        val gatewayUser = gtWay?.gatewayUser ?: ""

        // For TIPADD, currentAmount is added to origTransAmnt. For example, 2.00 + 10.00 captures
        // 12.00, which is sent as "1200". A null origTransAmnt adds nothing, and every other
        // action captures currentAmount alone.
        var captureAmount = rqst.currentAmount
        when (rqst.currentAction) {
            CBEnums.MPTransactionAction.TIPADD -> {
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
        // As in the refund, the parent's response string is echoed back as PayloadResponse, and it
        // is empty when the parent detail is missing.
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
        // The First Data void sends both the parent's token and its transactionRef, and either one
        // is an empty string when the parent data is missing.
        val transactionRef = rqst.parentObject?.transaction?.transactionRef ?: ""
        val arrOutsidePayload = arrayListOf<HashMap<String, Any>>()

        val objPayRequestDict = hashMapOf<String, Any>()
        // Sent as an empty list. Unlike refund and capture, no PayloadResponse entry is added
        // here.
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
}
