/*
 * Handles confirmation of a sale charged to a stored token. It writes the total into the
 * constructor's request object and sends that object as a token sale, with TokenSaleResultCallback
 * handling the reply against the confirmed request.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.model.MPPaymentRequestObject

internal class TokenSaleHandler(
    private val payReqObject: MPPaymentRequestObject,
    private val ctx: Context
) : Function2<MPPaymentRequestObject, Boolean, Unit> {
    override fun invoke(newPayReq: MPPaymentRequestObject, hasConfirmed: Boolean) {
        if (!hasConfirmed) {
            MPPaymentManager.enteredAmount = 0.0
            MPPaymentManager.refreshPayScreenTenderedAmount()
            return
        }
        val allSurCharge = (newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount ?: 0.0)

        // With reward pay enabled for the gateway, surcharges are left out: amount 50.0 and
        // preTipAmount 5.0 give 55.0, where 3.0 of surcharge would otherwise make it 58.0.
        if (MPCommonFunctions.isRewardPayEnabled(newPayReq.gateway?.gatewayID.orEmpty())) {
            payReqObject.amount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0)
        } else {
            payReqObject.amount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0) + allSurCharge
        }
        MPWorldNetHelper.requestToWorldnetTokenSale(
            payReqObject,
            TokenSaleResultCallback(ctx, newPayReq)
        )
    }
}
