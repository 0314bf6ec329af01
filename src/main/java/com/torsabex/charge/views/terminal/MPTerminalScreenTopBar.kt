/*
 * Draws the terminal screen's top bar: a primary-coloured bar with an icon-font button at the left
 * and a title. Views are created and styled from init, but they are placed only when
 * setFrameOfView runs, which needs the bar's layout params set first and should run again after
 * the title changes. Taps on the button reach the listener as onBackClicked.
 */
package com.torsabex.charge.views.terminal

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TerminalListener
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPTerminalScreenTopBar(var ctx: Context, var listener: TerminalListener) : MPBaseView(ctx) {
    //region Properties
    private lateinit var btnMenu: TextView
    private lateinit var lblTitle: TextView
    //endregion

    //region Setup & layout views
    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        this.setBackgroundColor(MPTheme.primaryColor)

        btnMenu = TextView(ctx)
        btnMenu.setOnClickListener {
            listener.onBackClicked()
        }
        this.addView(btnMenu)

        lblTitle = TextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        this.addView(lblTitle)

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.whiteColor)
        // The cast depends on setBackgroundColor in initializeAllViews having run first; the
        // button copies the bar's colour so it blends into it.
        btnMenu.setBackgroundColor((this.background as ColorDrawable).color)
        btnMenu.setTypeface(MPTheme.fontIcon)
        btnMenu.setCustomTextSize(R.dimen._15ssp)
        btnMenu.letterSpacing = 0f
        btnMenu.isAllCaps = false
        btnMenu.stateListAnimator = null

        lblTitle.setTextColor(MPTheme.whiteColor)
        lblTitle.setTypeface(MPTheme.mediumFont)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
    }

    fun setDataForView() {
        btnMenu.text = "\ue937"
    }

    //region Other methods
    fun setBtnIcon(icon: String) {
        btnMenu.text = icon
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // forceLayout does not re-measure the title; its frame keeps the width from the last
        // setFrameOfView call.
        forceLayout()
    }
    
    fun setFrameOfView() {
        // Needs layoutParams already assigned with concrete sizes; null params would throw here.
        val cntW = layoutParams.width
        val cntH = layoutParams.height

        //Menu button
        var frame: ConstraintLayout.LayoutParams
        // measure(0, 0) asks for the unconstrained natural size of the glyph.
        btnMenu.measure(0, 0)
        val btnMenuHeight = btnMenu.measuredHeight
        val btnMenuWidth = btnMenu.measuredWidth
        // The button is inset from the left by 13sdp, with its vertical origin taken from
        // centerOrigin of the bar and button heights.
        frame = MPUtility.getConstraintLayoutParam(customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp), MPUtility.centerOrigin(cntH, btnMenuHeight), btnMenuWidth, btnMenuHeight)
        btnMenu.layoutParams = frame

        //title
        lblTitle.measure(0, 0)
        val lblTitleWidth = lblTitle.measuredWidth
        val lblTitleHeight = lblTitle.measuredHeight

        frame = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(cntW, lblTitleWidth), MPUtility.centerOrigin(cntH, lblTitleHeight), lblTitleWidth, lblTitleHeight)
        lblTitle.layoutParams = frame
    }

    fun getRequiredHeight(): Int {
        // The height is the shared screen top bar height, whatever the bar contains.
        return MPUtility.getScreenTopBarHeight()
    }
    //endregion

    //endregion
}
