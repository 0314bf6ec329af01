package com.torsabex.charge.managers

import android.graphics.Bitmap
import com.torsabex.charge.helpers.QMessage

/**
 * Hides the shared QMessage loader whenever this function is called.
 */
fun hideClockoutSummaryLoaderWithBitmap(webImageBitmap: Bitmap) {
    QMessage.hideLoader()
}
