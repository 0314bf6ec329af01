/*
 * Builds the reports screen's top bar: a menu icon button on the left and a bold "reports" title.
 * The constructor creates both views, styles them and wires the menu click to the listener's
 * onDrawerClicked. setFrameOfView must be called later, once this bar's layoutParams carry exact
 * pixel sizes, to position both children. Styling depends on order, because the button copies the
 * bar's background colour.
 */
package com.torsabex.charge.views.reports

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.reports.category.MPReportListView

class MPSalesReportTopBar(
    var ctx: Context, private val listeners: MPReportListView.ReportsListener
) : MPBaseView(ctx) {

    private lateinit var btnMenu: AppCompatTextView
    private lateinit var lblTitle: AppCompatTextView

    init {
        initializeAllViews(ctx)
    }

    fun initializeAllViews(cntxt: Context) {
        // The background must be set before designScreenUI runs, since that method reads it back
        // as a ColorDrawable.
        setBackgroundColor(if ( MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor)

        btnMenu = AppCompatTextView(this.ctx)
        this.addView(btnMenu)

        lblTitle = AppCompatTextView(cntxt)
        lblTitle.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
        this.addView(lblTitle)

        designScreenUI()
        setDataForView()
    }

    fun designScreenUI() {
        setPadding(
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp),
            customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp),
            customSizeDimensInt(com.intuit.sdp.R.dimen._10sdp)
        )
        btnMenu.setTextColor(MPTheme.selfOrderingAlternate)
        // The button takes the bar's solid colour so it blends in; this cast needs the background
        // to be a ColorDrawable, which setBackgroundColor provides.
        btnMenu.setBackgroundColor((this.background as ColorDrawable).color)
        btnMenu.typeface = MPTheme.fontIcon
        btnMenu.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)

        lblTitle.setTextColor(MPTheme.selfOrderingAlternate)
        lblTitle.typeface = MPTheme.boldFont
        lblTitle.text = ctx.getString(R.string.reports)
        lblTitle.setCustomTextSize(com.intuit.ssp.R.dimen._15ssp)
    }

    fun setDataForView() {
        btnMenu.text = ctx.getString(R.string.icon_menu)
        // Clicks are debounced before the drawer callback is forwarded to the listener.
        btnMenu.setClickWithDebounce { listeners.onDrawerClicked() }
    }

    fun setFrameOfView() {
        // Needs exact pixel sizes in layoutParams, not MATCH_PARENT or WRAP_CONTENT. For example,
        // width 400 with _13sdp resolving to 13 px on each side gives 374.
        val width: Int = this.layoutParams.width - 2 * customSizeDimensInt(com.intuit.sdp.R.dimen._13sdp)
        // Subtracting _20sdp matches the _10sdp top and bottom padding set in designScreenUI.
        val height: Int = this.layoutParams.height - customSizeDimensInt(com.intuit.sdp.R.dimen._20sdp)

        // Measuring with (0, 0), meaning UNSPECIFIED specs, gives the icon's natural size, which
        // is then centred vertically within the content height.
        btnMenu.measure(0, 0)

        var params: ConstraintLayout.LayoutParams
        params = MPUtility.getConstraintLayoutParam(
            0, MPUtility.centerOrigin(height, btnMenu.measuredHeight)
        )

        btnMenu.layoutParams = params

        lblTitle.measure(0, 0)

        // The title sits at the top and is centred horizontally within the padded content width.
        params = MPUtility.getConstraintLayoutParam(
            MPUtility.centerOrigin(width, lblTitle.measuredWidth), 0
        )

        lblTitle.layoutParams = params
    }

    /**
     * The height comes from a shared screen-wide value rather than from this bar's content.
     */
    fun getRequiredHeight(): Int {
        return MPUtility.getScreenTopBarHeight()
    }
}
