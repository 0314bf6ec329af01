/*
 * Renders a square bitmap for an order's payment link without the trailing flag, then shows it in
 * the payment-link dialog with false as the first argument. Rendering stays on the caller's
 * dispatcher, and only the dialog call moves to the main thread.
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

suspend fun invoiceDetailQrPaymentLink(order:CBOrder, ctx:Activity){
    // Both sides are 60% of phoneWidth, rounded, and a null current check ID becomes an empty
    // string.
    val bitmapForPaymentLink= MPCommonFunctions.getBitmapForPaymentLink(order,MPAddOrderManager.currentCheckID?:"",(phoneWidth*0.6).roundToInt(),(phoneWidth*0.6).roundToInt())
    withContext(Dispatchers.Main){
        ctx.run {
            // If no bitmap was produced, the dialog is skipped.
            MPDialogManager.showPaymentLinkDialog(false,bitmapForPaymentLink?: return@run,ctx)
        }
    }
}
