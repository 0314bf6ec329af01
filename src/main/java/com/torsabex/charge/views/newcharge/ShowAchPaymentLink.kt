/*
 * Builds a square payment-link bitmap for the order whose sides are 60% of the phone width. For
 * example, a width of 1080 gives 648 by 648. It passes true as the final bitmap argument and again
 * as the dialog's first argument.
 */
package com.torsabex.charge.views.newcharge

import android.app.Activity
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.cbmodels.CBOrder
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showAchPaymentLink(order: CBOrder, ctx: Activity) {
    // A null current check ID is replaced with an empty string before the bitmap is requested.
    val bitmap = MPCommonFunctions.getBitmapForPaymentLink(
        order, MPAddOrderManager.currentCheckID ?: "",
        (phoneWidth * 0.6).roundToInt(), (phoneWidth * 0.6).roundToInt(), true)

    // The loader is hidden even when no bitmap is returned. In that case no dialog appears.
    withContext(Dispatchers.Main) {
        QMessage.hideLoader()
        bitmap?.let { MPDialogManager.showPaymentLinkDialog(true, it, ctx) }
    }
}
