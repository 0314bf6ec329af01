/*
 * Turns the disclaimer check's single payment flag into a call to the two-argument completion,
 * paired with the request object captured at construction.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

class TipSelectedObjCallback(
    private val completion: ((payReqObj: MPPaymentRequestObject,
    didPayment: Boolean) -> Unit),
    private val obj: MPPaymentRequestObject
)  : (Boolean) -> Unit {
    override fun invoke(didPayment: Boolean) {
        completion.invoke(obj, didPayment)
    }
}
