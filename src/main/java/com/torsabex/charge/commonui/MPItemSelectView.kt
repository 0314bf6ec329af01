/*
 * Shows a selected item as a row, with a name label on the left and a font-icon glyph on the
 * right, inside a padded, bordered white box. Styling and adding the children happen once, in
 * init. Layout is manual, so a caller sets this view's layoutParams width, calls getRequiredHeight
 * to size the row, and then calls setFrameForView to place the children. setSelectedText and
 * setSelectedIcon can replace either text at any time.
 */
package com.torsabex.charge.commonui

import android.content.Context
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPItemSelectView (val ctx: Context) : MPBaseView(ctx)
{
    private val tvMerchantName = MaterialTextView(ctx)
    private val ivMerchantIcon = MaterialTextView(ctx)

    init { designViews() }

    private fun designViews()
    {
        tvMerchantName.setCustomTextSize(R.dimen._13ssp)
        tvMerchantName.setTextColor(MPTheme.darkColor)
        tvMerchantName.typeface = MPTheme.mediumFont
        ivMerchantIcon.text = com.torsabex.charge.R.string.icon_network.localizedString()
        ivMerchantIcon.setCustomTextSize(R.dimen._13ssp)
        ivMerchantIcon.setTextColor(MPTheme.darkColor)
        ivMerchantIcon.typeface = MPTheme.fontIcon

        addView(tvMerchantName)
        addView(ivMerchantIcon)

        setPadding(MPUtility.kDefaultMediumPadding(), MPUtility.kDefaultMediumPadding(),
            MPUtility.kDefaultMediumPadding(), MPUtility.kDefaultMediumPadding())

        val borderWidth = com.intuit.sdp.R.dimen._1sdp.customSizeDimens().toInt()
        addBorderWithBg(MPTheme.borderGrayColor2, MPTheme.whiteColor,
            0, borderWidth, 0, borderWidth)
    }

    // Name fills the width left of the icon; the icon sits at the right edge, centred vertically on the name.
    fun setFrameForView()
    {
        val originX = 0
        val originY = 0
        // Reads the width the caller already assigned. Child positions are relative to the padded
        // content area, so two paddings are subtracted below.
        val width = layoutParams.width

        // Measuring with zero specs, which means UNSPECIFIED, gives the icon its natural size.
        ivMerchantIcon.measure(0, 0)

        // The name's height reuses the measurement taken in getRequiredHeight. With width 400,
        // padding 16 and icon width 30, the name gets 400-32-30-16 = 322 and the icon starts at
        // 338, leaving one padding as the gap.
        tvMerchantName.layoutParams = MPUtility.getConstraintLayoutParam(
            originX, originY, width - MPUtility.kDefaultMediumPadding() * 2 -
                    ivMerchantIcon.measuredWidth - MPUtility.kDefaultMediumPadding(),
            tvMerchantName.measuredHeight)
        ivMerchantIcon.layoutParams = MPUtility.getConstraintLayoutParam(
            width - ivMerchantIcon.measuredWidth - MPUtility.kDefaultMediumPadding() * 2,
            (MPUtility.centerOriginByViewV(tvMerchantName, ivMerchantIcon)),
            ivMerchantIcon.measuredWidth, ivMerchantIcon.measuredHeight)
    }

    fun setSelectedText(text: String) { tvMerchantName.text = text }
    fun setSelectedIcon(text: String) { ivMerchantIcon.text = text }

    fun getRequiredHeight(): Int
    {
        tvMerchantName.measure(0, 0)
        // Adds top and bottom padding to the name's natural height.
        return (tvMerchantName.measuredHeight + (MPUtility.kDefaultMediumPadding() * 2))
    }

}
