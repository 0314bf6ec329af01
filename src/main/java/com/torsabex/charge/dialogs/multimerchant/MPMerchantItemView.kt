/*
 * Draws one merchant row: a bold title on the left and an icon-font glyph on the right that acts
 * as a radio button. Construction creates and styles both children. setDataForView sets the name
 * and picks the checked or unchecked glyph, then recomputes both frames from the phone width. The
 * glyph text must be set before measuring.
 */
package com.torsabex.charge.dialogs.multimerchant

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.getPhoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.model.datamodels.MPMerchantDM
import com.torsabex.charge.utils.MPTheme

class MPMerchantItemView(val ctx: Context, val listener: CommonListeners) : MPBaseView(ctx) {

    lateinit var tvTitle: MaterialTextView
    lateinit var ivRadioButton: MaterialTextView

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

    fun designActivityView() {
        tvTitle.setCustomTextSize(R.dimen._7ssp)
        tvTitle.setTextColor(MPTheme.darkColor)
        tvTitle.setTypeface(MPTheme.boldFont)

        ivRadioButton.setCustomTextSize(R.dimen._10ssp)
        ivRadioButton.setTextColor(MPTheme.primaryColor)
        ivRadioButton.setTypeface(MPTheme.fontIcon)
        // The row shows the unchecked glyph until setDataForView applies the selection state.
        ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_unchecked)
        setPadding(
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding(),
            MPUtility.kDefaultInternalMediumPadding()
        )
        // Only the last of the four border widths is non-zero, set to 1dp converted to pixels.
        addSimpleBorder(MPTheme.borderGrayColor, 0, 0, 0, sizeInDP(ctx, 1f))
    }

    fun setFrameOfActivityView() {
        val rootWidth = getPhoneWidth()

        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the glyph's natural size,
        // which sizes both children.
        ivRadioButton.measure(0, 0)
        ivRadioButton.invalidate()
        // The glyph sits just inside the right padding. For example, width 1080, glyph 60 and
        // padding 24 give x = 1080 - 60 - 48 = 972.
        ivRadioButton.layoutParams = MPUtility.getConstraintLayoutParam(
            rootWidth - ivRadioButton.measuredWidth - MPUtility.kDefaultInternalMediumPadding() * 2,
            0,
            ivRadioButton.measuredWidth,
            ivRadioButton.measuredHeight
        )

        tvTitle.measure(0, 0)
        tvTitle.invalidate()
        // Title width leaves room for the radio glyph and both side paddings.
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            0, 0, rootWidth - MPUtility.kDefaultInternalMediumPadding() * 2 -
                    ivRadioButton.measuredWidth
        )
    }

    fun setDataForView(item: MPMerchantDM) {
        tvTitle.text = item.merchantName
        if (item.selectedMerchant)
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_checked)
        else
            ivRadioButton.text = ctx.getString(com.torsabex.charge.R.string.icon_radio_unchecked)
        // Frames are recomputed here because the new glyph may measure a different width.
        setFrameOfActivityView()
    }
}
