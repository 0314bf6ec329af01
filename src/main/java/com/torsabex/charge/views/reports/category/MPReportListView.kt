/*
 * Builds a reports menu screen: a top bar above a scrollable column of tappable rows, each row an
 * icon-font glyph beside a label, and each tap forwards one report type to a ReportsListener.
 * Construction creates and styles every child through initializeAllView and then
 * designActivityView, but sets no positions. The caller must assign this view's layoutParams with
 * concrete pixel sizes and then call setFrameOfActivityView, which reads those sizes and stacks
 * the rows top-down with a running y offset. A configuration flag read once at construction
 * decides whether a fifth transaction-list row exists, and every use of that row is guarded by the
 * same flag.
 */
package com.torsabex.charge.views.reports.category

import android.content.Context
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.addRippleEffectWithRadius
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility.centerOrigin
import com.torsabex.charge.helpers.MPUtility.getConstraintLayoutParam
import com.torsabex.charge.helpers.MPUtility.getFrameLayoutParam
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalSmallPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultSidePadding
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.utils.MPTheme.Companion.colorLightBG
import com.torsabex.charge.utils.MPTheme.Companion.darkColor
import com.torsabex.charge.utils.MPTheme.Companion.fontIcon
import com.torsabex.charge.utils.MPTheme.Companion.primaryColor
import com.torsabex.charge.utils.MPTheme.Companion.semiBoldFont
import com.torsabex.charge.utils.MPTheme.Companion.whiteColor
import com.torsabex.charge.views.sale.SaleListeners

import kotlin.math.roundToInt

/**
 * Root screen view; listeners goes only to the top bar, while reportsListeners receives the report
 * chosen by each row tap.
 */
class MPReportListView(var ctx: Context, private val listeners: SaleListeners, private val reportsListeners: ReportsListener) : MPBaseView(ctx) {

    private lateinit var vwTopBar: MPReportListTopBar
    private lateinit var contentView: MPBaseView
    private lateinit var scrollView: ScrollView
    private lateinit var btnSaleSummary: MPBaseView
    private lateinit var tvSalesSummary: AppCompatTextView
    private lateinit var ivSalesSummary: AppCompatTextView
    private lateinit var btnBatchReports: MPBaseView
    private lateinit var tvBatchReports: AppCompatTextView
    private lateinit var ivBatchReports: AppCompatTextView
    private lateinit var btnTerminalSaleSummary: MPBaseView
    private lateinit var tvTerminalSalesSummary: AppCompatTextView
    private lateinit var ivTerminalSalesSummary: AppCompatTextView
    private lateinit var btnEmpSaleSummary: MPBaseView
    private lateinit var tvEmpSaleSummary: AppCompatTextView
    private lateinit var ivEmpSaleSummary: AppCompatTextView
    private lateinit var btnTransactionsReports: MPBaseView
    private lateinit var tvTransactionsReports: AppCompatTextView
    private lateinit var ivTransactionsReports: AppCompatTextView
    /**
     * Read once when the object is built, with 0 as the fallback, so only a stored value of
     * exactly 1 enables the transaction row; a later configuration change has no effect on an
     * existing view. The transaction-row lateinit fields are assigned only when this is true, so
     * any access to them outside a check of this flag throws UninitializedPropertyAccessException.
     */
    private val showTransactionDetailInBatch = MPConfigurationManager.getConfigurationIntValueForKey("showTransactionDetailInBatch", 0) == 1

    init {
        initializeAllView()

    }

