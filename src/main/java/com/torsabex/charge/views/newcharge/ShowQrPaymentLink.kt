/*
 * Builds a payment-link bitmap sized at 60% of the phone width on each side, without the extra
 * trailing flag. It then switches to the main thread and shows the bitmap in the payment-link
 * dialog with false as its first argument.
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

suspend fun showQrPaymentLink(order: CBOrder, ctx: Activity) {
    val bitmap = MPCommonFunctions.getBitmapForPaymentLink(
        order, MPAddOrderManager.currentCheckID ?: "",
        (phoneWidth * 0.6).roundToInt(), (phoneWidth * 0.6).roundToInt())

    // Both the loader and the dialog are UI calls, so they run on the main dispatcher. A null
    // bitmap just closes the loader.
    withContext(Dispatchers.Main) {
        QMessage.hideLoader()
        bitmap?.let { MPDialogManager.showPaymentLinkDialog(false, it, ctx) }
    }
}
