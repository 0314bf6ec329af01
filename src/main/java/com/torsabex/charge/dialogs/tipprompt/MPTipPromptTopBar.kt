/*
 * White top bar with a close icon button near its left edge and a title label centered in it.
 * Tapping the icon only reports onCloseDialog to the listener. Construction creates, styles and
 * fills both views. setFrameOfView positions them from the bar's own layoutParams, so those must
 * be set before it is called.
 */
package com.torsabex.charge.dialogs.tipprompt

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPTipPromptTopBar(var ctx: Context,
                        private val listeners: TipPromptListener) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView

    init {
        this.initializeAllViews(ctx)
    }

    /**
     * To initialize the views ,their definition should be side by side to make it readable
     */
    fun initializeAllViews(cntxt: Context) {
        this.setBackgroundColor(MPTheme.whiteColor)

        btnMenu = AppCompatTextView(ctx)
        this.addView(btnMenu)

        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        this.addView(lblTitle)

        // Both lateinit views are assigned above, so styling and text can only come after this
        // point.
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        // Set icon
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.setTypeface(MPTheme.fontIcon)
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false


        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.setTypeface(MPTheme.semiBoldFont)
    }

    fun setDataForView() {
        // The string is an icon glyph that shows as a symbol through the fontIcon typeface set in
        // designScreenUI.
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener {
            listeners.onCloseDialog()
        }


    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // The label's width and centering come from setFrameOfView, which measures the text
        // present at that call.
        this.forceLayout()
    }

    fun setFrameOfView() {
        val width = this.layoutParams.width
        val height = this.layoutParams.height

        // Measuring with 0 specs (unspecified) gives the button its natural size from its text and
        // font.
        btnMenu.measure(0, 0)
        val hbtn = btnMenu.measuredHeight
        val wbtn = btnMenu.measuredWidth

        // The button sits a fixed _13sdp inset from the left and is centered vertically in the
        // bar's height.
        var btnParams = MPUtility.getConstraintLayoutParam(customSizeDimensInt(SdpR.dimen._13sdp), MPUtility.centerOrigin(height, hbtn), wbtn, hbtn)
        btnMenu.layoutParams = btnParams

        lblTitle.measure(0, 0)
        val wlbl = lblTitle.measuredWidth
        val hlbl = lblTitle.measuredHeight
        // The title is centered on both axes using the bar's layout width and height and its
        // measured size.
        btnParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(width, wlbl), MPUtility.centerOrigin(height, hlbl), wlbl, hlbl)

        lblTitle.layoutParams = btnParams
    }

    fun getRequiredHeight(): Int {
        // The height comes from the shared screen top-bar height, not from this bar's contents.
        return MPUtility.getScreenTopBarHeight()
    }
}
