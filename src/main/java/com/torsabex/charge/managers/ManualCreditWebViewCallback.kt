/*
 * Receives the result from the payment page dialog and, on the main thread, applies the cash
 * discount to the request before starting the hosted-page document from the response and that
 * request.
 */
package com.torsabex.charge.managers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torsabex.charge.dialogs.worldnet.MPWorldNetPaymentDialogView
import com.torsabex.charge.model.MPPaymentRequestObject

internal class ManualCreditWebViewCallback(
    private val ctx: Context,
    private val newPayReq: MPPaymentRequestObject
) : Function1<MPWorldNetPaymentDialogView.MPWorldNetManualCreditWebViewObjectDM?, Unit> {
    override fun invoke(dm: MPWorldNetPaymentDialogView.MPWorldNetManualCreditWebViewObjectDM?) {
        Handler(Looper.getMainLooper()).post {
            // A null result object or a null payload ends the work without any message.
            val apiResponse = dm?.obj ?: return@post
            MPWorldNetHelper.applyCashDiscount(ctx, newPayReq)
            MPWorldNetHelper.startCreatingWorldnetHPPDocument(ctx, hashMapOf("apiResponse" to apiResponse, "requestModel" to newPayReq))
        }
    }
}
