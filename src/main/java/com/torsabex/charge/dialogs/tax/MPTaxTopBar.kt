/*
 * Builds a white top bar holding a close icon button and a title label. Construction creates both
 * views, adds them, styles them, then sets the icon text and routes clicks to the listener's
 * onCloseDialog. The layout of the children is set separately in setFrameOfView, which reads this
 * bar's own layout params, so the parent must assign width and height first. The close button is
 * inset from the left and placed vertically using centerOrigin, while the title is placed on both
 * axes the same way.
 */
package com.torsabex.charge.dialogs.tax

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPTaxTopBar(var ctx: Context, private val listeners:TaxListener):MPBaseView(ctx) {

    private lateinit var btnMenu:AppCompatTextView
    private lateinit var lblTitle:AppCompatTextView

    /**
     * Runs the setup at construction so both lateinit views exist before any other method touches
     * them.
     */
    init {
        initializeAllViews(ctx)
    }
    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        addView(lblTitle)
        // Styling and data run after both views are created, since each step dereferences the
        // lateinit fields.
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.getFontIcon()
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.setAllCaps(false)

        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.getBoldFont()
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)

        btnMenu.setOnClickListener {
            listeners.onCloseDialog()
        }
    }

    fun setTitleForHeader(titl:String){
        lblTitle.text = titl
        this.forceLayout()
    }

    /**
     * measure(0,0) passes UNSPECIFIED specs, so each child reports the natural size of its current
     * text; call this again after changing the title so its width is recomputed.
     */
    fun setFrameOfView() {
         val sw = getLayoutParams().width
         val sh = getLayoutParams().height

        // Close button
        btnMenu.measure(0,0)
        val btnTh = btnMenu.measuredHeight
        val btnTw = btnMenu.measuredWidth
        // The x offset is a fixed dimension, and y comes from centerOrigin of the bar height and
        // button height.
        val btnLP = MPUtility.getConstraintLayoutParam(customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp), MPUtility.centerOrigin(sh,btnTh), btnTw, btnTh)
        btnMenu.layoutParams = btnLP

        // Title Label
        lblTitle.measure(0,0)
        val lblTw = lblTitle.measuredWidth
        val lblTh = lblTitle.measuredHeight
        val lblLP = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(sw,lblTw), MPUtility.centerOrigin(sh,lblTh), lblTw, lblTh)
        lblTitle.layoutParams = lblLP
    }

    /**
     * The height comes from MPUtility and not from the children's measured sizes.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }
}
