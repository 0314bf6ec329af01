package com.torsabex.charge.helpers.payment

import com.google.gson.internal.LinkedTreeMap
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransactionDetail
import java.util.Calendar

class MPMagTekHelper {

    /**
     * Copies fields from the Magensa/TSYS response into detail. Keys that are missing or of the
     * wrong type are skipped and leave earlier values in place. Later steps overwrite earlier
     * ones, so processor values win over card-reader data.
     */
    fun parseMagensaTsysResponse(
        detail: CBTransactionDetail,
        dict: HashMap<String, Any>,
        transObject: MPTransactionObject
    ) {
        transObject.magtekData?.let {
            detail.cardHolderName=it.cardName
            detail.maskedCardNumber = it.cardLast4
            detail.expDate = it.cardExpDate
            detail.cardExpDate = it.cardExpDate

        }

        detail.magensa = 1
        // orEmpty stores "" rather than null when no gateway object is present.
        detail.ccTerminalType = transObject.gtWayObject?.ccTerminalType.orEmpty()
        detail.ccTerminalModel = transObject.gtWayObject?.ccTerminalModel.orEmpty()


        dict["AdditionalResponseData"]?.let { additionalResponse ->
            if (additionalResponse !is ArrayList<*>) return@let

            for (respData in additionalResponse as ArrayList<LinkedTreeMap<*, *>>) {
            }
        }


        dict["CardSwipeOutput"]?.let { cardSwipeOutput ->
            if (cardSwipeOutput !is LinkedTreeMap<*, *>) return@let

            cardSwipeOutput["AdditionalOutputData"]?.let { outputData ->
                if (outputData !is ArrayList<*>) return@let

                for (optionData in outputData as ArrayList<HashMap<*, *>>) {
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
                // Trimmed because the auth code can carry padding.
                detail.authCode = it.trim()
            }
            (transactionOutput["AuthorizedAmount"] as? Double)?.let {
                // AuthorizedAmount is read as cents, so 1500.0 gives 15.0. A value that is not a
                // Double leaves the amount unchanged.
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


                    if (detailDict["key"] as? String == "ProcessorResponse") {
                        // An empty or non-string ProcessorResponse is skipped, so the earlier
                        // respString and parsed fields stay as they were.
                        if ((detailDict["value"] as? String).isNullOrEmpty()) continue


                        (detailDict["value"] as? String)?.let { respString ->
                            val ProcessorresponseDict = getTransactionExtraDataDict(
                                respString,
                                transObject
                            )

                            for ((key, value) in ProcessorresponseDict){
                                if (key == "Approval_Code"
                                    && value is String) {
                                    detail.approvalCode = value
                                } else if (key == "Batch_Number"
                                    && value is String) {
                                    detail.batchID = value
                                } else if (key == "cardType"){
                                    // Empty values never clear the card type already taken from
                                    // CardSwipeOutput.
                                    if (value is String && !value.isNullOrEmpty()){
                                        detail.cardType = value.toString()
                                    }
                                } else if(key == "maskedCardNumber"){
                                    if (value is String && !value.isNullOrEmpty()){
                                        detail.maskedCardNumber = value.toString()
                                    }
                                }else if (key == "Record_Number"
                                    && value is String) {
                                    // A non-numeric record number leaves recordNum unchanged.
                                    value.toIntOrNull()?.let {
                                        detail.recordNum = it
                                    }
                                } else if(key == "tip"){
                                    // A non-positive or unparsable tip leaves tipAmount and the
                                    // amount unchanged.
                                    var iTipAmount = (value as? String)?.toDoubleOrNull() ?: 0.0
                                    if (iTipAmount > 0) {
                                        detail.tipAmount = value?.toString()?.toDoubleOrNull()
                                        //Tip adjust - amount takes the tip value
                                        if(transObject.currentAction == CBEnums.MPTransactionAction.TIPADD || transObject.currentAction == CBEnums.MPTransactionAction.TIPEDIT){

                                            // For tip add or edit, the amount becomes the tip as
                                            // parsed, not divided by 100, so "5.00" gives 5.0.
                                            detail.amount = (detail.tipAmount as Double)
                                        }
                                    }
                                }else if (key == "totalAmount"){
                                    var iTotalAmount = (value as? String)?.toDoubleOrNull() ?: 0.0
                                    if (iTotalAmount > 0) {
                                        val transAction=ProcessorresponseDict["transAction"] as? String
                                        if(transAction=="incAuth"){
                                            // The total replaces the amount only when this same
                                            // processor dictionary has transAction "incAuth". The
                                            // total is read as cents, so "2000" gives 20.0.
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
                                        // A whole-number string with no dot is read as cents, so
                                        // "1250" gives 12.5. Strings with a dot, or those parsing
                                        // to zero, take the Double path and are also divided by
                                        // 100, so "1250.00" gives 12.5.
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
                                // The raw string is kept after its fields are applied. If there
                                // are several ProcessorResponse entries, the last one wins.
                                detail.respString = detailDict["value"] as String
                        }
                    }
                }
            }

        }

        // No batch from the processor: use the day of month, counting hours before 3 as the previous day
        if(detail.batchID.isNullOrEmpty()){
            val calendar: Calendar = Calendar.getInstance()
            var currentHr = calendar.get(Calendar.HOUR_OF_DAY)
            var compordinal =  calendar.get(Calendar.DATE)
            if (currentHr < 3){
                // set calendar to yesterday
                calendar.add(Calendar.DATE, -1)
                // Calendar.add rolls back across months, so 02:00 on the 1st gives the last day of
                // the previous month.
                compordinal = calendar.get(Calendar.DATE)
            }

                detail.batchID = "quantic$compordinal"
        }

    }

}
