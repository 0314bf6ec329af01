/*
 * Callback run with a PAX payment request. When debit is allowed, it asks whether the card is
 * debit and, for debit, drops the surcharge unless the credit gateway enables surcharge on debit
 * cards. It then recomputes the request amount and fills payModel and a transaction object for an
 * AUTH payment. surcharge and requestAmount are Ref.DoubleRef boxes shared with the caller, so the
 * values written here are what the caller reads afterwards.
 */
package com.torsabex.charge.managers

import android.content.Context

import com.torsabex.charge.R
import com.torsabex.charge.dialogs.loader.MPLoaderView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.datamodels.MPPayModel

import kotlin.jvm.internal.Ref

internal class PaxAuthRequestHandler(
    private val payReqOb: MPPaymentRequestObject,
    private val payModel: MPPayModel,
    private val surcharge: Ref.DoubleRef,
    private val requestAmount: Ref.DoubleRef,
    private val balAmount: Double,
    private val ctx: Context
) : (MPPaymentRequestObject, Boolean) -> Unit {
    /**
     * Nothing happens when isDebitAllowed is false; all the work runs inside the debit prompt's
     * callback.
     */
    override fun invoke(newPayReq: MPPaymentRequestObject, isDebitAllowed: Boolean) {
        if (isDebitAllowed) {
            MPPaymentManager.checkForDebitPrompt(payReqOb) { isDebit ->
                payReqOb.isDebitSelected = isDebit
                var disableDebit = false
                if (isDebit) {
                    val gateway = MPPaymentGatewayManager.getCreditPaymentGateway()
                    if (gateway != null) {
                        val enableSurchargeOnDebitCard = gateway.enableSurchargeOnDebitCard
                        // disableDebit set to true here means the surcharge is kept; a missing
                        // gateway or a flag other than 1 leaves it false.
                        if (enableSurchargeOnDebitCard != null && enableSurchargeOnDebitCard == 1) {
                            disableDebit = true
                        }
                    }
                    // Debit payments drop the surcharge unless the gateway allows it on debit cards
                    if (!disableDebit) {
                        // Zeroes surcharge and tip surcharge on all three request models and on
                        // the shared ref so later reads agree.
                        payModel.tipSurcharge = 0.0
                        payModel.surcharge = 0.0
                        newPayReq.tipSurCharge = 0.0
                        newPayReq.surChargeAmount = 0.0
                        payReqOb.tipSurCharge = 0.0
                        payReqOb.surChargeAmount = 0.0
                        surcharge.element = 0.0
                    }
                }
                payModel.isNoTip = newPayReq.isNoTip
                payModel.tipAmount = newPayReq.preTipAmount ?: 0.0
                // Tip fields come from newPayReq; its tipSurCharge was already zeroed above when a
                // debit card dropped the surcharge.
                payModel.tipSurcharge = newPayReq.tipSurCharge ?: 0.0
                val gatewayID = payReqOb.gateway?.gatewayID ?: ""
                // Reward-pay gateways charge the balance plus tip only; others also add surcharge
                // and tip surcharge. For example, balance 20.00, surcharge 0.60, tip 3.00 and tip
                // surcharge 0.09 give 23.69, or 23.00 after a debit card drops both surcharges.
                requestAmount.element = if (MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                    roundTo2Decimal(balAmount + payModel.tipAmount)
                } else {
                    roundTo2Decimal(((balAmount + surcharge.element) + payModel.tipAmount) + payModel.tipSurcharge)
                }
                if (isDebit) {
                    payModel.tenderType = "debit"
                    payReqOb.payTypeOrder = CBEnums.MPOrderPayType.DEBIT_CARD
                    payModel.payType = CBEnums.MPOrderPayType.DEBIT_CARD
                }
                payModel.isDebitSelected = isDebit
                payModel.surcharge = surcharge.element
                val transObj = MPTransactionObject()
                // Falls back to an empty transaction object when creation returns null.
                val custTrans: MPTransactionObject = MPPaymentManager.createTransactionObject("")
                    ?: MPTransactionObject()
                custTrans.parentObject = transObj
                custTrans.transType = CBEnums.MPRewardTransType.AUTH
                custTrans.currentAction = CBEnums.MPTransactionAction.PAYMENT
                custTrans.transactionType = CBEnums.MPTransactionType.PAY
                custTrans.gateway = CBEnums.MPPaymentGateway.PAX
                custTrans.gtWayObject = MPPaymentGatewayManager.getCreditPaymentGateway()
                custTrans.gatewayID = MPPaymentGatewayManager.getCreditPaymentGateway()?.gatewayID
                // The pre-values copy payModel after the surcharge decision, so a dropped
                // surcharge shows as 0.
                custTrans.preSurcharge = payModel.surcharge
                custTrans.preTipAmount = payModel.tipAmount
                custTrans.isNoTip = payModel.isNoTip
                custTrans.preTipSurcharge = payModel.tipSurcharge
                payModel.ctx = ctx
                QMessage.showLoader(localizedString(R.string.please_wait_while_paying),
                    object : MPLoaderView.LoaderListener {
                        override fun onCancel() {}
                    })
            }
        }
    }
}
