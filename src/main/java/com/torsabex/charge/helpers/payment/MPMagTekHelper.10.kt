package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import java.util.Calendar

// Copies the values of Magensa payment responses and MagTek card data into a transaction detail.
class MPMagTekHelper {

    /**
     * Fills the given detail in place and returns that same object with the unchanged transObject.
     * With a null result map, only the MagTek card fields and terminal fields are set.
     */
    fun parseMagensaResponse(detail: CBTransactionDetail, resultDict : HashMap<String,Any>?, transObject: MPTransactionObject) : Pair<CBTransactionDetail, MPTransactionObject> {

        val currentTransaction : CBTransactionDetail = detail

        // Card data is copied before the response is read, so response values can overwrite the
        // holder name fields and the masked number.
        if(null != transObject.magtekData){
            currentTransaction.cardHolderName = transObject.magtekData?.cardName
            currentTransaction.maskedCardNumber = transObject.magtekData?.cardLast4
            currentTransaction.expDate = transObject.magtekData?.cardExpDate
            currentTransaction.cardExpDate = transObject.magtekData?.cardExpDate
        }

        currentTransaction.magensa = 1
        // A missing gateway object stores empty strings, not null.
        currentTransaction.ccTerminalType = transObject.gtWayObject?.ccTerminalType ?: ""
        currentTransaction.ccTerminalModel = transObject.gtWayObject?.ccTerminalModel ?: ""

        // Keys absent from the map, or holding an unexpected type, leave the matching field
        // untouched.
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
                        cardSwipeOutput["AdditionalOutputData"] as ArrayList<HashMap<String, Any>>;
                    for (item in additionalOutputData) {
                        if (item["key"] is String) {
                            // Only CardType and Token are read. Other keys are ignored, and a
                            // non-string value is skipped.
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
            // A MagTranID that is present but not a string is ignored.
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
                        // The auth code is trimmed before storing.
                        currentTransaction.authCode = authCode.trim()
                    }
                }
                if(null !=transactionOutput["AuthorizedAmount"]){
                    val amount = transactionOutput["AuthorizedAmount"] as? Int
                    if (null != amount) {
                        // AuthorizedAmount is in cents, so 1250 gives 12.5. Only an Int value is
                        // taken; any other number type leaves amount unchanged.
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
                        // responseCode holds the gateway's transaction status string as given.
                        currentTransaction.responseCode = transactionStatus
                    }
                }
                if (transactionOutput["TransactionOutputDetails"] is ArrayList<*>) {
                    val transactionOutputDetails =
                        transactionOutput["TransactionOutputDetails"] as ArrayList<LinkedTreeMap<String, Any>>;
                    for (item in transactionOutputDetails) {
                        if (item["key"] is String) {
                            if (item["key"]=="ProcessorResponse") {
                                val processorResponse = item["value"] as? String
                                if (!processorResponse.isNullOrEmpty()) {
                                    val respDict = getTransactionExtraDataDict(processorResponse, transObject)

                                    // Keys are matched exactly and case-sensitively. Unmatched
                                    // keys are ignored.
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
                                            // An empty processor card type does not overwrite the
                                            // one from CardSwipeOutput.
                                            if(value is String && value.toString().isNotEmpty()) {
                                                currentTransaction.cardType = value.toString()
                                            }
                                        }
                                        else if (key=="maskedCardNumber") {
                                            if(value is String) {
                                                // This replaces the last four digits copied from the
                                                // MagTek data, even with an empty string.
                                                currentTransaction.maskedCardNumber = value.toString()
                                            }
                                        }
                                        else if (key=="Record_Number") {
                                            // A Record_Number that doesn't parse as an Int is
                                            // skipped rather than stored.
                                            if(value is String && value.toIntOrNull() != null) {
                                                currentTransaction.recordNum = value.toInt()
                                            }
                                        }
                                        else if(key=="tip"){
                                            if(value is String){
                                                // The tip arrives in cents as a string, so "250"
                                                // gives 2.5. A zero, negative or non-numeric tip
                                                // leaves both tipAmount and amount unchanged.
                                                if ((value.toDoubleOrNull() ?: 0.0) > 0.0) {
                                                    currentTransaction.tipAmount = value.toDouble()/100
                                                    if (transObject.currentAction == CBEnums.MPTransactionAction.TIPADD || transObject.currentAction == CBEnums.MPTransactionAction.TIPEDIT){
                                                        // For TIPADD and TIPEDIT the amount becomes the tip
                                                        // alone. This replaces the AuthorizedAmount set
                                                        // earlier, so this step must stay after the
                                                        // TransactionOutput amount.
                                                        currentTransaction.amount = currentTransaction.tipAmount
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    // respString is set only when a non-empty ProcessorResponse
                                    // was found. Otherwise it keeps its prior value.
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
     * First Data variant of parseMagensaResponse. It mutates detail in place and returns nothing.
     * dict must be non-null.
     */
    fun parseMagensaFirstDataResponse(detail: CBTransactionDetail, dict : HashMap<String,Any>, transObject: MPTransactionObject) {

        val currentTransaction : CBTransactionDetail = detail

        if(null != transObject.magtekData){
            currentTransaction.cardHolderName = transObject.magtekData?.cardName
            currentTransaction.maskedCardNumber = transObject.magtekData?.cardLast4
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
                    // Unlike parseMagensaResponse, there is no String check on the key. Any
                    // non-matching key falls through.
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
                val amount = transactionOutput["AuthorizedAmount"] as? Int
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
            if(null !=transactionOutput["Token"]){
                val token = transactionOutput["Token"] as? String
                // The token here only fills an empty token. A token already taken from
                // CardSwipeOutput, which is read first, wins over this one.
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
                                // Groups are read in map order. When two groups set the same
                                // field, the later one wins.
                                if (key == "CommonGrp") {
                                    if (value is LinkedTreeMap<*, *>) {
                                        val commonGrp = value as LinkedTreeMap<String,Any>;
                                        if(null != commonGrp["PymtType"]){
                                            val paymentType = commonGrp["PymtType"] as? String;
                                        }
                                        if(null != commonGrp["TxnType"]){
                                            val txnType = commonGrp["TxnType"];
                                            if(txnType is String){
                                                // The transaction type is stored lowercased.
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
                                                // TxnAmt is a cent string, so "1999" gives 19.99.
                                                // Because CommonGrp is read after TransactionOutput,
                                                // this overrides the AuthorizedAmount value.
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
                                                // Values of four or more characters set the last
                                                // four as maskedCardNumber and the whole value as
                                                // account. Shorter values leave the MagTek card data
                                                // in place.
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
                                                // RespCode replaces the TransactionStatus stored as
                                                // responseCode above.
                                                currentTransaction.responseCode = respCode
                                            }
                                        }
                                        if(null != respGrp["AuthID"]){
                                            val authID = respGrp["AuthID"];
                                            if(authID is String){
                                                // AuthID replaces the trimmed AuthCode and is stored
                                                // untrimmed.
                                                currentTransaction.authCode = authID
                                            }
                                        }
                                        if(null != respGrp["AthNtwkNm"]){
                                            val athNtwkNm = respGrp["AthNtwkNm"];
                                            if(athNtwkNm is String){
                                                // The network name overrides the card type taken
                                                // from CardSwipeOutput.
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
            // A batch ID already on the detail is kept. This method reads none from the response,
            // so only the detail's prior value can skip this step.
            val c = Calendar.getInstance()
            var day = c.get(Calendar.DAY_OF_MONTH)
            if(c.get(Calendar.HOUR_OF_DAY) < 3) {
                val c1 = Calendar.getInstance()
                // c1 is a fresh instance, so c still holds today's date. One day is subtracted
                // across a month boundary, not just from the day number.
                c1.add(Calendar.DATE, -1)
                day = c1.get(Calendar.DAY_OF_MONTH)
            }
            // The day is not zero-padded. At 14:00 on the 5th this gives "quantic5". At 02:30 on
            // the 1st after a 31-day month it gives "quantic31".
            currentTransaction.batchID = "quantic$day"
        }


    }

}
