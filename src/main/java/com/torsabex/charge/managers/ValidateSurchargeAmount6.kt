/*
 * Turns the Boolean result into a call of the completion together with the stored payment request.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

internal class ValidateSurchargeAmount6(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = completion(payReqObj, result)
}
