/*
 * Adapts a Boolean result into the two-argument completion by pairing it with the payment request
 * captured at construction.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

class CDSPreTipDisclaimerCallback(
    private val completion: (MPPaymentRequestObject, Boolean) -> Unit,
    private val payReqObj: MPPaymentRequestObject
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        completion(payReqObj, success)
    }
}
