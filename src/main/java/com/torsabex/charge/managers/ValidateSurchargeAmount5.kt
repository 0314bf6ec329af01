/*
 * Adapts a two-argument completion into a Boolean callback by supplying the payment request object
 * captured at construction.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

// Payment validation completion handlers
internal class ValidateSurchargeAmount5(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = completion(payReqObj, result)
}