    //init all views
    private fun initializeAllView() {

        // The top bar gets the sale listeners rather than reportsListeners, so its own controls
        // report through SaleListeners.
        vwTopBar = MPReportListTopBar(ctx, listeners)
        addView(vwTopBar)
        scrollView = ScrollView(ctx)
        contentView = MPBaseView(ctx)

        btnSaleSummary = MPBaseView(ctx)
        tvSalesSummary = AppCompatTextView(ctx)
        ivSalesSummary = AppCompatTextView(ctx)
        // Each row is a container holding an icon glyph and a text label; their positions are set
        // later in setFrameOfActivityView, not by the order they are added.
        btnSaleSummary.addView(ivSalesSummary)
        btnSaleSummary.addView(tvSalesSummary)
        contentView.addView(btnSaleSummary)

        btnTerminalSaleSummary = MPBaseView(ctx)
        tvTerminalSalesSummary = AppCompatTextView(ctx)
        ivTerminalSalesSummary = AppCompatTextView(ctx)
        btnTerminalSaleSummary.addView(ivTerminalSalesSummary)
        btnTerminalSaleSummary.addView(tvTerminalSalesSummary)
        contentView.addView(btnTerminalSaleSummary)

        btnEmpSaleSummary = MPBaseView(ctx)
        tvEmpSaleSummary = AppCompatTextView(ctx)
        ivEmpSaleSummary = AppCompatTextView(ctx)
        btnEmpSaleSummary.addView(ivEmpSaleSummary)
        btnEmpSaleSummary.addView(tvEmpSaleSummary)
        contentView.addView(btnEmpSaleSummary)

        btnBatchReports = MPBaseView(ctx)
        tvBatchReports = AppCompatTextView(ctx)
        ivBatchReports = AppCompatTextView(ctx)
        btnBatchReports.addView(ivBatchReports)
        btnBatchReports.addView(tvBatchReports)
        contentView.addView(btnBatchReports)

        // The optional row is created only under the flag, matching the guarded blocks in
        // designActivityView and setFrameOfActivityView.
        if (showTransactionDetailInBatch) {
            btnTransactionsReports = MPBaseView(ctx)
            tvTransactionsReports = AppCompatTextView(ctx)
            ivTransactionsReports = AppCompatTextView(ctx)
            btnTransactionsReports.addView(tvTransactionsReports)
            btnTransactionsReports.addView(ivTransactionsReports)
            contentView.addView(btnTransactionsReports)
        }

        // contentView is the single child of the ScrollView, and the ScrollView is added after the
        // top bar as the second child of this view.
        scrollView.addView(contentView)
        addView(scrollView)
        setBackgroundColor(colorLightBG)
        // Styling has to come after all creation above, because designActivityView dereferences
        // every lateinit row field.
        designActivityView()
    }

