/*
 * Builds a tappable checkbox from two labels: an icon-font glyph that shows the state and a text
 * caption beside it. A tap anywhere on the view flips isChecked, swaps the glyph and then tells
 * the optional listener the new state. setFrameOfView reads layoutParams.height, so the layout
 * params must be set before it is called, and both labels are vertically centred in that height.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.widget.TextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPCheckMarkView(val ctx: Context, val checkmarkLister: MPCheckMarkViewListner?=null) : MPBaseView(ctx) {
    lateinit var lblCheckmark: TextView
    lateinit var lblCheckMarkText: TextView
    var isChecked = false

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        lblCheckmark = TextView(cntxt)
        lblCheckMarkText = TextView(cntxt)

        addView(lblCheckMarkText)
        addView(lblCheckmark)

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        lblCheckmark.setTextColor(MPTheme.primaryColor)
        lblCheckMarkText.setTextColor(MPTheme.darkColor)

        lblCheckmark.typeface = MPTheme.fontIcon
        lblCheckMarkText.typeface = MPTheme.regularFont

        lblCheckmark.setCustomTextSize(R.dimen._13ssp)
        lblCheckMarkText.setCustomTextSize(R.dimen._10ssp)

        this.setOnClickListener {
            clickToCheckmarkButton()
        }
    }

    fun setDataForView() {
        // Starts with the same glyph that setCheckmarkState uses for false, matching isChecked's
        // initial value.
        lblCheckmark.setText("\ue905")
    }

    /**
     * Keeps the flag and the shown glyph in step; assigning isChecked directly would leave the
     * glyph unchanged.
     */
    fun setCheckmarkState(isChek: Boolean) {
        isChecked = isChek
        if (isChek) {
            lblCheckmark.setText("\ue906")
        } else {
            lblCheckmark.setText("\ue905")
        }
    }

    fun setTextSize(fontSize: Int) {
        lblCheckMarkText.setCustomTextSize(fontSize)
    }
    fun setCheckboxSize(fontSize: Int) {
        lblCheckmark.setCustomTextSize(fontSize)
    }

    fun setCheckmarkText(text: String) {
        lblCheckMarkText.text = text
    }

    /**
     * This colours the caption, not the glyph; setCheckBoxColor colours the glyph.
     */
    fun setCheckmarkColor(color: Int) {
        lblCheckMarkText.setTextColor(color)
    }

    fun setCheckBoxColor(color: Int) {
        lblCheckmark.setTextColor(color)
    }

    fun getCheckmarkState(): Boolean {
        return isChecked
    }

    fun setFrameOfView() {
        val hgt = layoutParams.height

        // The caption starts three quarters of the height in: a height of 40 gives 40 - 10 = 30,
        // plus internal medium padding.
        val statusBarWidth = hgt - hgt / 4

        lblCheckmark.measure(0, 0)
        var xOr = 0
        var yOr = MPUtility.centerOrigin(hgt, lblCheckmark.measuredHeight)
        lblCheckmark.layoutParams = MPUtility.getFrameLayoutParam(
            xOr,
            yOr,
            lblCheckmark.measuredWidth,
            lblCheckmark.measuredHeight
        )

        lblCheckMarkText.measure(0, 0)
        xOr = statusBarWidth + MPUtility.kDefaultInternalMediumPadding()
        yOr = MPUtility.centerOrigin(hgt, lblCheckMarkText.measuredHeight)
        lblCheckMarkText.layoutParams = MPUtility.getFrameLayoutParam(xOr, yOr)
    }


    /**
     * The listener is called after the state changes, so it receives the new value.
     */
    private fun clickToCheckmarkButton() {
        if (isChecked) {
            setCheckmarkState(false)
        } else {
            setCheckmarkState(true)
        }
        checkmarkLister?.clickToCheckMarkView(isChecked)
    }
}
