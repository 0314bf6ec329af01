/*
 * Builds a card-style loading indicator: two copies of one loader image spinning above a message,
 * with an optional cancel button at the bottom right. init creates and styles the children, but
 * nothing is placed yet. The caller sizes the card with requiredWidth and getRequiredHeight, sets
 * this view's layoutParams to that size, then calls setFrameOfActivityView, which positions every
 * child from that width and height and starts both rotations. updateContent only swaps the text,
 * so a message that needs more lines is not re-laid out.
 */
package com.torsabex.charge.dialogs.loader

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.google.android.material.textview.MaterialTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.managers.MPCDSManager
import com.torsabex.charge.utils.MPTheme

class MPLoaderView (
    private val ctx: Context,
    private val message: String,
    private val showCancelButton: Boolean = false,
    private val listeners: LoaderListener?) : CardView(ctx) {

    private lateinit var mContentView: MPBaseView
    private lateinit var ivLoaderOuter: ImageView
    private lateinit var ivLoaderInner: ImageView
    private lateinit var tvLoader: MaterialTextView

    private val progressBarOuterSize = customSizeDimens(R.dimen._42sdp).toInt()
    private val progressBarInnerSize = customSizeDimens(R.dimen._26sdp).toInt()

    /**
     * separator and btnCancel are initialised only when showCancelButton is true. Every use of
     * btnCancel is guarded by that flag, because reading an unset lateinit property throws.
     */
    private lateinit var separator : MPBaseView
    private lateinit var btnCancel : MaterialTextView

    init {
        initializeAllView()
    }

    /**
     * onCancel has an empty default body, so an implementer only overrides it when it has
     * something to do on cancel.
     */
    interface LoaderListener{
        fun onCancel() {}
    }

    /**
     * All children must exist before designActivityView runs, because it styles each of them and
     * attaches the cancel click handler.
     */
    private fun initializeAllView() {
        this.mContentView = MPBaseView(ctx)
        this.tvLoader = MaterialTextView(ctx)
        this.ivLoaderInner = ImageView(ctx)
        mContentView.addView(tvLoader)

        if (showCancelButton){
            this.btnCancel = MaterialTextView(ctx)
            this.separator = MPBaseView(ctx)
            mContentView.addView(btnCancel)
        }
        this.ivLoaderOuter = ImageView(ctx)
        mContentView.addView(ivLoaderInner)
        mContentView.addView(ivLoaderOuter)
        addView(mContentView)
        designActivityView()
    }

    private fun designActivityView() {
        tvLoader.setTextColor(MPTheme.darkGrayColor3)
        tvLoader.typeface = MPTheme.mediumFont
        tvLoader.setCustomTextSize(com.intuit.ssp.R.dimen._12ssp)
        tvLoader.text = message
        tvLoader.gravity = Gravity.CENTER
        tvLoader.maxLines = 2
        tvLoader.ellipsize = TextUtils.TruncateAt.END
        tvLoader.setPadding(MPUtility.kDefaultExtraSmallMediumPadding(),
            0,
            MPUtility.kDefaultExtraSmallMediumPadding(),
            0)
        ivLoaderOuter.setImageResource(com.torsabex.charge.R.drawable.loader)
        ivLoaderInner.setImageResource(com.torsabex.charge.R.drawable.loader)

        if (showCancelButton){
            btnCancel.typeface = MPTheme.mediumFont
            btnCancel.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
            btnCancel.setTextColor(MPTheme.darkColor)
            btnCancel.text = ctx.getString(com.torsabex.charge.R.string.cancel)
            btnCancel.gravity = Gravity.CENTER
            btnCancel.setPadding(0,0,0, MPUtility.kDefaultInternalSmallPadding())
            // The tip-processing flag in MPCDSManager is cleared before the nullable listener is
            // called, so it resets even when no listener was given.
            btnCancel.setOnClickListener {
                MPCDSManager.setTipProcessing(false)
                listeners?.onCancel()
            }
        }

        mContentView.setBackgroundColor(MPTheme.whiteColor)
    }

    fun updateContent(message : String){
        tvLoader.text = message
    }

    /**
     * This needs this view's layoutParams to be set first. Its width and height are used as the
     * pixel frame for every child.
     */
    fun setFrameOfActivityView() {
        val width = this.layoutParams.width
        val height = this.layoutParams.height

        mContentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)

        ivLoaderOuter.measure(0, 0)
        ivLoaderOuter.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width,progressBarOuterSize),
            MPUtility.kDefaultInternalSmallPadding(),
            progressBarOuterSize,
            progressBarOuterSize)

        // The inner image is centred horizontally in the card. Vertically it is centred inside the
        // outer image's square and shifted down by the same top padding as the outer image, so the
        // two images share a centre.
        ivLoaderInner.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width,progressBarInnerSize),
            MPUtility.centerOrigin(progressBarOuterSize,progressBarInnerSize) + MPUtility.kDefaultInternalSmallPadding(),
            progressBarInnerSize,
            progressBarInnerSize)

        // The text starts below the outer image: the image's top padding plus its size, plus an
        // extra gap.
        var childViewTopY = progressBarOuterSize + MPUtility.kDefaultInternalSmallPadding() + MPUtility.kDefaultExtraSmallMediumPadding()

        // AT_MOST caps the text at the card width, so it wraps to at most the two lines set in
        // designActivityView. The else branch uses this measured height.
        tvLoader.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        if (showCancelButton){
            btnCancel.measure(0,0)

            // Cancel button sits in the bottom-right corner
            btnCancel.layoutParams = MPUtility.getConstraintLayoutParam(
                width - btnCancel.measuredWidth - MPUtility.kDefaultMediumPadding(),
                height - btnCancel.measuredHeight,
                btnCancel.measuredWidth,
                btnCancel.measuredHeight
            )

            tvLoader.measure(0,0)
            tvLoader.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                childViewTopY,
                width)

        }else{
            tvLoader.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                childViewTopY,
                width,
                tvLoader.measuredHeight)

        }

        // Corner radius and compat padding are set here, at layout time, rather than during
        // construction.
        radius = customSizeDimens(R.dimen._3sdp)
        preventCornerOverlap = false
        useCompatPadding = true

        // Each image gets its own Animation instance from loadAnimation, so the two rotations run
        // independently.
        ivLoaderOuter.startAnimation(AnimationUtils.loadAnimation(ctx, com.torsabex.charge.R.anim.rotate360))
        ivLoaderInner.startAnimation(AnimationUtils.loadAnimation(ctx, com.torsabex.charge.R.anim.rotate360))
    }

    /**
     * Measures the text with no limit and starts from 120sdp. Narrower text gives the larger of
     * the text and the outer image width, plus padding on each side, but never less than 105sdp.
     * For example, with text 60px, image 80px, padding 10px and a 105sdp minimum of 200px: max(60,
     * 80) + 20 = 100, which is raised to 200. Text wider than 120sdp keeps 120sdp and wraps.
     */
    val requiredWidth: Int get() {

        tvLoader.measure(0, 0)
        var requiredWidth: Int = customSizeDimens(R.dimen._120sdp).toInt()
        val minRequiredWidth: Int = customSizeDimens(R.dimen._105sdp).toInt()
        if (tvLoader.measuredWidth < requiredWidth) {
            requiredWidth = (tvLoader.measuredWidth.coerceAtLeast(progressBarOuterSize) + MPUtility.kDefaultExtraSmallMediumPadding() * 2).coerceAtLeast(minRequiredWidth)
        }
        return requiredWidth
    }

    /**
     * Adds the outer image, one padding, the text height when wrapped to fullWidth, and two more
     * paddings. When the cancel button is shown, its measured height is added as well.
     */
    fun getRequiredHeight(fullWidth: Int): Int {

        tvLoader.measure(
            View.MeasureSpec.makeMeasureSpec(fullWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        var requiredHeight = progressBarOuterSize + MPUtility.kDefaultInternalSmallPadding() + tvLoader.measuredHeight

        if (showCancelButton){
            btnCancel.measure(0,0)
            requiredHeight += MPUtility.kDefaultInternalSmallPadding() * 2 + btnCancel.measuredHeight

        }else{
            requiredHeight += MPUtility.kDefaultInternalSmallPadding() * 2
        }
        return  requiredHeight
    }
}