    //Design all views
    private fun designActivityView() {
        val title = ctx.getString(R.string.reports)
        vwTopBar.setTitleForHeader(title)

        // The same elevation on every row makes them read as raised cards.
        btnEmpSaleSummary.elevation = 4.0f
        btnSaleSummary.elevation = 4.0f
        btnTerminalSaleSummary.elevation = 4.0f
        btnBatchReports.elevation = 4.0f

        if (showTransactionDetailInBatch) {
            btnTransactionsReports.elevation = 4.0f
            // Every row uses the same addRippleEffectWithRadius arguments (primaryColor,
            // whiteColor, 5.0f), so the optional row matches the fixed rows.
            btnTransactionsReports.addRippleEffectWithRadius(primaryColor, whiteColor, 5.0f)
            tvTransactionsReports.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
            tvTransactionsReports.text = resources.getString(R.string.transaction_list)
            tvTransactionsReports.typeface = semiBoldFont
            tvTransactionsReports.setTextColor(darkColor)
            btnTransactionsReports.setPadding(kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding())
            ivTransactionsReports.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
            ivTransactionsReports.text = resources.getString(R.string.icon_reports)
            ivTransactionsReports.typeface = fontIcon
            ivTransactionsReports.setTextColor(darkColor)
            // Debounced tap reports TRANSACTION_REPORT; this handler exists only when the row was
            // created.
            btnTransactionsReports.setClickWithDebounce {
                reportsListeners.onReportSelect(CBEnums.REPORT_TYPE.TRANSACTION_REPORT)
            }
        }

        btnEmpSaleSummary.addRippleEffectWithRadius(primaryColor, whiteColor, 5.0f)
        btnSaleSummary.addRippleEffectWithRadius(primaryColor, whiteColor, 5.0f)
        btnTerminalSaleSummary.addRippleEffectWithRadius(primaryColor, whiteColor, 5.0f)
        btnBatchReports.addRippleEffectWithRadius(primaryColor, whiteColor, 5.0f)
        // Icon views are text views whose string resource is drawn as a glyph through the fontIcon
        // typeface, at 10ssp against 9ssp for the labels.
        ivSalesSummary.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        ivSalesSummary.text = resources.getString(R.string.icon_reports)
        ivSalesSummary.typeface = fontIcon
        ivSalesSummary.setTextColor(darkColor)
        ivTerminalSalesSummary.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        ivTerminalSalesSummary.text = resources.getString(R.string.icon_reports)
        ivTerminalSalesSummary.typeface = fontIcon
        ivTerminalSalesSummary.setTextColor(darkColor)
        ivTerminalSalesSummary.setTextColor(darkColor)
        ivEmpSaleSummary.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        ivEmpSaleSummary.text = resources.getString(R.string.icon_ic_user_name)
        ivEmpSaleSummary.typeface = fontIcon
        ivEmpSaleSummary.setTextColor(darkColor)
        ivBatchReports.setCustomTextSize(com.intuit.ssp.R.dimen._10ssp)
        ivBatchReports.text = resources.getString(R.string.icon_batch)
        ivBatchReports.typeface = fontIcon
        ivBatchReports.setTextColor(darkColor)
        tvSalesSummary.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvSalesSummary.text = resources.getString(R.string.sales_summary)
        tvSalesSummary.typeface = semiBoldFont
        tvSalesSummary.setTextColor(darkColor)
        tvTerminalSalesSummary.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvTerminalSalesSummary.text = resources.getString(R.string.terminal_sales_summary)
        tvTerminalSalesSummary.typeface = semiBoldFont
        tvTerminalSalesSummary.setTextColor(darkColor)
        tvEmpSaleSummary.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvEmpSaleSummary.text = resources.getString(R.string.emp_sales_summary)
        tvEmpSaleSummary.typeface = semiBoldFont
        tvEmpSaleSummary.setTextColor(darkColor)
        tvBatchReports.setCustomTextSize(com.intuit.ssp.R.dimen._9ssp)
        tvBatchReports.text = resources.getString(R.string.batch_reports)
        tvBatchReports.typeface = semiBoldFont
        tvBatchReports.setTextColor(darkColor)
        btnEmpSaleSummary.setPadding(kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding())
        btnSaleSummary.setPadding(kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding())
        btnTerminalSaleSummary.setPadding(kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding())
        btnBatchReports.setPadding(kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding(), kDefaultInternalPadding())
        // Stretches contentView to at least the viewport height, so the rows still fill the scroll
        // area when their total height is shorter.
        scrollView.setFillViewport(true)

        // Each row maps to exactly one REPORT_TYPE; the listener decides what happens next.
        btnSaleSummary.setClickWithDebounce {
            reportsListeners.onReportSelect(CBEnums.REPORT_TYPE.SALES_SUMMARY)
        }

        btnTerminalSaleSummary.setClickWithDebounce {
            reportsListeners.onReportSelect(CBEnums.REPORT_TYPE.TERMINAL_SALES_SUMMARY)
        }

        btnEmpSaleSummary.setClickWithDebounce {
            reportsListeners.onReportSelect(CBEnums.REPORT_TYPE.EMP_SALES_SUMMARY)
        }

        btnBatchReports.setClickWithDebounce {
            reportsListeners.onReportSelect(CBEnums.REPORT_TYPE.BATCH_REPORT)
        }
    }

