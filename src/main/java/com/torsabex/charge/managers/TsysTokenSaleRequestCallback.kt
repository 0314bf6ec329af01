/*
 * Builds the handler that runs after a token sale request is prepared: on success it writes the
 * total into the original request and sends the TSYS token sale, and on failure it resets the
 * entered amount.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.model.MPPaymentRequestObject

fun TsysTokenSaleRequestCallback(
    payReqObject: MPPaymentRequestObject,
    helper: MPTSYSHelper,
    context: Context
): (MPPaymentRequestObject, Boolean) -> Unit = { newPayReq, result ->
    if (result) {
        val surcharge = (newPayReq.tipSurCharge ?: 0.0) + (newPayReq.surChargeAmount ?: 0.0)
        // E.g. 10 + preTip 2 + surcharges 0.8 = 12.8 goes into payReqObject, while newPayReq keeps
        // its own amount.
        payReqObject.amount = newPayReq.amount + (newPayReq.preTipAmount ?: 0.0) + surcharge

        MPTSYSHelper.requestToTSYSTokenSale(payReqObject, TsysTokenSaleResultCallback(newPayReq, helper, context))
    } else {
        MPPaymentManager.setEnteredAmount(0.0)
        MPPaymentManager.refreshPayScreenTenderedAmount()
    }
}
