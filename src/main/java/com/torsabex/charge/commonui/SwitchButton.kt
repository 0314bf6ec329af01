/*
 * Draws and drives a two-state switch whose whole look follows one float, progress, which
 * setChecked snaps into place and toggle may animate. Taps reach onTouchEvent, which calls
 * performClick on a release inside the bounds; performClick runs toggle, then the framework click
 * handling, then the lambda listener. The checked flag changes at once while progress can lag
 * behind it during an animation, so isChecked reports the target and onDraw shows where the knob
 * currently is.
 */
package com.torsabex.charge.commonui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

/**
 * On/off switch drawn as a rounded track with a round knob. Tapping toggles it, animates the knob,
 * tells the checked-change listener and then the switch click listener. Styled by the sb_*
 * attributes when inflated.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    private val density = resources.displayMetrics.density
    /**
     * The on colour defaults to the theme's primary colour as read when the view is built;
     * sb_checked_color overrides it.
     */
    private var checkedColor = MPTheme.primaryColor
    private var uncheckColor = Color.parseColor("#DDDDDD")
    private var buttonColor = Color.WHITE
    private var checkLineColor = Color.WHITE
    private var uncheckCircleColor = Color.parseColor("#AAAAAA")
    /**
     * Defaults to 1dp in pixels, e.g. 2 px at density 2; it sets the indicator stroke width and
     * the knob inset.
     */
    private var borderWidth = 1f * density
    private var showIndicator = true
    private var enableEffect = true
    /**
     * Toggle animation length in milliseconds; the XML value is read as an Int and widened.
     */
    private var effectDuration = 200L
    private var checked = false

    /** Knob position: 0 at the off end, 1 at the on end. */
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private var switchClickListener: (() -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        if (attrs != null) {
            // Attributes are read only when inflated with attributes, and the typed array is
            // recycled once every value is taken.
            val a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton)
            checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, checkedColor)
            uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, uncheckColor)
            buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, buttonColor)
            checkLineColor = a.getColor(R.styleable.SwitchButton_sb_checkline_color, checkLineColor)
            uncheckCircleColor = a.getColor(R.styleable.SwitchButton_sb_uncheckcircle_color, uncheckCircleColor)
            borderWidth = a.getDimension(R.styleable.SwitchButton_sb_border_width, borderWidth)
            showIndicator = a.getBoolean(R.styleable.SwitchButton_sb_show_indicator, showIndicator)
            enableEffect = a.getBoolean(R.styleable.SwitchButton_sb_enable_effect, enableEffect)
            effectDuration = a.getInt(R.styleable.SwitchButton_sb_effect_duration, effectDuration.toInt()).toLong()
            checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, checked)
            a.recycle()
        }
        // Progress starts at the end matching the initial state, so the first draw shows the knob
        // already in place.
        progress = if (checked) 1f else 0f
        isClickable = true
    }

    fun setShowIndicator(show: Boolean) {
        showIndicator = show
        invalidate()
    }

    fun setUnCheckColor(color: Int) {
        uncheckColor = color
        invalidate()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    /** Called after a tap has toggled the switch (not when isChecked is set in code). */
    fun setSwitchOnClickListener(listener: (() -> Unit)?) {
        switchClickListener = listener
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(value: Boolean) {
        // Setting the current value does nothing and notifies no listener.
        if (value == checked) return
        checked = value
        // Cancelling any running toggle animation keeps it from moving the knob away from the
        // snapped position.
        animator?.cancel()
        progress = if (checked) 1f else 0f
        invalidate()
        // Unlike a tap, this path never calls the switch click listener.
        checkedChangeListener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        val target = !checked
        checked = target
        // Animates only when the effect is on and the view is attached, otherwise it jumps. The
        // animation starts from the current progress, so a tap mid-animation reverses from where
        // the knob is, e.g. from 0.4 back to 0.
        if (enableEffect && isAttachedToWindow) {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(progress, if (target) 1f else 0f).apply {
                duration = effectDuration
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
                start()
            }
        } else {
            progress = if (target) 1f else 0f
            invalidate()
        }
        // The listener hears the new state at once, before any animation finishes.
        checkedChangeListener?.onCheckedChanged(this, checked)
    }

    override fun performClick(): Boolean {
        toggle()
        // Runs after the state has flipped, so an OnClickListener sees the new checked value.
        val handled = super.performClick()
        switchClickListener?.invoke()
        return handled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled switch consumes no touches, so they pass on to its parent.
        if (!isEnabled) return false
        when (event.actionMasked) {
            // Claiming the down event is what lets the matching up event arrive here.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // A release outside the bounds cancels the tap; both ranges include the edges.
                if (event.x in 0f..width.toFloat() && event.y in 0f..height.toFloat()) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 52 x 30 dp, e.g. 104 x 60 px at density 2; resolveSize lets an exact or tighter
        // at-most spec override it.
        val w = resolveSize((52 * density).toInt(), widthMeasureSpec)
        val h = resolveSize((30 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Half the height rounds the track ends fully; the knob centre travels from radius to w -
        // radius.
        val radius = h / 2f
        // Track: the off colour blending into the on colour as the knob moves.
        paint.style = Paint.Style.FILL
        paint.color = blend(uncheckColor, checkedColor, progress)
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, radius, radius, paint)

        if (showIndicator) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            // The indicator flips at the midpoint and is always drawn on the side the knob has
            // left: a line near the left end when on, a circle near the right end when off.
            if (progress > 0.5f) {
                paint.color = checkLineColor
                canvas.drawLine(radius * 0.8f, h * 0.3f, radius * 0.8f, h * 0.7f, paint)
            } else {
                paint.color = uncheckCircleColor
                canvas.drawCircle(w - radius * 0.9f, radius, h * 0.15f, paint)
            }
        }

        // Knob.
        val inset = borderWidth + 1f
        // Leaves a gap of borderWidth + 1 px, e.g. height 60 and border 2 give a knob radius of
        // 27.
        val knobRadius = radius - inset
        // With w 104, radius 30 and progress 0.5 the centre is 30 + 44 * 0.5 = 52.
        val cx = radius + (w - 2 * radius) * progress
        paint.style = Paint.Style.FILL
        paint.color = buttonColor
        canvas.drawCircle(cx, radius, knobRadius, paint)
    }

    /**
     * Interpolates each ARGB channel linearly and truncates, e.g. channels 200 and 100 at ratio
     * 0.5 give 150.
     */
    private fun blend(from: Int, to: Int, ratio: Float): Int {
        val inv = 1f - ratio
        return Color.argb(
            (Color.alpha(from) * inv + Color.alpha(to) * ratio).toInt(),
            (Color.red(from) * inv + Color.red(to) * ratio).toInt(),
            (Color.green(from) * inv + Color.green(to) * ratio).toInt(),
            (Color.blue(from) * inv + Color.blue(to) * ratio).toInt()
        )
    }
}
