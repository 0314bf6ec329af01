/*
 * Shows one list row: a bold title on the left and an icon-font glyph on the right that acts as a
 * radio button, with padding on all sides and a thin border. setDataForView sets the title and
 * switches the glyph between the checked and unchecked strings. It then runs
 * setFrameOfActivityView again, which measures the glyph at its natural size and places it against
 * the phone width minus the side padding. The title gets the width that is left beside the glyph.
 */
package com.torsabex.charge.commonui.dialog

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.utils.MPTheme

class MPCommonListItemView(
    val ctx: Context,
    val listener: CommonListeners
) : MPBaseView(ctx) {
    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        tvTitle = MaterialTextView(ctx)
        addView(tvTitle)

        ivRadioButton = MaterialTextView(ctx)
        addView(ivRadioButton)

        designActivityView()
    }

    lateinit var ivRadioButton: MaterialTextView
    lateinit var tvTitle: MaterialTextView
    fun designActivityView() {
        tvTitle.setCustomTextSize(R.dimen._14ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.typeface = MPTheme.boldFont

        ivRadioButton.setCustomTextSize(R.dimen._10ssp)
        ivRadioButton.setTextColor(MPTheme.primaryColor)
        ivRadioButton.typeface = MPTheme.fontIcon
        // The row starts unchecked; setDataForView replaces this glyph on every bind.
        ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_unchecked)

        setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )

        addSimpleBorder(MPTheme.borderGrayColor, 0, 0, 0, ctx.sizeInDP(1f))
    }

    fun setFrameOfActivityView() {
        // The layout is computed from the full phone width, not from this view's own measured
        // width.
        val mainWidth = phoneWidth

        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the natural size of the
        // glyph's current text. The glyph has to be measured again whenever that text changes.
        ivRadioButton.measure(0, 0)
        ivRadioButton.invalidate()
        // The icon sits at the right edge, inside both side paddings. With a phone width of 1080,
        // a padding of 24 and an icon 40 wide, x = 1080 - 40 - 48 = 992.
        ivRadioButton.layoutParams = MPUtility.getConstraintLayoutParam(
            mainWidth - ivRadioButton.measuredWidth - (MPUtility.kDefaultInternalMediumPadding() * 2),
            0,
            ivRadioButton.measuredWidth,
            ivRadioButton.measuredHeight
        )

        tvTitle.measure(0, 0)
        tvTitle.invalidate()
        // The title takes the width left beside the icon. With the same numbers that is 1080 - 48
        // - 40 = 992.
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            0, 0,
            mainWidth - (MPUtility.kDefaultInternalMediumPadding() * 2) - ivRadioButton.measuredWidth
        )
    }

    fun setDataForView(item: String, isSelected: Boolean) {
        tvTitle.text = item

        if (isSelected) {
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_checked)
        } else {
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_unchecked)
        }
        // Framing again after the text changes re-measures the glyph, in case the checked and
        // unchecked glyphs differ in width.
        setFrameOfActivityView()
    }
}
