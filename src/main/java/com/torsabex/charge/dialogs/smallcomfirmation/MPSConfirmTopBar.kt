/*
 * Builds a white top bar with an icon-font cross glyph and a title label. Tapping the glyph calls
 * onBackClicked on the supplied listeners. All views are created and styled at construction, but
 * their sizes and positions are set only when setFrameOfView runs. That call needs the bar's own
 * layoutParams width and height to be assigned first.
 */
package com.torsabex.charge.dialogs.smallcomfirmation

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPSConfirmTopBar(var ctx: Context, private val listeners: CommonListeners) :
    MPBaseView(ctx) {


    /**
     * This runs before the lateinit declarations below. That is fine because lateinit properties
     * have no initializer that could overwrite the views created here.
     */
    init {
        initializeAllViews(ctx)
    }

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView


    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)

        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._9ssp)
        addView(lblTitle)
        // Styling and text are set here because both views must exist first, so these calls come
        // after the two addView calls.
        designScreenUI()
        setDataForView()
    }


    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.semiBoldFont
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener {
            listeners.onBackClicked()
        }
    }

    /**
     * The label's size and position are fixed inside setFrameOfView. Call it again after changing
     * the title so the new text is measured and placed.
     */
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        forceLayout()
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so each child gets its natural size. The button sits
     * 13sdp from the left and is vertically centred, and the title is centred on both axes.
     */
    fun setFrameOfView() {
        val width = layoutParams.width
        val height = layoutParams.height
        btnMenu.measure(0, 0)
        val hi = btnMenu.measuredHeight
        val wi = btnMenu.measuredWidth
        val btnMenuParam = MPUtility.getConstraintLayoutParam(
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            MPUtility.centerOrigin(height, hi),
            wi, hi
        )
        btnMenu.layoutParams = btnMenuParam

        lblTitle.measure(0, 0)
        val width1 = lblTitle.measuredWidth
        val height1 = lblTitle.measuredHeight
        val lblTitleParam = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width, width1),
            MPUtility.centerOrigin(height, height1),
            width1, height1
        )
        lblTitle.layoutParams = lblTitleParam
    }

    fun getRequiredHeight(): Int {
        return MPUtility.screenTopBarHeight
    }

}
