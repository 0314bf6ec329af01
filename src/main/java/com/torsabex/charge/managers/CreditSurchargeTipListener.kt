/*
 * Both tip callbacks take the same path. When reward pay is off and the gateway type is not 2,
 * deposit orders get their surcharges from the deposit calculation. Other orders get them from the
 * common surcharge functions, but only when surcharging is not on the processor and the request
 * applies it. Otherwise a non-credit calculation produces the object used from then on. That
 * object goes through the reward-pay disclaimer check, whose callback hands it and the payment
 * flag to completion. The state is shared through the static current order and the mutable
 * request.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.model.MPPaymentRequestObject

/**
 * Tip prompt listener used by the credit surcharge view.
 *
 * Computes the surcharge amounts for the selected tip (or no tip) and then runs the
 * reward-pay disclaimer check before handing the request back to [completion].
 */
class CreditSurchargeTipListener(
    private val payReqObj: MPPaymentRequestObject,
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
) : com.torsabex.charge.callbacks.TipPromptListener {

    override fun onTipSelected(tipAmount: Double, tipSurcharge: Double) {
        // The tip is stored first because the tip-surcharge step below reads preTipAmount.
        payReqObj.preTipAmount = tipAmount

        val gatewayID = payReqObj.gateway?.gatewayID ?: ""
        val isRewardPay = MPCommonFunctions.isRewardPayEnabled(gatewayID)
        // A gateway type of 2 takes the same branch as reward pay and skips the credit surcharge
        // steps.
        val isElavonV2 = MPWorldNetHelper.getGatewayType() == 2

        if (!isRewardPay && !isElavonV2) {
            // Deposit orders are checked before the processor-surcharge setting, so a deposit
            // order always uses the deposit calculation.
            if (MPOrderHelper.isOrderDepositOrder(MPAddOrderManager.currentOrder)) {
                val res = MPPaymentHelper2.getSurchargeAmountCalculationInDepositCase(
                    payReqObj, MPAddOrderManager.currentOrder
                )
                payReqObj.surChargeAmount = res.surChargeAmount
                payReqObj.tipSurCharge = res.tipSurCharge
            } else if (MPCommonFunctions.enableSurchargeOnProcessor == 0 && payReqObj.applySurcharge) {
                val gIDInner = payReqObj.gateway?.gatewayID ?: ""
                payReqObj.surChargeAmount = MPCommonFunctions.getSurchargeAmount(
                    gIDInner, payReqObj.amount, payReqObj.isDebitSelected
                )
                // A null tip counts as 0.0 when the tip surcharge is worked out.
                val preTip = payReqObj.preTipAmount ?: 0.0
                val gIDOuter = payReqObj.gateway?.gatewayID ?: ""
                payReqObj.tipSurCharge = MPCommonFunctions.getSurchargeTipAmount(preTip, gIDOuter)
            }
            MPPaymentHelper2.checkForRewardPayDisclaimer(
                payReqObj,
                TipSelectedPayReqCallback(completion, payReqObj)
            )
        } else {
            // In this branch completion receives resObj, not payReqObj. payReqObj has only had
            // preTipAmount set.
            val resObj = MPPaymentHelper2.getNonCCSurchargeAmountCalculationInDepositCase(
                payReqObj, MPAddOrderManager.currentOrder
            )
            MPPaymentHelper2.checkForRewardPayDisclaimer(
                resObj,
                TipSelectedObjCallback(completion, resObj)
            )
        }
    }

    /**
     * This mirrors onTipSelected but never writes preTipAmount, so the tip surcharge uses any
     * earlier tip or 0.0. It also marks the request as no-tip.
     */
    override fun onNoTip() {
        val gatewayID = payReqObj.gateway?.gatewayID ?: ""
        val isRewardPay = MPCommonFunctions.isRewardPayEnabled(gatewayID)
        val isElavonV2 = MPWorldNetHelper.getGatewayType() == 2

        if (!isRewardPay && !isElavonV2) {
            if (MPOrderHelper.isOrderDepositOrder(MPAddOrderManager.currentOrder)) {
                val res = MPPaymentHelper2.getSurchargeAmountCalculationInDepositCase(
                    payReqObj, MPAddOrderManager.currentOrder
                )
                payReqObj.surChargeAmount = res.surChargeAmount
                payReqObj.tipSurCharge = res.tipSurCharge
            } else if (MPCommonFunctions.enableSurchargeOnProcessor == 0 && payReqObj.applySurcharge) {
                val gIDInner = payReqObj.gateway?.gatewayID ?: ""
                payReqObj.surChargeAmount = MPCommonFunctions.getSurchargeAmount(
                    gIDInner, payReqObj.amount, payReqObj.isDebitSelected
                )
                val preTip = payReqObj.preTipAmount ?: 0.0
                val gIDOuter = payReqObj.gateway?.gatewayID ?: ""
                payReqObj.tipSurCharge = MPCommonFunctions.getSurchargeTipAmount(preTip, gIDOuter)
            }
            // isNoTip is set after the surcharge math and before the disclaimer check runs.
            payReqObj.isNoTip = true
            MPPaymentHelper2.checkForRewardPayDisclaimer(
                payReqObj,
                CreditSurchargeNoTipPaymentHandler(completion, payReqObj)
            )
        } else {
            // isNoTip is set on payReqObj before the non-credit calculation receives it.
            payReqObj.isNoTip = true
            val resObj = MPPaymentHelper2.getNonCCSurchargeAmountCalculationInDepositCase(
                payReqObj, MPAddOrderManager.currentOrder
            )
            MPPaymentHelper2.checkForRewardPayDisclaimer(
                resObj,
                CreditSurchargeNoTipObjHandler(completion, resObj)
            )
        }
    }
}
