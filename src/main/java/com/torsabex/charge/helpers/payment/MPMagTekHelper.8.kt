package com.torsabex.charge.helpers.payment

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTransactionDetail

object MPMagTekHelper {

    // Builds the transaction detail and its returned transaction object from a Magensa response,
    // applying the amounts, surcharges and tip rules for each transaction type.
    fun createTransactionDetailFromMagenaResponse(transObj: MPTransactionObject, transDet: CBTransactionDetail): Pair<MPTransactionObject, CBTransactionDetail> {
        var result: HashMap<String, Any?>? = null
        if (transObj.responseObject is HashMap<*, *>) {
            result = transObj.responseObject as? HashMap<String, Any?>
        }
        val (transDetObj, transObjNew) = MPMagTekHelper.parseMagensaResponse(transDet, result, transObj)

        // When the response is not a map, the processor parsing and amount rules are skipped and
        // the parsed result is returned unchanged.
        val resultDict = transObjNew.responseObject as? HashMap<String, Any?>
            ?: return Pair(transObjNew, transDetObj)

        // Only TSYS and FIRSTDATA responses get processor-specific parsing; any other processor
        // keeps the generic parse.
        if (transObjNew.gtWayObject?.processor == CBEnums.MPPaymentProcessor.TSYS.rawValue) {
            MPMagTekHelper.parseMagensaTsysResponse(transDetObj, resultDict, transObjNew)
        } else if (transObjNew.gtWayObject?.processor == CBEnums.MPPaymentProcessor.FIRSTDATA.rawValue) {
            MPMagTekHelper.parseMagensaFirstDataResponse(transDetObj, resultDict, transObjNew)
        }

        transDetObj.entryMethod = transObjNew.entryMethod

        if (transObjNew.transactionType == CBEnums.MPTransactionType.TIPADD) {
            transDetObj.cashRewardCharge = transObjNew.tipCashCharge

            if (transObjNew.preTipAmount != null) {
                transDetObj.amount = transObjNew.preTipAmount
                if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {
                    if ((transDetObj.surChargeFee ?: 0.0) > 0) {
                        if ((transObjNew.parentObject?.transaction?.paidAmount ?: 0.0) > 0) {
                            val paidAmount = (transObjNew.parentObject?.transaction?.paidAmount!!
                                    + transObjNew.preTipAmount!!)

                            // Prorates the surcharge to the tip's share of paid plus tip, e.g. fee
                            // 3.00, paid 90, tip 10 gives 3.00 / 100 * 10 = 0.30.
                            transDetObj.surChargeFee = ((transDetObj.surChargeFee!!
                                    / paidAmount)
                                    * transObjNew.preTipAmount!!)
                        }
                    }
                } else {
                    transDetObj.surChargeFee = transObjNew.preTipSurcharge
                }
            } else {
                // With no recorded pre-tip amount, the tip is the gross amount minus what the
                // parent already paid.
                transDetObj.amount = (transDetObj.amount ?: 0.0) - (transObjNew.parentObject?.transaction?.paidAmount ?: 0.0)
            }
        } else if (transObjNew.transactionType == CBEnums.MPTransactionType.REFUND) {

            transDetObj.surChargeFee = transObjNew.preSurcharge
            if (transObjNew.currentAction == CBEnums.MPTransactionAction.PARTIALREFUND) {
                // For a partial refund the surcharge is recorded separately above, so it is taken
                // out of the amount.
                transDetObj.amount = transObjNew.currentAmount - (transObjNew.preSurcharge ?: 0.0)
            } else if (transObjNew.currentAction == CBEnums.MPTransactionAction.FULLREFUND && transObjNew.parentObject?.transaction?.transactionID != null && MPPaymentManager.getTipTransactions(transObjNew.currentPayment?.transactionList!!, transObjNew.parentObject?.transaction?.transactionID!!) != null) {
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

            if (transObjNew.currentAction == CBEnums.MPTransactionAction.FULLREFUND) {
                transDetObj.amount = transObjNew.currentAmount
            } else {
                // A partial tip refund excludes the tip surcharge; a full tip refund keeps the
                // whole current amount.
                transDetObj.amount = transObjNew.currentAmount - (transObjNew.preTipSurcharge ?: 0.0)
            }
            transDetObj.surChargeFee = transObjNew.preTipSurcharge
            transDetObj.cashRewardCharge = transObjNew.parentObject?.transaction?.cashRewardCharge
        } else if (transObjNew.transactionType == CBEnums.MPTransactionType.VOID_BALANCE) {
            transDetObj.amount = transObjNew.currentAmount
        } else {
            transDetObj.amount = (transDetObj.amount ?: 0.0) + transObjNew.tabAmount
        }

        if (transDetObj.entryMethod.isEmpty()) {
            transDetObj.entryMethod = transObjNew.entryMethod
        }

        // RETURN also passes through the final else above, which adds the tab amount, so the
        // amount and surcharge are overwritten here.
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

        if (prevSavedTransactionDetail != null || transObjNew.parentObject?.transactionDetail != null) {
            // Only the saved detail supplies values; fields are filled only where still empty,
            // except transactionRef, which the saved detail overrides when it has one.
            prevSavedTransactionDetail?.let {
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
                    // expDate is kept equal to cardExpDate when it comes from the saved detail.
                    transDetObj.expDate = transDetObj.cardExpDate
                }
            }
        }

        if (transObjNew.currentAction == CBEnums.MPTransactionAction.PAYMENT) {
            // A transaction reference on the parent's detail marks the order's tab amount as adjusted
            val transID = transObjNew.parentObject?.transactionDetail?.transactionRef
            if (!transID.isNullOrEmpty()) {
                transObjNew.currentOrder?.tabAmountAdjusted = 1
            }

            // The labelled run lets the surcharge-or-tip path return early and skip the processor
            // surcharge logic below.
            run payment@{
                if (MPCommonFunctions.enableCreditSurcharge == 1 || transObjNew.gtWayObject?.enableTipWindow == 1) {
                    if (!isNilOrZero(transObjNew.preTipAmount) || !isNilOrZero(transObjNew.preSurcharge) || transObjNew.isNoTip) {
                        // Strips both surcharges from the gross amount, e.g. gross 105, surcharge
                        // 3, tip surcharge 0.30, tip 10 gives 91.70.
                        val tabAmount = (transDetObj.amount ?: 0.0) - (transObjNew.preSurcharge ?: 0.0) - (transObjNew.preTipSurcharge ?: 0.0)
                        transDetObj.amount = if (transObjNew.preTipAmount != null) {
                            tabAmount - transObjNew.preTipAmount!!
                        } else {
                            tabAmount
                        }
                        // Falls back to 0.0 so the surcharge is never left at the processor's
                        // value on this path.
                        transDetObj.surChargeFee = transObjNew.preSurcharge ?: 0.0
                        return@payment
                    }
                }
                if (MPCommonFunctions.enableSurchargeOnProcessor == 1) {

                    var amount = (transDetObj.amount ?: 0.0) - (transDetObj.surChargeFee ?: 0.0)

                    transObjNew.preTipAmount?.let {

                        amount -= it

                        if ((transDetObj.surChargeFee ?: 0.0) > 0) {
                            // The ratio uses the gross amount, which must not be overwritten
                            // before the assignment below, e.g. gross 103, fee 3, tip 10: amount
                            // 90, tip surcharge 3/103*10 ≈ 0.29, fee ≈ 2.71.
                            val ratio = (transDetObj.surChargeFee!! / (transDetObj.amount ?: 0.0))
                            val tipSurcharge = ratio * it
                            transDetObj.surChargeFee = (transDetObj.surChargeFee ?: 0.0) - tipSurcharge
                        }
                    }

                    transDetObj.amount = amount
                } else {
                    transDetObj.amount = (transDetObj.amount ?: 0.0) + (transObjNew.tabAmount)
                }
            }
        }

        // Both totals take the final detail amount, or 0.0 when it is null.
        transObjNew.currentAmount = transDetObj.amount ?: 0.0
        transObjNew.actualPaidAmount = transDetObj.amount ?: 0.0

        return Pair(transObjNew, transDetObj)
    }
    
}
