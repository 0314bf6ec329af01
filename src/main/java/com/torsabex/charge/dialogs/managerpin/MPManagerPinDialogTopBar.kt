/*
 * Draws a dialog header with a close icon on the left and a centered title, and passes close taps
 * to the listener's onCloseDialog. The views are created and styled in the constructor but placed
 * only by setFrameOfView, which reads this view's own layoutParams, so the owner must assign those
 * first. setTitleForHeader re-runs the layout only once they exist.
 */
package com.torsabex.charge.dialogs.managerpin

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPManagerPinDialogTopBar(var ctx: Context, private val listeners: MPPinPadView.MPPinViewListener):MPBaseView(ctx) {

    private lateinit var btnMenu : AppCompatTextView
    private lateinit var lblTitle : AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt : Context){
        setBackgroundColor(MPTheme.whiteColor)
        btnMenu = AppCompatTextView(ctx)
        this.addView(btnMenu)

        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        this.addView(lblTitle)

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI(){
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false

        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont

    }

    fun setDataForView(){
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener {
            listeners.onCloseDialog()
        }
    }

    fun setTitleForHeader( titl : String){
        lblTitle.text = titl
        // This is skipped while the parent has not assigned layoutParams, as with the dialog's
        // first title call; the parent later calls setFrameOfView directly.
        if (layoutParams != null) setFrameOfView()
    }

    fun setFrameOfView(){
        val width = layoutParams.width
        val height = layoutParams.height

        // measure(0,0) passes UNSPECIFIED specs, so each label takes its natural text size; the
        // button sits at a fixed left inset and is centered vertically.
        btnMenu.measure(0,0)
        val h = btnMenu.measuredHeight
        val w = btnMenu.measuredWidth
        val frame = MPUtility.getConstraintLayoutParam(customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp), MPUtility.centerOrigin(height, h), w, h)
        btnMenu.layoutParams = frame


        lblTitle.measure(0,0)
        val wo = lblTitle.measuredWidth
        val ho = lblTitle.measuredHeight
        val  frameo = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(width, wo), MPUtility.centerOrigin(height, ho), wo, ho)
        lblTitle.layoutParams = frameo
    }

    fun getRequiredHeight():Int{
        // The height is fixed and does not depend on the title text or font size.
        return MPUtility.screenTopBarHeight
    }

}
