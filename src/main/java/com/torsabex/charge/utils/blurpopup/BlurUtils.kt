/*
 * Blurs a view or a bitmap with RenderScript's intrinsic Gaussian blur. The view overload first
 * renders the view into an ARGB_8888 bitmap and hands it to the bitmap overload. That overload
 * runs the blur from an input allocation into a second bitmap and destroys every RenderScript
 * object before returning the result.
 */
package com.torsabex.charge.utils.blurpopup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

class BlurUtils {
    companion object {

        @SuppressLint("NewApi")
        fun blur(context: Context?, view: View, radius: Float): Bitmap? {
            return blur(context, getScreenshot(view), radius)
        }

        @SuppressLint("NewApi")
        fun blur(context: Context?, origin: Bitmap, radius: Float): Bitmap? {
            val bitmap =
                Bitmap.createScaledBitmap(
                    origin,
                    origin.width,
                    origin.height,
                    false
                )
            val overlay = Bitmap.createBitmap(bitmap)
            val rs = RenderScript.create(context)
            val input = Allocation.createFromBitmap(rs, bitmap)
            val output = Allocation.createFromBitmap(rs, overlay)
            val script: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, input.element)
            // ScriptIntrinsicBlur accepts a radius above 0 and up to 25; a value outside that
            // range makes setRadius throw.
            script.setRadius(radius)
            script.setInput(input)
            script.forEach(output)
            // The blurred pixels must be copied back before the allocations and context are
            // destroyed below.
            output.copyTo(overlay)
            script.destroy()
            input.destroy()
            output.destroy()
            rs.destroy()

            return overlay
        }

        private fun getScreenshot(v: View): Bitmap {
            // The view must already be laid out: with a width or height of 0, createBitmap throws
            // IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(
                v.width,
                v.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            v.draw(canvas)
            return bitmap
        }
    }


}