    //Set all frames for views
    fun setFrameOfActivityView() {
        // Reads the sizes the caller assigned. layoutParams must be set first or this throws, and
        // MATCH_PARENT or WRAP_CONTENT would give negative values (-1, -2) that make every width
        // and height below meaningless.
        val width = layoutParams.width
        val height = layoutParams.height
        // A measure spec of 0 is UNSPECIFIED with size 0, so the bar reports its natural size
        // before getRequiredHeight is used.
        vwTopBar.measure(0, 0)
        // The top bar spans the full width at the origin and is then asked to lay out its own
        // children.
        vwTopBar.layoutParams = getConstraintLayoutParam(0, 0, width, vwTopBar.getRequiredHeight())
        vwTopBar.setFrameOfView()
        val y = vwTopBar.getRequiredHeight()
        // The scroll area begins just below the bar and takes the remaining height; e.g. height
        // 1200 with a 150 bar gives y 150 and height 1050.
        scrollView.layoutParams = getConstraintLayoutParam(0, y, width, height - vwTopBar.getRequiredHeight())
        // A frame-layout param is used here because ScrollView is a FrameLayout; the content
        // starts at the same size as the viewport.
        contentView.layoutParams = getFrameLayoutParam(0, 0, width, height - vwTopBar.getRequiredHeight())

        // Natural sizes are measured up front because the params below are built from
        // measuredWidth and measuredHeight.
        btnSaleSummary.measure(0, 0)
        btnTerminalSaleSummary.measure(0, 0)
        btnEmpSaleSummary.measure(0, 0)
        btnBatchReports.measure(0, 0)
        ivSalesSummary.measure(0, 0)
        ivTerminalSalesSummary.measure(0, 0)
        ivEmpSaleSummary.measure(0, 0)
        ivBatchReports.measure(0, 0)
        tvTerminalSalesSummary.measure(0, 0)
        tvEmpSaleSummary.measure(0, 0)
        tvBatchReports.measure(0, 0)
        // Rows take 85% of the width, e.g. 1080 * 0.85 = 918.0, rounded to 918, and centerOrigin
        // gets both widths to compute each row's x.
        val menuWidth = (width * 0.85).roundToInt()
        // tempY is the running top edge; each placed row advances it by its measured height plus
        // the medium gap.
        var tempY = kDefaultSidePadding()
        // The icon sits at the row's left edge; topToTop and bottomToBottom of 0
        // (ConstraintLayout's PARENT_ID) centre it vertically in the row.
        ivSalesSummary.layoutParams = getConstraintLayoutParam(0, 0, ivSalesSummary.measuredWidth, ivSalesSummary.measuredHeight)
        (ivSalesSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (ivSalesSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        // The label starts just right of the icon: icon measured width plus the small padding.
        tvSalesSummary.layoutParams = getConstraintLayoutParam(ivSalesSummary.measuredWidth + kDefaultInternalSmallPadding(), 0, tvSalesSummary.measuredWidth, tvSalesSummary.measuredHeight)
        (tvSalesSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (tvSalesSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        // Measured again after its children got their params, since tempY below uses this height.
        // This row alone is given WRAP_CONTENT height; the others are given their measured height.
        btnSaleSummary.measure(0, 0)
        btnSaleSummary.layoutParams = getConstraintLayoutParam(centerOrigin(width, menuWidth), tempY, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // e.g. tempY 40, row height 120 and medium padding 20 put the next row's top at 180.
        tempY += btnSaleSummary.measuredHeight + kDefaultInternalMediumPadding()
        // On screen the order is sales, employee, batch, terminal, then transactions, which
        // differs from the order the rows were created and added.
        btnEmpSaleSummary.layoutParams = getConstraintLayoutParam(centerOrigin(width, menuWidth), tempY, menuWidth, btnEmpSaleSummary.measuredHeight)
        ivEmpSaleSummary.layoutParams = getConstraintLayoutParam(0, 0, ivEmpSaleSummary.measuredWidth, ivEmpSaleSummary.measuredHeight)
        tvEmpSaleSummary.layoutParams = getConstraintLayoutParam(ivEmpSaleSummary.measuredWidth + kDefaultInternalSmallPadding(), 0, tvEmpSaleSummary.measuredWidth, tvEmpSaleSummary.measuredHeight)
        (tvEmpSaleSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (tvEmpSaleSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        (ivEmpSaleSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (ivEmpSaleSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        // Advances past the employee row so the batch row starts below it.
        tempY += btnEmpSaleSummary.measuredHeight + kDefaultInternalMediumPadding()
        btnBatchReports.layoutParams = getConstraintLayoutParam(centerOrigin(width, menuWidth), tempY, menuWidth, btnBatchReports.measuredHeight)
        ivBatchReports.layoutParams = getConstraintLayoutParam(0, 0, ivBatchReports.measuredWidth, ivBatchReports.measuredHeight)
        tvBatchReports.layoutParams = getConstraintLayoutParam(ivBatchReports.measuredWidth + kDefaultInternalSmallPadding(), 0, tvBatchReports.measuredWidth, tvBatchReports.measuredHeight)
        (tvBatchReports.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (tvBatchReports.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        (ivBatchReports.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (ivBatchReports.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        // Advances past the batch row; the terminal row follows.
        tempY += btnBatchReports.measuredHeight + kDefaultInternalMediumPadding()
        btnTerminalSaleSummary.layoutParams = getConstraintLayoutParam(centerOrigin(width, menuWidth), tempY, menuWidth, btnTerminalSaleSummary.measuredHeight)
        ivTerminalSalesSummary.layoutParams = getConstraintLayoutParam(0, 0, ivTerminalSalesSummary.measuredWidth, ivTerminalSalesSummary.measuredHeight)
        tvTerminalSalesSummary.layoutParams = getConstraintLayoutParam(ivTerminalSalesSummary.measuredWidth + kDefaultInternalSmallPadding(), 0, tvTerminalSalesSummary.measuredWidth, tvTerminalSalesSummary.measuredHeight)
        (tvTerminalSalesSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (tvTerminalSalesSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        (ivTerminalSalesSummary.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
        (ivTerminalSalesSummary.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        // Advances past the terminal row, which leaves tempY at the top edge for the optional
        // transaction row.
        tempY += btnTerminalSaleSummary.measuredHeight + kDefaultInternalMediumPadding()
        // The optional row is measured and placed only when it was created. It is the last row, so
        // tempY is not advanced after it.
        if (showTransactionDetailInBatch) {
            tvTransactionsReports.measure(0, 0)
            ivTransactionsReports.measure(0, 0)
            btnTransactionsReports.measure(0, 0)
            // Uses the same centred x and menuWidth as the other rows, at the y left by the
            // terminal row.
            btnTransactionsReports.layoutParams = getConstraintLayoutParam(centerOrigin(width, menuWidth), tempY, menuWidth, btnTransactionsReports.measuredHeight)
            ivTransactionsReports.layoutParams = getConstraintLayoutParam(0, 0, ivTransactionsReports.measuredWidth, ivTransactionsReports.measuredHeight)
            tvTransactionsReports.layoutParams = getConstraintLayoutParam(ivTransactionsReports.measuredWidth + kDefaultInternalSmallPadding(), 0, tvTransactionsReports.measuredWidth, tvTransactionsReports.measuredHeight)
            (tvTransactionsReports.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
            (tvTransactionsReports.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
            (ivTransactionsReports.layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
            (ivTransactionsReports.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
        }
    }

    /**
     * Callback contract for the screen's owner. Only onDrawerClicked has no body and must be
     * implemented; the other three default to no-ops. Of these, this view calls only
     * onReportSelect.
     */
    interface ReportsListener {
        fun onDrawerClicked()
        fun onReportSelect(type: CBEnums.REPORT_TYPE) {}
        fun onSelectedMerchant(merchantDetailID: String) {}
        fun onSalesReportPrint() {}
    }
}
