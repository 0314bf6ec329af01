/*
 * Builds a 3 by 4 amount pad of twelve text keys: 1 to 9, then "0", "00" and a back icon, all held
 * in aryMaterialButtons and added to the full-size vwBG. A tap sends the key's 1-based position to
 * listener.onAmountSelect(Int) unless disableKeys is set. setFrameOfView must run after this
 * view's layoutParams are set, because it divides that width and height into key sizes and places
 * the keys row by row. The pin view width and height getters report sizes that are only correct
 * after that layout pass.
 */
package com.torsabex.charge.views.sale

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.phoneHeight
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import java.util.ArrayList
import kotlin.math.roundToInt

class MPAmountPad1View(var ctx: Context, val listener: MPAmountViewListener) : MPBaseView(ctx) {
    private var vwBG: MPBaseView = MPBaseView(ctx)
    /**
     * These are provisional values, 8% of phoneHeight with padding at a eighteenth of that;
     * setFrameOfView replaces all three.
     */
    private var trackMaterialButtonHite = (phoneHeight * 0.08).toInt()
    private var trackMaterialButtonWidth = trackMaterialButtonHite
    private var materialButtonPadding = trackMaterialButtonHite / 18
    private var aryMaterialButtons = ArrayList<AppCompatTextView>()
    /**
     * This flag is read inside each click handler at tap time, so changing it takes effect without
     * rebuilding the keys.
     */
    var disableKeys: Boolean = false

    init {
        initializeAllViews()
    }

    fun initializeAllViews() {
        addView(vwBG)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {

    }

    fun setDataForView() {
        createPinMaterialButtons()
    }

    fun setTitleForHeader() {
        forceLayout()
    }

    fun setFrameOfView() {
        // The padding is derived from this 8% value before the next lines overwrite the key
        // height; for example, phoneHeight 1000 gives 80 and a padding of 8.
        trackMaterialButtonHite = (phoneHeight * 0.08).roundToInt()
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height
        materialButtonPadding = trackMaterialButtonHite / 10
        // Three keys share the width with four gaps (both edges and two between them); with a
        // width of 300 and padding 8, each key is (300 - 32) / 3 = 89. The height works the same
        // way with four rows and five gaps, so a height of 400 gives (400 - 40) / 4 = 90.
        trackMaterialButtonWidth = (viewWidth - (4 * materialButtonPadding)) / 3
        trackMaterialButtonHite = (viewHeight - (5 * materialButtonPadding) )/ 4

        val t = customSizeDimens(R.dimen._4sdp)
        var left = materialButtonPadding
        var top = materialButtonPadding
        // Keys are laid out in rows of three
        for ((i, tab) in aryMaterialButtons.withIndex()) {
            tab.layoutParams = MPUtility.getConstraintLayoutParam(left, top, trackMaterialButtonWidth, trackMaterialButtonHite)
            addCornerRadius(tab, MPTheme.whiteColor, t)
            // After each third key (indices 2, 5 and 8) the column resets and the row moves down.
            // For example, index 3 ("4") lands at left = 8, top = 8 + 90 + 8 = 106.
            if ((i + 1) % 3 == 0) {
                left = materialButtonPadding
                top += trackMaterialButtonHite + materialButtonPadding
            } else {
                left += trackMaterialButtonWidth + materialButtonPadding
            }
        }
        // The background container fills the whole pad, so keys positioned inside it use this
        // view's coordinates.
        vwBG.layoutParams = MPUtility.getConstraintLayoutParam(0,0, viewWidth, viewHeight)
    }

    private fun createPinMaterialButtons() {
        // Removing earlier keys first keeps repeated calls from stacking duplicate keys in vwBG.
        for (material in aryMaterialButtons) {
            vwBG.removeView(material)
        }
        aryMaterialButtons.clear()

        // The range 1 until 13 gives positions 1 to 12, and the position, not the label, is sent
        // on tap. "0" reports 10, "00" reports 11, and the back key reports 12, so listeners must
        // map these values.
        for (i in 1 until 13) {
            val materialButton = AppCompatTextView(ctx)
            when (i) {
                10 -> {
                    materialButton.text = "0"
                    materialButton.setTypeface(MPTheme.semiBoldFont)
                    materialButton.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    materialButton.setTextColor(MPTheme.selfOrderingAlternate)
                }

                11 -> {
                    materialButton.text = "00"
                    materialButton.setTypeface(MPTheme.semiBoldFont)
                    materialButton.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    materialButton.setTextColor(MPTheme.selfOrderingAlternate)
                }

                12 -> {
                    materialButton.text = ctx.getString(com.torsabex.charge.R.string.icon_back_pin_pad)
                    materialButton.typeface = MPTheme.fontIcon
                    materialButton.setCustomTextSize(com.intuit.ssp.R.dimen._24ssp)
                    materialButton.setTextColor(MPTheme.primaryColor)
                }

                else -> {
                    materialButton.text = i.toString()
                    materialButton.setTypeface(MPTheme.semiBoldFont)
                    materialButton.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    materialButton.setTextColor(MPTheme.selfOrderingAlternate)
                }
            }

            materialButton.elevation = 2f
            // Clearing the state animator keeps the fixed elevation of 2 from being animated on
            // press.
            materialButton.stateListAnimator= null
            materialButton.isAllCaps = false
            materialButton.gravity = Gravity.CENTER

            materialButton.setOnClickListener {
                if (!disableKeys)
                    listener.onAmountSelect(i)
            }
            vwBG.addView(materialButton)
            aryMaterialButtons.add(materialButton)
        }
    }

    /**
     * The stroke colour sits in the bottom layer and the white ripple sits above it, inset by the
     * given amounts, so the border shows only in the inset margins. For example, insets of 0, 0,
     * 0, 2 leave a 2-pixel strip of borderColor along the bottom.
     */
    fun getBgWithBottomStroke(borderColor: Int, left: Int, top: Int, right: Int, bottom: Int): LayerDrawable {
        val strokeColor = ColorDrawable(borderColor)
        val colorDrawable = ColorDrawable(Color.WHITE)
        val r = RippleDrawable(ColorStateList.valueOf(MPTheme.primaryColor), colorDrawable, colorDrawable)
        val arrayDrawable = arrayOf<Drawable>(strokeColor, r)
        val layerDrawable = LayerDrawable(arrayDrawable)
        layerDrawable.setLayerInset(1, left, top, right, bottom)
        return layerDrawable
    }

    fun getPinViewWidth(): Int {
        // The two padding terms cancel, so the result is three key widths plus two default
        // internal paddings; for example, 89 * 3 + 16 * 2 = 299.
        return trackMaterialButtonWidth * 3 + 1 * materialButtonPadding + MPUtility.kDefaultInternalPadding() * 2 - materialButtonPadding
    }

    fun getPinViewHeight(): Int {
        // As with the width, the padding terms cancel, giving four key heights plus two default
        // internal paddings.
        return trackMaterialButtonHite * 4 + 1 * materialButtonPadding + MPUtility.kDefaultInternalPadding() * 2 - materialButtonPadding
    }

    fun getPadding(): Int {
        return materialButtonPadding
    }

    interface MPAmountViewListener {
        /**
         * Both overloads have empty default bodies, so an implementer overrides only the ones it
         * needs; this pad itself calls only the Int version.
         */
        fun onAmountSelect(position: Int) {}
        fun onAmountSelect(position: Double) {}
    }
}
