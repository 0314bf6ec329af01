/*
 * Builds a four-by-four grid of sixteen text keys inside a background view and reports each tap to
 * a listener. Construction creates the keys through initializeAllViews, setDataForView and
 * createPinMaterialButtons, but gives them no size or position. setFrameOfView must run after
 * layoutParams is set, because it reads that width and height to size and place every key and the
 * background. The key size and padding fields are shared by setFrameOfView and the size getters,
 * so the getters report the last layout pass. disableKeys silences callbacks without disabling the
 * views.
 */
package com.torsabex.charge.views.sale

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.sdp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getPhoneHeight
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

class MPAmountPadView(var ctx: Context, val listener: MPAmountViewListener) :
    MPBaseView(
        ctx
    ) {

    private var vwBG: MPBaseView
    private var trackMaterialButtonHite = 0
    private var trackMaterialButtonWidth = 0
    private var materialButtonPadding = 0
    private var aryMaterialButtons: ArrayList<AppCompatTextView> = ArrayList()
    var disableKeys = false

    init {
        vwBG = MPBaseView(ctx)
        // Provisional sizes are used until setFrameOfView runs. For example, a phone height of
        // 2000 gives keys 160 high and wide with a padding of 160 / 18 = 8.
        trackMaterialButtonHite = (getPhoneHeight() * 0.08).toInt()
        trackMaterialButtonWidth = trackMaterialButtonHite
        materialButtonPadding = trackMaterialButtonHite / 18 // Padding
        aryMaterialButtons = ArrayList()
        initializeAllViews()
    }

    fun initializeAllViews() {
        // The background goes in first because every key is added to it, not to this view.
        addView(vwBG)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {}

    fun setDataForView() {
        createPinMaterialButtons()
    }

    /**
     * Only marks the view for a fresh layout on the next pass; no header text is touched.
     */
    fun setTitleForHeader() {
        this.forceLayout()
    }

    fun setFrameOfView() {
        trackMaterialButtonHite = ((getPhoneHeight() * 0.08)).roundToInt()
        // Despite the names, trackHeight holds the width and trackWidth holds the height. Five
        // paddings (both edges and three gaps) are subtracted before dividing by four. For
        // example, 800 by 800 with a phone height of 2000 gives padding 16 and keys (800 - 80) / 4
        // = 180.
        val trackHeight = layoutParams.width
        val trackWidth = layoutParams.height
        // cellpadding doubles as the running left offset of the next key in the current row.
        var cellpadding: Int = trackMaterialButtonHite / 10
        materialButtonPadding = cellpadding
        trackMaterialButtonWidth =
            (trackHeight - (materialButtonPadding * (5))) / 4
        trackMaterialButtonHite =
            (trackWidth - (materialButtonPadding * (5))) / 4
        var corner = customSizeDimens(R.dimen._4sdp).toFloat()
        var myPosition = 0
        // Top offset of the current row of keys
        var rowTop = cellpadding

        for (button in aryMaterialButtons) {
            myPosition = aryMaterialButtons.indexOf(button) + 1
            // Positions 4, 8, 12 and 16 end a row. The key is placed, then the left offset resets
            // to one padding and rowTop moves down by a key height plus padding (16 + 180 + 16 =
            // 212 in the example).
            if (myPosition % 4 == 0) {
                button.setLayoutParams(
                    MPUtility.getConstraintLayoutParam(
                        cellpadding,
                        rowTop,
                        trackMaterialButtonWidth,
                        trackMaterialButtonHite
                    )
                )
                cellpadding = materialButtonPadding
                rowTop =
                    rowTop + trackMaterialButtonHite + materialButtonPadding

                button.addCornerRadius(MPTheme.offWhiteColor, corner)

            } else {
                button.setLayoutParams(
                    MPUtility.getConstraintLayoutParam(
                        cellpadding,
                        rowTop,
                        trackMaterialButtonWidth,
                        trackMaterialButtonHite
                    )
                )
                // Left offsets in a row step by key width plus padding: 16, 212, 408, then the
                // fourth key at 604.
                cellpadding =
                    cellpadding + trackMaterialButtonWidth + materialButtonPadding

                button.addCornerRadius(
                    MPTheme.serviceAreaColor,
                    corner
                )
            }
        }
        // The background is given the full width and height read from layoutParams.
        vwBG.setLayoutParams(
            MPUtility.getConstraintLayoutParam(
                0,
                0,
                trackHeight,
                trackWidth
            )
        )
    }

    /**
     * Old keys are removed from the background and the list is cleared first, so calling this
     * again rebuilds the grid without duplicates.
     */
    private fun createPinMaterialButtons() {
        for (button in aryMaterialButtons) {
            vwBG.removeView(button)
        }
        aryMaterialButtons.clear()
        var button: AppCompatTextView
        // Positions run from 1 to 16. Rows read 1 2 3 "1/2", 4 5 6 "1/3", 7 8 9 more, then 0 00 C
        // and the back icon. The digit cases shift labels down from the positions.
        for (i in 1 until 17) {
            button = AppCompatTextView(ctx)
            when (i) {
                16 -> {
                    button.text = ctx.getString(com.torsabex.charge.R.string.icon_back_pin_pad)
                    button.typeface = MPTheme.fontIcon
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._24ssp)
                    button.setTextColor(MPTheme.serviceAreaColor)
                }

                15 -> {
                    button.text = "C"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }

                12 -> {
                    button.text = ctx.getString(com.torsabex.charge.R.string.more)
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._18ssp)
                    button.setTextColor(MPTheme.serviceAreaColor)
                }

                14 -> {
                    button.text = "00"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }

                13 -> {
                    button.text = "0"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }

                9, 10, 11 -> {
                    button.text = "${i - 2}"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }

                8 -> {
                    button.text = "1/3"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
                    button.setTextColor(MPTheme.serviceAreaColor)
                }

                4 -> {
                    button.text = "1/2"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
                    button.setTextColor(MPTheme.serviceAreaColor)
                }

                5, 6, 7 -> {
                    button.text = "${i - 1}"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }

                else -> {
                    button.text = "$i"
                    button.typeface = MPTheme.semiBoldFont
                    button.setCustomTextSize(com.intuit.ssp.R.dimen._30ssp)
                    button.setTextColor(MPTheme.whiteColor)
                }
            }
            // The zero elevation and null state animator keep the keys flat, with no press-state
            // lift.
            button.setElevation(0f)
            button.setStateListAnimator(null)
            button.setAllCaps(false)
            button.gravity = Gravity.CENTER
            // The listener gets the grid position, not the label, so tapping "0" sends 13 and
            // tapping "C" sends 15. disableKeys is checked at tap time, so toggling it needs no
            // rebuild.
            button.setOnClickListener {
                if (!disableKeys) {
                    listener.onAmountSelect(i)
                }
            }
            vwBG.addView(button)
            aryMaterialButtons.add(button)
        }
    }

    /**
     * Builds two layers: a solid border colour, then a ripple over white, inset by the given
     * amounts. The border shows only where an inset is non-zero, so insets of 0, 0, 0, 2 give a
     * 2-pixel bottom stroke.
     */
    fun getBgWithBottomStroke(
        @ColorInt borderColor: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): LayerDrawable {
        val stroke = ColorDrawable(borderColor)
        val color = ColorDrawable(Color.WHITE)
        // The ripple uses the theme's primary colour. The white drawable also serves as its mask,
        // so the ripple stays inside the inset area.
        val colorList: ColorStateList =
            ColorStateList.valueOf(MPTheme.primaryColor)
        return LayerDrawable(
            arrayOf(
                stroke,
                RippleDrawable(colorList, color, color)
            )
        ).apply {
            // Layer index 1 is the ripple layer.
            setLayerInset(1, left, top, right, bottom) // Inset the inner color layer
        }
    }

    /**
     * The result depends on the sizes from the last setFrameOfView call; before that call, it uses
     * the provisional sizes from init.
     */
    fun getPinViewWidth(): Int {
        // The padding terms cancel. The result is four key widths plus twice the internal
        // padding.
        return (trackMaterialButtonWidth * (4)) + (materialButtonPadding * 1) + (MPUtility.kDefaultInternalPadding() * 2) - materialButtonPadding
    }

    fun getPinViewHeight(): Int {
        // As with the width, the padding terms cancel, so the result is four key heights plus
        // twice the internal padding. In the example, that is 720 plus twice
        // kDefaultInternalPadding.
        return (trackMaterialButtonHite * (4)) + (materialButtonPadding * 1) + (MPUtility.kDefaultInternalPadding() * 2) - materialButtonPadding
    }

    fun getPadding(): Int {
        // Returns 1/18 of the initial key size before layout, and 1/10 of 8% of the phone height
        // after setFrameOfView.
        return materialButtonPadding
    }

    //region Interface
    interface MPAmountViewListener {
        /**
         * Receives the 1-based key position; this pad only ever calls this overload.
         */
        fun onAmountSelect(amount: Int) {}

        /**
         * The empty default lets implementers skip this overload; nothing in this class calls it.
         */
        fun onAmountSelect(amount: Double) {}
    }
    //endregion
}
