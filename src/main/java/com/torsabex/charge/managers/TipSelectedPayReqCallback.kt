/*
 * Adapts a single payment flag to the two-argument completion by supplying the captured request,
 * so the tip-selected flow can report its result.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

class TipSelectedPayReqCallback(
    private val completion: ((payReqObj: MPPaymentRequestObject,
    didPayment: Boolean) -> Unit),
    private val payReqObj: MPPaymentRequestObject
)  : (Boolean) -> Unit {
    override fun invoke(didPayment: Boolean) {
        completion.invoke(payReqObj, didPayment)
    }
}
