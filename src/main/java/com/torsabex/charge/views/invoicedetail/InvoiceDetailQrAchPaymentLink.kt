/*
 * Renders a square bitmap for an order's payment link with the trailing flag set to true, then
 * shows it in the payment-link dialog. Rendering stays on the caller's dispatcher, and only the
 * dialog call moves to the main thread.
 */
package com.torsabex.charge.views.invoicedetail

import android.app.Activity
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

suspend fun invoiceDetailQrAchPaymentLink(order:CBOrder, ctx:Activity){
    // Each side is 60% of phoneWidth, so a width of 1080 gives 648; a null check ID is passed as
    // an empty string.
    val bitmapForPaymentLink= MPCommonFunctions.getBitmapForPaymentLink(order,MPAddOrderManager.currentCheckID?:"",(phoneWidth*0.6).roundToInt(),(phoneWidth*0.6).roundToInt(),true)
    withContext(Dispatchers.Main){
        ctx.run {
            // A null bitmap leaves the run block through return@run, so no dialog appears.
            MPDialogManager.showPaymentLinkDialog(true,bitmapForPaymentLink?: return@run,ctx)
        }
    }
}
