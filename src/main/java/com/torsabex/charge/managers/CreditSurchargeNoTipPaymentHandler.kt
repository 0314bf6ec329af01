/*
 * Lets a two-argument completion serve as a plain Boolean callback by carrying the payment request
 * and passing the flag through unchanged.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.MPPaymentRequestObject

internal class CreditSurchargeNoTipPaymentHandler(private val completion: (MPPaymentRequestObject, Boolean) -> Unit,private val payReqObj: MPPaymentRequestObject): (Boolean) -> Unit {
    override fun invoke(p: Boolean) {
        completion(payReqObj,p)
    }

}
