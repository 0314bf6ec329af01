/*
 * Records a chosen tip on the payment request, recomputes surcharges when surcharging applies,
 * then hands off to the reward-pay disclaimer check, whose Boolean answer reaches the completion
 * through a disclaimer adapter.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.model.MPPaymentRequestObject

internal class ValidateSurchargeAmountTipHandler(
    private val payReqObj: MPPaymentRequestObject,
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit
) : (Double, Boolean) -> Unit {
    override fun invoke(tipAmount: Double, result: Boolean) {
        // A positive tip is stored, exactly zero marks no tip, and a negative value changes
        // neither field.
        if (tipAmount > 0) {
            payReqObj.preTipAmount = tipAmount
        } else if (tipAmount == 0.0) {
            payReqObj.noTip = true
        }

        // Reward-pay gateways use the reward surcharge functions; the tip surcharge uses the
        // stored pre-tip amount, or 0.0 if none was ever set.
        if (payReqObj.applySurcharge) {
            if (!MPCommonFunctions.isRewardPayEnabled(payReqObj.gateway?.gatewayID ?: "")) {
                payReqObj.surChargeAmount = MPCommonFunctions.getSurchargeAmount(payReqObj.amount, gatewayID = payReqObj.gateway?.gatewayID)
                payReqObj.tipSurCharge = MPCommonFunctions.getSurchargeTipAmount(payReqObj.preTipAmount ?: 0.0, gatewayID = payReqObj.gateway?.gatewayID)
            } else {
                payReqObj.surChargeAmount = MPCommonFunctions.getRewardSurchargeAmount(payReqObj.amount, gatewayID = payReqObj.gateway?.gatewayID)
                payReqObj.tipSurCharge = MPCommonFunctions.getRewardSurchargeTipAmount(payReqObj.preTipAmount ?: 0.0, gatewayID = payReqObj.gateway?.gatewayID)
            }
        }
        // Runs on every path, whether or not a tip or surcharge was set.
        MPPaymentHelper2.checkForRewardPayDisclaimer(payReqObj, ValidateSurchargeAmountDisclaimer(completion, payReqObj))
    }
}
