/*
 * Draws a white header bar with a close icon at the left and a bold title centered in it.
 * Construction creates and styles both text views and connects a tap on the icon to the listener's
 * onCloseDialog. Positions are set only by setFrameOfView, which reads the bar's own layout
 * params. The owner must therefore assign those params before calling it, and call it again after
 * the title changes.
 */
package com.torsabex.charge.dialogs.amount

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPAmountTopBar(
    var ctx: Context,
    private val listeners: AmountListener
) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        // Views are added before styling, and designScreenUI and setDataForView both expect the
        // two lateinit fields to be set.
        setBackgroundColor(MPTheme.getWhiteColor())
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        addView(lblTitle)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.getGrayColor())
        btnMenu.typeface = MPTheme.getFontIcon()
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false
        lblTitle.setTextColor(MPTheme.getDarkColor())
        lblTitle.typeface = MPTheme.getBoldFont()
    }

    fun setDataForView() {
        // The icon string is drawn with the icon font set in designScreenUI.
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener {
            listeners.onCloseDialog()
        }
    }

    // MARK: Custom Methods
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // Only the text changes here, and the label keeps its old width and position until
        // setFrameOfView measures it again.
        forceLayout()
    }

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * The height comes from MPUtility's shared top-bar height, not from the content. The
     * requiredHeight property delegates here under a different JVM getter name so the two don't
     * clash.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }

    fun setFrameOfView() {
        // Throws if layoutParams is still null, so the owner must set the params before this runs.
        val fW: Int = this.layoutParams.width
        val fH: Int = this.layoutParams.height

        // Menu Button
        btnMenu.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so these values are the button's natural text
        // size.
        val btnMenuHt: Int = btnMenu.measuredHeight
        val btnMenuWd: Int = btnMenu.measuredWidth
        val yCord: Int = MPUtility.centerOrigin(fH, btnMenuHt)
        // The button sits a fixed _13sdp in from the left edge and is centered vertically.
        val btnMenuFrame: ConstraintLayout.LayoutParams = MPUtility.getConstraintLayoutParam(
            com.intuit.sdp.R.dimen._13sdp.customSizeDimensInt(),
            yCord,
            btnMenuWd,
            btnMenuHt
        )
        btnMenu.layoutParams = btnMenuFrame

        // Title
        lblTitle.measure(0, 0)
        val lblWd: Int = lblTitle.measuredWidth
        val lblHt: Int = lblTitle.measuredHeight
        // The title is centered on both axes against the full bar, whatever the button's position.
        val xCord = MPUtility.centerOrigin(fW, lblWd)
        val yCord1: Int = MPUtility.centerOrigin(fH, lblHt)
        val lblFrame: ConstraintLayout.LayoutParams = MPUtility.getConstraintLayoutParam(
            xCord,
            yCord1,
            lblWd,
            lblHt
        )
        lblTitle.layoutParams = lblFrame
    }
}
