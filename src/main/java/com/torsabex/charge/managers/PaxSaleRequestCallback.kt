/*
 * When the tip prompt returns with `show` set, it asks whether a debit prompt is needed. It passes
 * a `PaxSaleDebitPromptCallback` that shares this callback's request, pay model and amount
 * holders, so the debit answer decides the final amounts.
 */
package com.torsabex.charge.managers

import android.content.Context
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.datamodels.MPPayModel
import kotlin.jvm.internal.Ref

internal class PaxSaleRequestCallback(
    private val payReqObj: MPPaymentRequestObject,
    private val payModel: MPPayModel,
    private val surcharge: Ref.DoubleRef,
    private val requestAmount: Ref.DoubleRef,
    private val balAmount: Double,
    private val ctx: Context
) : (MPPaymentRequestObject, Boolean) -> Unit {

    override fun invoke(newPayReq: MPPaymentRequestObject, show: Boolean) {
        // Nothing is prompted when `show` is false.
        if (!show) return

        MPPaymentManager.checkForDebitPrompt(
            newPayReq,
            PaxSaleDebitPromptCallback(payReqObj, payModel, newPayReq, surcharge, requestAmount, balAmount, ctx)
        )
    }
}
