/*
 * Builds a white header bar with a close icon button and a bold title label. Tapping the icon
 * calls onCloseDialog on the listener, and the owner must call setFrameOfView later to size and
 * place both children.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPTenderAmountTopBar(var ctx: Context, private val listeners: TenderAmountListener): MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    /**
     * The two views are created before designScreenUI and setDataForView run, because both of
     * those read the lateinit fields and would throw if the fields were unset.
     */
    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)
        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)
        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._13ssp)
        addView(lblTitle)
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false
        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener {
            listeners.onCloseDialog()
        }
    }

    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        // forceLayout does not resize the label, since its size comes only from setFrameOfView, so
        // that must run again before a longer title fits.
        forceLayout()
    }

    /**
     * This bar's own layoutParams must already be set, because their width and height are read
     * here. measure(0,0) passes UNSPECIFIED specs, so each child reports its natural size, which
     * is then placed with centerOrigin.
     */
    fun setFrameOfView() {
        val supW = this.layoutParams.width
        val supH = this.layoutParams.height
        btnMenu.measure(0,0)
        val mh = btnMenu.measuredHeight
        val mw = btnMenu.measuredWidth
        val btnX = customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)
        val btnY = MPUtility.centerOrigin(supH,mh)
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(btnX,btnY,mw,mh)
        lblTitle.measure(0,0)
        val measuredWidth = lblTitle.measuredWidth
        val measuredHeight = lblTitle.measuredHeight
        val lblX = MPUtility.centerOrigin(supW,measuredWidth)
        val lblY = MPUtility.centerOrigin(supH,measuredHeight)
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(lblX,lblY,measuredWidth,measuredHeight)
    }

    /** getRequiredHeight() read as a property. */
    @get:JvmName("requiredHeightValue")
    val requiredHeight: Int get() = getRequiredHeight()

    /**
     * The property above is renamed on the JVM because its default getter name would clash with
     * this function.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }
}
