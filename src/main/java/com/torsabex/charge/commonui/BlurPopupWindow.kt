package com.torsabex.charge.commonui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.torsabex.charge.utils.blurpopup.BlurUtils

/**
 * A popup laid over the whole activity: a blurred, tinted picture of the screen behind it and its
 * content in the middle, scaled by the scale ratio. Tapping outside the content dismisses it.
 * Subclasses add their content as children; the Builder sets the look and creates the window.
 */
open class BlurPopupWindow(ctx: Context) : FrameLayout(ctx) {

    var scaleRatio: Float = 1f
    var blurRadius: Float = 10f
    var tintColor: Int = Color.TRANSPARENT

    private val blurView = ImageView(ctx).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private var showing = false

    init {
        addView(blurView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { dismiss() }
    }

    private fun activity(): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** Adds the popup on top of the activity's window. */
    open fun show() {
        if (showing) return
        val decor = activity()?.window?.decorView as? ViewGroup ?: return
        // Radii outside (0, 25] are not accepted by the blur.
        val radius = blurRadius.coerceIn(0.1f, 25f)
        val blurred = try { if (decor.width > 0 && decor.height > 0) BlurUtils.blur(context, decor, radius) else null } catch (e: Exception) { null }
        blurView.setImageDrawable(blurred?.let { BitmapDrawable(resources, it) })
        blurView.setColorFilter(Color.argb(96, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)))
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === blurView) continue
            (child.layoutParams as? LayoutParams)?.gravity = Gravity.CENTER
            child.scaleX = scaleRatio
            child.scaleY = scaleRatio
            child.isClickable = true
        }
        decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showing = true
    }

    open fun dismiss() {
        if (!showing) return
        (parent as? ViewGroup)?.removeView(this)
        showing = false
    }

    fun isShowing(): Boolean = showing

    abstract class Builder<T : BlurPopupWindow>(context: Context) {
        protected val mContext: Context = context
        private var scaleRatio = 1f
        private var blurRadius = 10f
        private var tintColor = Color.TRANSPARENT

        fun setScaleRatio(ratio: Float): Builder<T> { scaleRatio = ratio; return this }
        fun setBlurRadius(radius: Float): Builder<T> { blurRadius = radius; return this }
        fun setTintColor(color: Int): Builder<T> { tintColor = color; return this }

        abstract fun createPopupWindow(): T

        /** The popup with this builder's settings. */
        fun build(): T = createPopupWindow().also {
            it.scaleRatio = scaleRatio
            it.blurRadius = blurRadius
            it.tintColor = tintColor
        }
    }
}
