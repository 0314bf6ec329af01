/*
 * Builds the header strip of the tender amount prompt: a close icon at the top right, then a large
 * title and a localized change-amount subtitle, both centered. Construction creates, styles and
 * fills the three text views, and the title text arrives later through setTitleForHeader.
 * setFrameOfView needs this view's layoutParams width to be set first, because every child
 * position is worked out from it.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPTenderAmount1TopBar(
        var ctx: Context,
        private val listeners: TenderAmountListener
): MPBaseView(ctx){

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var lblSubTitle: AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)

        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)

        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._30ssp)
        addView(lblTitle)

        lblSubTitle = AppCompatTextView(cntxt)
        lblSubTitle.setCustomTextSize(R.dimen._13ssp)
        addView(lblSubTitle)

        // These calls come only after all three views exist, since both methods use the lateinit
        // fields.
        designScreenUI()
        setDataForView()
    }

    fun designScreenUI(){
        this.setBackgroundColor(MPTheme.lightGrayColor)

        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)
        btnMenu.isAllCaps = false

        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.boldFont

        lblSubTitle.setTextColor(MPTheme.grayColor)
        lblSubTitle.typeface = MPTheme.semiBoldFont
    }

    fun setDataForView() {
        lblSubTitle.text = localizedString(com.torsabex.charge.R.string.change_amount)

        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)
        btnMenu.setOnClickListener{
            listeners.onCloseDialog()
        }
    }

    /**
     * The title's width and centered x are computed only in setFrameOfView, so new text here keeps
     * the size and position from the last call of that method.
     */
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl
        forceLayout()
    }

    /**
     * Each child gets an absolute origin inside this view. measure(0, 0) gives each child its
     * natural size with no constraint.
     */
    fun setFrameOfView(){
        val myWidth = this.layoutParams.width
        val myHeight = this.layoutParams.height

        btnMenu.measure(0, 0)
        val btnMenuHeight = btnMenu.measuredHeight
        val btnMenuWidth = btnMenu.measuredWidth
        // Right-aligns the icon with a _13sdp margin. For example, with myWidth 400, a margin of
        // 20 and an icon 30 wide, menuX is 400 - 20 - 30 = 350.
        val menuX = myWidth - customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp) - btnMenuWidth
        val menuY = customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(menuX,menuY, btnMenuWidth, btnMenuHeight)

        lblTitle.measure(0, 0)
        val lblTitlWidth = lblTitle.measuredWidth
        val lblTitleHeight = lblTitle.measuredHeight
        val lblTitlX = MPUtility.centerOrigin(myWidth, lblTitlWidth)
        val lblTitlY = customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp)
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(lblTitlX,lblTitlY, lblTitlWidth, lblTitleHeight)

        lblSubTitle.measure(0, 0)
        val lblSubTitleWidth = lblSubTitle.measuredWidth
        val lblSubTitleHeight = lblSubTitle.measuredHeight
        val lblSubTitlX = MPUtility.centerOrigin(myWidth, lblSubTitleWidth)
        // The subtitle's y is the _23sdp offset plus the title's measured height, which puts it
        // below the title. Its height is padded by a further _20sdp.
        val lblSubTitlY = customSizeDimensInt(com.intuit.sdp.R.dimen._23sdp) + lblTitle.measuredHeight
        lblSubTitle.layoutParams = MPUtility.getConstraintLayoutParam(lblSubTitlX,lblSubTitlY,
                lblSubTitleWidth, lblSubTitleHeight + customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp))

    }

    /**
     * The view is measured with no constraint, so this returns the height it reports when
     * unconstrained rather than one fitted to a parent.
     */
    fun getRequiredHeight(): Int{
        measure(0, 0)
        return measuredHeight
    }

}
