/*
 * Builds a white top bar with a close glyph button on the left and a title label in the middle.
 * Tapping the glyph calls listeners.onBackClicked. Construction creates, styles and fills both
 * child views. setFrameOfView places them using the bar's own layoutParams, so the caller must
 * assign pixel sizes first, with getRequiredHeight giving the height.
 */
package com.torsabex.charge.dialogs.entertext

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPEnterTextDialogTopBar(var ctx: Context, private val listeners: CommonListeners) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._9ssp)
        addView(lblTitle)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        // The icon font is what makes the icon_cross string appear as a cross glyph.
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener { listeners.onBackClicked() }
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // The label's size and position are worked out only in setFrameOfView, so call it after
        // changing the title to re-centre the new text.
        forceLayout()
    }

    fun setFrameOfView() {
        // These must be real pixel sizes. A MATCH_PARENT or WRAP_CONTENT value here would produce
        // wrong centring offsets.
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height
        // measure(0, 0) uses UNSPECIFIED specs, so the button gets its natural size from its text.
        btnMenu.measure(0, 0)
        val btnHeight = btnMenu.measuredHeight
        val btnWidth = btnMenu.measuredWidth
        // Close button on the left, vertically centred
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp), MPUtility.centerOrigin(viewHeight, btnHeight), btnWidth, btnHeight)
        lblTitle.measure(0, 0)
        val lblWidth = lblTitle.measuredWidth
        val lblHeight = lblTitle.measuredHeight

        // Title centred in the bar
        val leftPos = MPUtility.centerOrigin(viewWidth, lblWidth)
        val topPos = MPUtility.centerOrigin(viewHeight, lblHeight)
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(leftPos, topPos, lblWidth, lblHeight)
    }

    fun getRequiredHeight(): Int {
        // The height comes from the shared screen top-bar height, not from the size of the
        // content.
        return MPUtility.getScreenTopBarHeight()
    }
}
