/*
 * Shares one Paint, one TextPaint and one Gson across the process.
 */
package com.torsabex.charge.helpers

import android.graphics.Paint
import android.text.TextPaint

import com.google.gson.Gson

object MPGlobals {
    var paint = Paint()
    var textPaint = TextPaint()
    var mpJsonParser = Gson()
}
