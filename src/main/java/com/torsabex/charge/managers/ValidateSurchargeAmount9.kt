/*
 * Binds a payment request to a completion, forwarding each Boolean result unchanged along with
 * that request.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

internal class ValidateSurchargeAmount9(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = completion(payReqObj, result)
}
