/*
 * Delivers the disclaimer's Boolean outcome to completion along with the payment request captured
 * when created.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

class ValidateSurchargeDisclaimerCallback(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        completion(payReqObj, success)
    }
}
