/*
 * Takes a tip amount and stores it on the payment request. When surcharging is on, it recomputes
 * the surcharge for the amount and the tip. It then hands the request to the reward-pay disclaimer
 * check, whose Boolean result reaches completion through CDSPreTipDisclaimerCallback.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.model.MPPaymentRequestObject

class CDSPreTipSurchargeCallback(
    private val payReqObj: MPPaymentRequestObject,
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit
) : (Double, Boolean) -> Unit {
    override fun invoke(tipAmount: Double, isSurchargeApplicable: Boolean) {
        // A negative tip sets neither field, so preTipAmount and noTip keep whatever values they
        // already had.
        if (tipAmount > 0.0) {
            payReqObj.preTipAmount = tipAmount
        } else if (tipAmount == 0.0) {
            payReqObj.noTip = true
        }
        // The tip surcharge uses preTipAmount with null read as 0.0, so a zero tip with no earlier
        // tip is surcharged on 0.0.
        if (payReqObj.applySurcharge) {
            // A null gateway ID becomes an empty string for this check but is passed as null to
            // the surcharge getters.
            val isRewardPay = MPCommonFunctions.isRewardPayEnabled(payReqObj.gateway?.gatewayID ?: "")
            if (!isRewardPay) {
                payReqObj.surChargeAmount = MPCommonFunctions.getSurchargeAmount(payReqObj.amount, gatewayID = payReqObj.gateway?.gatewayID)
                payReqObj.tipSurCharge = MPCommonFunctions.getSurchargeTipAmount(payReqObj.preTipAmount ?: 0.0, gatewayID = payReqObj.gateway?.gatewayID)
            } else {
                payReqObj.surChargeAmount = MPCommonFunctions.getRewardSurchargeAmount(payReqObj.amount, gatewayID = payReqObj.gateway?.gatewayID)
                payReqObj.tipSurCharge = MPCommonFunctions.getRewardSurchargeTipAmount(payReqObj.preTipAmount ?: 0.0, gatewayID = payReqObj.gateway?.gatewayID)
            }
        }
        MPPaymentHelper2.checkForRewardPayDisclaimer(payReqObj, CDSPreTipDisclaimerCallback(completion, payReqObj))
    }
}
