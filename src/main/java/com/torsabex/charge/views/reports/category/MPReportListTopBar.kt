/*
 * Builds a top bar with a menu icon button and a title label, both added as children and styled
 * from MPTheme. The init block creates the views, styles them, and then wires the menu tap to
 * listeners.onDrawerClicked through a debounced click. Layout is manual: setFrameOfView reads this
 * bar's own layoutParams width and height, so those must be set before it runs. It measures each
 * child at its natural size and places it with MPUtility.getConstraintLayoutParam.
 */
package com.torsabex.charge.views.reports.category

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.sale.SaleListeners

class MPReportListTopBar(var ctx: Context, private val listeners: SaleListeners) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.primaryColor)
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)
        addView(lblTitle)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.whiteColor)
        btnMenu.setBackgroundColor((background as ColorDrawable).color)
        btnMenu.setTypeface(MPTheme.fontIcon)
        btnMenu.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        btnMenu.isAllCaps = false
        btnMenu.setPadding(
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.kDefaultInternalSmallPadding()
        )

        lblTitle.setTextColor(MPTheme.whiteColor)
        lblTitle.typeface = MPTheme.boldFont
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(R.string.icon_menu)
        btnMenu.setClickWithDebounce { listeners.onDrawerClicked() }
    }

    /**
     * forceLayout does not resize the label, because its layoutParams keep the size measured
     * earlier; call setFrameOfView again so a longer title is re-measured and repositioned.
     */
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        forceLayout()
    }

    fun setFrameOfView() {
        val viewWidth = layoutParams.width
        val viewHeight = layoutParams.height
        // A measure spec of 0 is UNSPECIFIED with size 0, so the button reports the size its icon
        // text and padding need.
        btnMenu.measure(0, 0)
        val buttonHeight = btnMenu.measuredHeight
        val buttonWidth = btnMenu.measuredWidth
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(
            (customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)),
            MPUtility.centerOrigin(viewHeight, buttonHeight),
            buttonWidth,
            buttonHeight
        )

        lblTitle.measure(0, 0)
        val textWidth = lblTitle.measuredWidth
        val textHeight = lblTitle.measuredHeight
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(viewWidth, textWidth),
            MPUtility.centerOrigin(viewHeight, textHeight),
            textWidth,
            textHeight
        )
    }

    /**
     * The height comes from MPUtility.getScreenTopBarHeight and does not depend on the title or
     * the icon.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }
}
