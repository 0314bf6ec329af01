/*
 * Header bar of the modifier dialog, with a close glyph on the left, a one-line title above the
 * vertical middle and a subtitle below it. Construction creates and styles the three texts and
 * connects the close tap to onCloseDialog. Each title or subtitle change reruns setFrameOfView,
 * which reads this view's layoutParams width and height, so the parent must assign layoutParams
 * before calling either setter.
 */
package com.torsabex.charge.dialogs.modifier.dialog

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.utils.MPTheme

class MPModifierDialogTopBar(ctx: Context, private val listeners: CatalogueListener) : MPBaseView(ctx) {

    var ctx: Context

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var lblSubTitle: AppCompatTextView

    // MARK: - life cycle methods
    init {
        // Must come before initializeAllViews, because btnMenu and setDataForView read this field
        // and not the parameter.
        this.ctx = ctx
        initializeAllViews(ctx)
    }

    // MARK: - initialization methods
    fun initializeAllViews(cntxt: Context) {
        setBackgroundColor(MPTheme.whiteColor)

        btnMenu = AppCompatTextView(ctx)
        addView(btnMenu)

        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(R.dimen._9ssp)
        addView(lblTitle)

        lblSubTitle = AppCompatTextView(cntxt)
        lblSubTitle.setCustomTextSize(R.dimen._6ssp)
        addView(lblSubTitle)

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        btnMenu.setTextColor(MPTheme.grayColor)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(R.dimen._16ssp)

        lblTitle.setTextColor(MPTheme.darkColor)
        lblTitle.typeface = MPTheme.semiBoldFont
        lblTitle.ellipsize = TextUtils.TruncateAt.END
        lblTitle.maxLines = 1

        lblSubTitle.setTextColor(MPTheme.grayColor)
        lblSubTitle.typeface = MPTheme.semiBoldFont
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(com.torsabex.charge.R.string.icon_cross)

        // A tap only notifies the listener; this view does not hide itself.
        btnMenu.setOnClickListener { listeners.onCloseDialog() }
    }

    // MARK: - data updation(s) methods
    fun setTitleForHeader(titl: String) {
        lblTitle.text = titl

        // Flags this view for a new layout, then measures the new text and reassigns the child
        // layoutParams.
        forceLayout()
        setFrameOfView()
    }

    fun setSubTitleForHeader(titl: String) {
        lblSubTitle.text = titl

        forceLayout()
        setFrameOfView()
    }

    // MARK: - frame(s) updation methods
    fun setFrameOfView() {
        val width = layoutParams.width
        val height = layoutParams.height

        btnMenu.measure(0, 0)
        btnMenu.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalSmallPadding(),
            MPUtility.centerOrigin(height, btnMenu.measuredHeight),
            btnMenu.measuredWidth,
            btnMenu.measuredHeight
        )

        lblTitle.measure(0, 0)
        // The title's bottom edge sits on the vertical middle, so with height 100 and a text
        // height of 30, y is 20. It fills what is left after the button and three small paddings:
        // with width 400, padding 10 and button 40, x is 60 and width is 330, leaving 10 on the
        // right. Longer text is ellipsized.
        lblTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            (MPUtility.kDefaultInternalSmallPadding() * 2) + btnMenu.measuredWidth,
            (height / 2) - lblTitle.measuredHeight,
            (width - (MPUtility.kDefaultInternalSmallPadding() * 3) - btnMenu.measuredWidth),
            lblTitle.measuredHeight
        )

        lblSubTitle.measure(0, 0)
        // Starts an extra small padding below the middle and keeps its natural width. Its x is one
        // medium padding plus the button width, while the title's x uses two small paddings.
        lblSubTitle.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding() + btnMenu.measuredWidth,
            (height / 2) + MPUtility.kDefaultExtraSmallPadding(),
            lblSubTitle.measuredWidth,
            lblSubTitle.measuredHeight
        )
    }

    fun getRequiredHeight(): Int {
        // Uses the shared top bar height rather than the measured texts.
        return MPUtility.getScreenTopBarHeight()
    }

}
