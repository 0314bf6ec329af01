/*
 * Used after the reward-pay disclaimer check to pass its Boolean answer and the request to the
 * completion.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

internal class ValidateSurchargeAmountDisclaimer(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = completion(payReqObj, result)
}
