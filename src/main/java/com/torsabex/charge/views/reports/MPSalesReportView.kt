/*
 * Shows a sales report screen: a top bar, a tappable date row with an icon, and a scrolling list
 * of one summary card per payment type, followed by a grand total. The caller hands raw report
 * rows and a date string to updateUI. updateUI turns each row's raw totals into display values,
 * sorts the rows by payment type and then calls setFrameOfActivityView. That method lays every
 * view out by hand from measured sizes and rebuilds the cards through createTotalViews. The cards
 * are tracked in aryTotalViews so that a later layout pass can remove them before drawing new
 * ones.
 */
package com.torsabex.charge.views.reports

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility.centerOrigin
import com.torsabex.charge.helpers.MPUtility.centerOriginByViewV
import com.torsabex.charge.helpers.MPUtility.getConstraintLayoutParam
import com.torsabex.charge.helpers.MPUtility.getFrameLayoutParam
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalMediumPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultInternalSmallPadding
import com.torsabex.charge.helpers.MPUtility.kDefaultMediumPadding
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.model.datamodels.MPSalesReportDM
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.reports.category.MPReportListView

/**
 * The listeners object is passed on to the top bar, and handler runs each time the date row is
 * tapped. Every child view is positioned with explicit layout params computed in
 * setFrameOfActivityView, not by the parent's own constraints.
 */
class MPSalesReportView(private val ctx: Context, private val listeners: MPReportListView.ReportsListener, private val handler: () -> Unit) : MPBaseView(ctx) {

    /**
     * Date row text; it shows the dateTime string given to updateUI and is the tap target that
     * runs handler.
     */
    private  val tvStartTime : MaterialTextView
    /**
     * An icon glyph drawn with the icon font, placed over the right end of the date row.
     */
    private  val ivStart : MaterialTextView
    /**
     * Rows from the last updateUI call, already converted to display values and sorted; each
     * layout pass builds one card per row.
     */
    private var reportDM = arrayListOf<MPSalesReportDM>()
    private lateinit var tvNetSalesAmount: AppCompatTextView
    private lateinit var tvNetSalesTitle: AppCompatTextView
    private lateinit var vwTopBar: MPSalesReportTopBar
    private lateinit var contentView: MPBaseView
    private lateinit var scrollView: ScrollView
    /**
     * Cards added to contentView by createTotalViews. They are kept here so the next layout pass
     * can remove only them, leaving tvNetSalesAmount and tvNetSalesTitle in place.
     */
    private val aryTotalViews: ArrayList<MPBaseView> = arrayListOf()

    init {
        // Both text views are created before initializeAllView because it adds them to this view
        // and styles them.
        tvStartTime = MaterialTextView(this.ctx)
        ivStart = MaterialTextView(this.ctx)
        initializeAllView()
    }

    private fun initializeAllView() {

        // contentView is the only child of scrollView and holds the cards and the grand-total
        // text.
        contentView = MPBaseView(ctx)
        scrollView = ScrollView(ctx)

        addView(tvStartTime)
        addView(ivStart)

        vwTopBar = MPSalesReportTopBar(ctx, listeners)
        addView(vwTopBar)
        tvNetSalesAmount = AppCompatTextView(ctx)
        contentView.addView(tvNetSalesAmount)
        tvNetSalesTitle = AppCompatTextView(ctx)
        contentView.addView(tvNetSalesTitle)
        scrollView.addView(contentView)
        // Stretches contentView to at least the viewport height when the cards are shorter than
        // the screen.
        scrollView.isFillViewport = true
        addView(scrollView)

        setBackgroundColor(MPTheme.colorLightBG)
        tvNetSalesAmount.setCustomTextSize(R.dimen._18ssp)
        tvNetSalesAmount.typeface = MPTheme.boldFont
        tvNetSalesAmount.setTextColor(MPTheme.darkColor)
        tvNetSalesTitle.setCustomTextSize(R.dimen._15ssp)
        tvNetSalesTitle.typeface = MPTheme.boldFont
        tvNetSalesTitle.setTextColor(MPTheme.darkColor)
        // The title stays hidden. Its text is set below, but setFrameOfActivityView never gives it
        // a position.
        tvNetSalesTitle.hide()
        tvStartTime.setCustomTextSize(R.dimen._12ssp)
        tvStartTime.setTextColor(MPTheme.darkColor)
        tvStartTime.typeface = MPTheme.mediumFont

        tvStartTime.setPadding(kDefaultMediumPadding(), kDefaultMediumPadding(), kDefaultMediumPadding(), kDefaultMediumPadding())
        // Draws a 1sdp border in the gray border color around the date row; the sides come from
        // the helper's argument order.
        tvStartTime.addSimpleBorder(MPTheme.borderGrayColor, 0, 0,0, customSizeDimens(com.intuit.sdp.R.dimen._1sdp).toInt(),0)

        tvStartTime.setOnClickListener {
            handler()
        }

        ivStart.setCustomTextSize(R.dimen._20ssp)
        ivStart.setTextColor(MPTheme.primaryColor)
        ivStart.typeface = MPTheme.fontIcon
        ivStart.text = localizedString(com.torsabex.charge.R.string.icon_date)

        tvStartTime.setCustomTextSize(R.dimen._12ssp)
        tvStartTime.setTextColor(MPTheme.darkColor)
        tvStartTime.typeface = MPTheme.mediumFont
        tvNetSalesTitle.text = localizedString(com.torsabex.charge.R.string.total_sales)
        // Bottom padding keeps the grand total from sitting flush against the end of the scroll
        // area.
        contentView.setPadding(0,0,0,kDefaultInternalMediumPadding())

    }

    /**
     * Reads width and height from this view's own layoutParams, so they must be assigned before
     * this method or updateUI runs. Rows are stacked from the top: the top bar is 40sdp tall, then
     * the date row, and the scroll view fills the remaining height. For example, with a height of
     * 1000, a top bar of 80px and a date row of 60px, the scroll view starts at 140 and is 860
     * tall.
     */
    fun setFrameOfActivityView() {
        val width = layoutParams.width
        var top = 0
        val height = layoutParams.height

        // measure(0, 0) passes an UNSPECIFIED spec, so measuredWidth and measuredHeight come out
        // as the text's natural size.
        tvStartTime.measure(0, 0)
        ivStart.measure(0, 0)

        vwTopBar.layoutParams = getConstraintLayoutParam(0, 0, width, customSizeDimensInt(com.intuit.sdp.R.dimen._40sdp))
        vwTopBar.setFrameOfView()
        top += customSizeDimensInt(com.intuit.sdp.R.dimen._40sdp)

        tvStartTime.measure(0, 0)
        tvStartTime.layoutParams = getConstraintLayoutParam(0, top, width, tvStartTime.measuredHeight)
        ivStart.measure(0,0)
        // Right-aligns the icon inside the date row and centers it vertically on that row. For
        // example, with a width of 1080, an icon 60 wide and a padding of 20, x is 1000.
        ivStart.layoutParams = getConstraintLayoutParam(width - ivStart.measuredWidth - kDefaultInternalMediumPadding(), centerOriginByViewV(tvStartTime, ivStart), ivStart.measuredWidth,ivStart.measuredHeight)



        // The scroll area begins directly below the date row, so top now equals the combined
        // height of the top bar and the date row.
        top += tvStartTime.measuredHeight

        scrollView.layoutParams = getConstraintLayoutParam(0, top, width, height - top)

        // Frame params are used because contentView's parent is a ScrollView, which is a
        // FrameLayout.
        contentView.layoutParams = getFrameLayoutParam(0,0, width, height - top)
        var vT=0
        // Removes the previous pass's cards so that repeated calls do not stack duplicates.
        for (view in aryTotalViews) {
            contentView.removeView(view)
        }
        aryTotalViews.clear()
        for (data in reportDM) {
            // Each card starts where the previous one ended, plus a small gap. For example, two
            // cards 300 tall with a gap of 8 start at 0 and 308, and vT ends at 616.
            vT += createTotalViews(width, vT, data) + kDefaultInternalSmallPadding()
        }
        // Places the grand total below the last card after a medium gap, centered horizontally.
        if (tvNetSalesAmount.isVisible) {
            vT += kDefaultMediumPadding()
            tvNetSalesAmount.measure(0, 0)
            tvNetSalesAmount.layoutParams = getConstraintLayoutParam(centerOrigin(width, tvNetSalesAmount.measuredWidth), vT, tvNetSalesAmount.measuredWidth, tvNetSalesAmount.measuredHeight)
        }
    }

    // Builds one summary card for a payment type and returns its measured height
    @SuppressLint("NewApi")
    private fun createTotalViews(width: Int, vTop: Int, obj: MPSalesReportDM): Int {
        var tempTop = 0
        var totalHeight = 0
        val vwTotal = MPBaseView((ctx))
        vwTotal.setPadding(kDefaultInternalMediumPadding(), kDefaultInternalMediumPadding(), kDefaultInternalMediumPadding(), kDefaultInternalMediumPadding())
        vwTotal.setBackgroundColor(MPTheme.whiteColor)
        vwTotal.elevation = 4f
        val tvLabelNetSale = AppCompatTextView(ctx)
        val lblCardTipRefund = AppCompatTextView(ctx)
        val lblCardRefund = AppCompatTextView(ctx)

        val lblRefund = AppCompatTextView(ctx)

        val iconTitle = AppCompatTextView(ctx)
        val tvTitle = AppCompatTextView(ctx)

        val tvLabelSurcharge = AppCompatTextView(ctx)
        val tvSurcharge = AppCompatTextView(ctx)
        val tvLabelTips = AppCompatTextView(ctx)
        val tvLabelTax = AppCompatTextView(ctx)
        val tvTax = AppCompatTextView(ctx)

        val tvTips = AppCompatTextView(ctx)
        val tvAmount = AppCompatTextView(ctx)
        val tvNameTotal = AppCompatTextView(ctx)

        // The card's icon, title and color come from payType: cash, ACH and credit card are
        // matched by payType, while the user-defined case is tested against gateWay only when none
        // of those match. Cash cards hide the surcharge and tips rows, ACH and user-defined cards
        // hide surcharge, and credit-card cards show every row.
        if (obj.payType == MPOrderPayType.CASH.rawValue) {
            iconTitle.text = resources.getString(com.torsabex.charge.R.string.icon_cash)
            tvTitle.text = localizedString(com.torsabex.charge.R.string.cash_sale)
            iconTitle.setCustomTextSize(R.dimen._16ssp)
            tvTitle.setTextColor(MPTheme.colorGreen)
            iconTitle.setTextColor(MPTheme.colorGreen)

            tvAmount.text = getAmountWithCurrency(obj.netSaleAmount)
            // The refund amount is wrapped in parentheses, e.g. 10.00 shown as "(10.00)", with the
            // currency format coming from getAmountWithCurrency.
            lblRefund.text = "(" + getAmountWithCurrency(obj.totalRefund) + ")"
            tvTax.text = getAmountWithCurrency(obj.totalTax)
            tvNameTotal.text = getAmountWithCurrency(obj.totalAmount)
            tvLabelSurcharge.hide()
            tvSurcharge.hide()
            tvLabelTips.hide()
            tvTips.hide()
        } else if (obj.payType == MPOrderPayType.ACH.rawValue) {
            iconTitle.text = localizedString(com.torsabex.charge.R.string.icon_user)
            tvTitle.text = localizedString(com.torsabex.charge.R.string.ach_sale)
            iconTitle.setCustomTextSize(R.dimen._17ssp)
            tvTitle.setTextColor(MPTheme.colorGreen)
            iconTitle.setTextColor(MPTheme.colorGreen)

            tvAmount.text = getAmountWithCurrency(obj.netSaleAmount)
            lblRefund.text = "(" + getAmountWithCurrency(obj.totalRefund) + ")"
            tvTax.text = getAmountWithCurrency(obj.totalTax)
            tvTips.text = getAmountWithCurrency(obj.totalTip)
            tvNameTotal.text = getAmountWithCurrency(obj.totalAmount)
            tvLabelSurcharge.hide()
            tvSurcharge.hide()
        } else if (obj.payType == MPOrderPayType.CREDIT_CARD.rawValue) {
            iconTitle.text = localizedString(com.torsabex.charge.R.string.icon_credit_card)
            tvTitle.text = localizedString(com.torsabex.charge.R.string.card_sale)
            iconTitle.setCustomTextSize(R.dimen._15ssp)
            tvTitle.setTextColor(MPTheme.highlightColor)
            iconTitle.setTextColor(MPTheme.highlightColor)
            tvAmount.text = getAmountWithCurrency(obj.netSaleAmount)
            lblRefund.text = "(" + getAmountWithCurrency(obj.totalRefund) + ")"
            tvTax.text = getAmountWithCurrency(obj.totalTax)
            tvSurcharge.text = getAmountWithCurrency(obj.totalSurcharge)
            tvTips.text = getAmountWithCurrency(obj.totalTip)
            tvNameTotal.text = getAmountWithCurrency(obj.totalAmount)
        }else if (obj.gateWay == MPOrderPayType.USER_DEFINED.rawValue) {
            iconTitle.text = localizedString(com.torsabex.charge.R.string.icon_pay_check)
            tvTitle.text = obj.name
            iconTitle.setCustomTextSize(R.dimen._12ssp)
            tvTitle.setTextColor(MPTheme.primary2Color)
            tvAmount.text = getAmountWithCurrency(obj.netSaleAmount)
            iconTitle.setTextColor(MPTheme.primary2Color)
            lblRefund.text = "(" + getAmountWithCurrency(obj.totalRefund) + ")"
            tvTax.text = getAmountWithCurrency(obj.totalTax)
            tvNameTotal.text = getAmountWithCurrency(obj.totalAmount)
            tvLabelSurcharge.hide()
            tvSurcharge.hide()
            tvLabelTips.hide()
            tvTips.hide()
        } else {
            tvLabelSurcharge.hide()
            tvSurcharge.hide()
            tvLabelTips.hide()
            tvTips.hide()
        }
        tvTitle.setCustomTextSize(R.dimen._13ssp)
        tvTitle.typeface = MPTheme.semiBoldFont
        vwTotal.addView(tvTitle)
        iconTitle.typeface = MPTheme.fontIcon
        vwTotal.addView(iconTitle)

        tvLabelSurcharge.text = localizedString(com.torsabex.charge.R.string.surcharge)
        tvLabelSurcharge.setCustomTextSize(R.dimen._13ssp)
        tvLabelSurcharge.typeface = MPTheme.mediumFont
        tvLabelSurcharge.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvLabelSurcharge)

        // When consumer choice is enabled, the surcharge row is hidden on every card, including
        // credit-card ones.
        if (MPCommonFunctions.enableConsumerChoice) {
            tvLabelSurcharge.hide()
            tvSurcharge.hide()
        }

        lblCardRefund.text = resources.getString(com.torsabex.charge.R.string.refund)
        lblCardRefund.setCustomTextSize(R.dimen._12ssp)
        lblCardRefund.typeface = MPTheme.mediumFont
        lblCardRefund.setTextColor(MPTheme.darkColor)
        vwTotal.addView(lblCardRefund)

        lblRefund.setCustomTextSize(R.dimen._12ssp)
        lblRefund.typeface = MPTheme.mediumFont
        lblRefund.setTextColor(MPTheme.darkColor)
        vwTotal.addView(lblRefund)

        tvLabelTax.text = localizedString(com.torsabex.charge.R.string.tax)
        tvLabelTax.setCustomTextSize(R.dimen._12ssp)
        tvLabelTax.typeface = MPTheme.mediumFont
        tvLabelTax.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvLabelTax)

        tvTax.setCustomTextSize(R.dimen._12ssp)
        tvTax.typeface = MPTheme.mediumFont
        tvTax.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvTax)

        tvLabelNetSale.text = localizedString(com.torsabex.charge.R.string.net_sale)
        tvLabelNetSale.setCustomTextSize(R.dimen._12ssp)
        tvLabelNetSale.typeface = MPTheme.mediumFont
        tvLabelNetSale.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvLabelNetSale)

        tvAmount.setCustomTextSize(R.dimen._12ssp)
        tvAmount.typeface = MPTheme.mediumFont
        tvAmount.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvAmount)

        tvLabelTips.text = resources.getString(com.torsabex.charge.R.string.tips)
        tvLabelTips.setCustomTextSize(R.dimen._12ssp)
        tvLabelTips.typeface = MPTheme.mediumFont
        tvLabelTips.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvLabelTips)

        tvTips.setCustomTextSize(R.dimen._12ssp)
        tvTips.typeface = MPTheme.mediumFont
        tvTips.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvTips)

        tvSurcharge.setCustomTextSize(R.dimen._12ssp)
        tvSurcharge.typeface = MPTheme.mediumFont
        tvSurcharge.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvSurcharge)

        tvNameTotal.setCustomTextSize(R.dimen._15ssp)
        tvNameTotal.typeface = MPTheme.boldFont
        tvNameTotal.setTextColor(MPTheme.darkColor)
        vwTotal.addView(tvNameTotal)

        // In spite of its name, this label shows the "total" text that sits beside tvNameTotal on
        // the card's last row.
        lblCardTipRefund.setCustomTextSize(R.dimen._15ssp)
        lblCardTipRefund.typeface = MPTheme.boldFont
        lblCardTipRefund.setTextColor(MPTheme.darkColor)
        lblCardTipRefund.text = localizedString(com.torsabex.charge.R.string.total)
        vwTotal.addView(lblCardTipRefund)

        // Puts the card at vTop across the full width. Its height comes from the measure call at
        // the end of this method.
        vwTotal.layoutParams = getConstraintLayoutParam(0, vTop, width)
        iconTitle.measure(0, 0)
        iconTitle.layoutParams = getConstraintLayoutParam(0, tempTop, iconTitle.measuredWidth, iconTitle.measuredHeight)
        tvTitle.measure(0, 0)
        // The title starts just right of the icon, a small gap after it, and is vertically
        // centered on the icon.
        tvTitle.layoutParams = getConstraintLayoutParam(iconTitle.measuredWidth + kDefaultInternalSmallPadding(), centerOriginByViewV(iconTitle, tvTitle), tvTitle.measuredWidth, tvTitle.measuredHeight)
        tempTop += tvTitle.measuredHeight + kDefaultInternalSmallPadding()
        tvLabelNetSale.measure(0, 0)
        tvLabelNetSale.layoutParams = getConstraintLayoutParam(0, tempTop, tvLabelNetSale.measuredWidth, tvLabelNetSale.measuredHeight)

        tvAmount.measure(0, 0)
        // Subtracting twice the medium padding matches the medium padding the card sets on each
        // side, which keeps value text off the right edge.
        tvAmount.layoutParams = getConstraintLayoutParam(width - tvAmount.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(tvLabelNetSale, tvAmount), tvAmount.measuredWidth, tvAmount.measuredHeight)
        tempTop += tvAmount.measuredHeight + kDefaultInternalSmallPadding()
        // From here on, totalHeight is the y offset of the next row; the title and net-sale rows
        // are already counted in tempTop.
        totalHeight += tempTop
        if (tvLabelTips.isVisible) {
            tvLabelTips.measure(0, 0)
            tvLabelTips.layoutParams = getConstraintLayoutParam(0, totalHeight, tvLabelTips.measuredWidth, tvLabelTips.measuredHeight)
            tvTips.measure(0, 0)
            tvTips.layoutParams = getConstraintLayoutParam(width - tvTips.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(tvLabelTips, tvTips), tvTips.measuredWidth, tvTips.measuredHeight)

            totalHeight += tvTips.measuredHeight + kDefaultInternalSmallPadding()
        }
        if (tvLabelSurcharge.isVisible) {
            tvLabelSurcharge.measure(0, 0)
            tvLabelSurcharge.layoutParams = getConstraintLayoutParam(0, totalHeight, tvLabelSurcharge.measuredWidth, tvLabelSurcharge.measuredHeight)
            tvSurcharge.measure(0, 0)
            tvSurcharge.layoutParams = getConstraintLayoutParam(width - tvSurcharge.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(tvLabelSurcharge, tvSurcharge), tvSurcharge.measuredWidth, tvSurcharge.measuredHeight)

            totalHeight += tvSurcharge.measuredHeight + kDefaultInternalSmallPadding()
        }
        tvLabelTax.measure(0, 0)
        tvLabelTax.layoutParams = getConstraintLayoutParam(0, totalHeight, tvLabelTax.measuredWidth, tvLabelTax.measuredHeight)

        tvTax.measure(0, 0)
        tvTax.layoutParams = getConstraintLayoutParam(width - tvTax.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(tvLabelTax, tvTax), tvTax.measuredWidth, tvTax.measuredHeight)
        // After the tax row, tempTop and totalHeight hold the same offset, which is where the
        // refund row goes.
        tempTop = totalHeight + tvTax.measuredHeight + kDefaultInternalSmallPadding()
        totalHeight = tempTop

        lblCardRefund.measure(0, 0)
        lblCardRefund.layoutParams = getConstraintLayoutParam(0, totalHeight, lblCardRefund.measuredWidth, lblCardRefund.measuredHeight)
        lblRefund.measure(0, 0)
        lblRefund.layoutParams = getConstraintLayoutParam(width - lblRefund.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(lblCardRefund, lblRefund), lblRefund.measuredWidth, lblRefund.measuredHeight)

        totalHeight += lblRefund.measuredHeight + kDefaultInternalSmallPadding()

        // The total row is the last row and does not advance totalHeight, so the card's height
        // comes from measuring it, not from this counter.
        lblCardTipRefund.measure(0, 0)
        lblCardTipRefund.layoutParams = getConstraintLayoutParam(0, totalHeight, lblCardTipRefund.measuredWidth, lblCardTipRefund.measuredHeight)
        tvNameTotal.measure(0, 0)
        tvNameTotal.layoutParams = getConstraintLayoutParam(width - tvNameTotal.measuredWidth - kDefaultInternalMediumPadding() * 2, centerOriginByViewV(lblCardTipRefund, tvNameTotal), tvNameTotal.measuredWidth, tvNameTotal.measuredHeight)
        // The card is measured with width at most the given width and an unspecified height. The
        // resulting measuredHeight is what setFrameOfActivityView adds to stack the next card.
        vwTotal.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        contentView.addView(vwTotal)
        // Tracked so the next setFrameOfActivityView call can remove this card.
        aryTotalViews.add(vwTotal)
        return vwTotal.measuredHeight
    }

    /**
     * Converts each row's raw totals into display values in place, sums the grand total, sorts the
     * rows and then lays out the screen. The caller's list object is the one mutated and sorted,
     * and afterwards its fields hold display values, not the raw totals.
     */
    fun updateUI(reportDM : ArrayList<MPSalesReportDM>, dateTime : String) {
        this.reportDM = reportDM
        var netTotal = 0.0
        reportDM.forEach {
            val netSalesAmount: Double

            // These defaults are kept for any value a branch below does not reassign. For example,
            // totalSurcharge keeps this value for cash, ACH and user-defined rows, and totalTips
            // keeps it for cash rows.
            var totalRefund = it.totalRefund + it.totalTipRefund + it.totalTaxRefund
            var totalSales = it.netSaleAmount - it.totalRefund
            var totalTax = it.totalTax - it.totalTaxRefund
            var totalTips = it.totalTip - it.totalTipRefund
            var totalSurcharge = it.totalSurcharge + it.totalTipSurcharge - it.totalTipSurchargeRefund - it.totalSurchargeRefund
            if (MPCommonFunctions.enableSurchargeOnProcessor == 0 && it.payType == MPOrderPayType.CREDIT_CARD.rawValue) {
                totalSales += it.totalSurcharge
                totalTax += it.totalTaxSurcharge
                totalTips += it.totalTipSurcharge - it.totalTipSurchargeRefund
                totalRefund += it.totalSurchargeRefund + it.totalTipSurchargeRefund
            }
            // Cash example, with the processor-surcharge setting not 0: netSaleAmount 100,
            // totalRefund 10, totalTax 8 and totalTaxRefund 1 give sales 90, tax 7 and a total of
            // 100 + 7 - 10 = 97.
            if (it.payType == MPOrderPayType.CASH.rawValue) {
                //total sales
                it.sortingOrder = 1
                totalSales = it.netSaleAmount - it.totalRefund
                totalTax = it.totalTax - it.totalTaxRefund

                if (MPCommonFunctions.enableSurchargeOnProcessor == 0) {
                    totalTax = totalTax + it.totalTaxSurcharge - it.refundTaxSurcharge
                }
                //total refund
                totalRefund = it.totalRefund + it.totalTipRefund + it.totalTipSurchargeRefund + it.totalSurchargeRefund + it.totalTaxRefund + it.refundTaxSurcharge
                //total
                netSalesAmount = it.netSaleAmount + totalTax - it.totalRefund
            } else if (it.payType == MPOrderPayType.CREDIT_CARD.rawValue) {
                it.sortingOrder = 3
                totalSales = it.netSaleAmount - it.totalRefund
                totalTax = it.totalTax - it.totalTaxRefund
                totalTips = it.totalTip - it.totalTipRefund
                totalRefund = it.totalRefund + it.totalTipRefund  + it.totalTaxRefund
                // When enableSurchargeOnProcessor is 0, the card's surcharge amounts are folded
                // into the sales, tax, tips and refund lines.
                if (MPCommonFunctions.enableSurchargeOnProcessor == 0) {
                    totalSales = totalSales + it.totalSurcharge - it.totalSurchargeRefund
                    totalTax = totalTax + it.totalTaxSurcharge - it.refundTaxSurcharge
                    totalTips += it.totalTipSurcharge - it.totalTipSurchargeRefund
                    totalRefund += it.totalTipSurchargeRefund + it.totalSurchargeRefund + it.refundTaxSurcharge
                }
                totalSurcharge = it.totalSurcharge + it.totalTipSurcharge

                // The card total is built from the raw fields, not from the adjusted locals. For
                // example, netSale 100, refund 10, tax 8, taxRefund 1, tip 5 and surcharge 3, with
                // the rest 0, give 100 - 10 + 8 + 5 + 3 - 1 = 105.
                netSalesAmount = it.netSaleAmount - it.totalRefund + it.totalTax + it.totalTip - it.totalTipRefund + it.totalSurcharge + it.totalTipSurcharge - it.totalTipSurchargeRefund - it.totalTaxRefund + it.totalTaxSurcharge - it.totalSurchargeRefund - it.refundTaxSurcharge
            } else if (it.payType == MPOrderPayType.ACH.rawValue) {
                it.sortingOrder = 2
                totalSales = it.netSaleAmount - it.totalRefund
                totalTips = it.totalTip - it.totalTipRefund + it.totalTipSurcharge - it.totalTipSurchargeRefund

                totalTax = it.totalTax - it.totalTaxRefund

                if (MPCommonFunctions.enableSurchargeOnProcessor == 0) {
                    totalTax = totalTax + it.totalTaxSurcharge - it.refundTaxSurcharge
                }
                totalRefund = it.totalRefund + it.totalTipRefund + it.totalTipSurchargeRefund + it.totalSurchargeRefund + it.totalTaxRefund + it.refundTaxSurcharge
                // The ACH total uses the adjusted tax. For example, netSale 50, tax 4 with no
                // refund, refund 5, tip 2 and tipRefund 0 give 50 + 4 - 5 + 2 = 51.
                netSalesAmount = it.netSaleAmount + totalTax - it.totalRefund + it.totalTip - it.totalTipRefund
            } else if (it.gateWay == MPOrderPayType.USER_DEFINED.rawValue) {
                it.sortingOrder = 4
                totalSales = it.netSaleAmount - it.totalRefund
                totalTips = it.totalTip
                totalTax = it.totalTax - it.totalTaxRefund

                if (MPCommonFunctions.enableSurchargeOnProcessor == 0) {
                    totalTax = totalTax + it.totalTaxSurcharge - it.refundTaxSurcharge
                }
                totalRefund = it.totalRefund + it.totalSurchargeRefund + it.totalTaxRefund

                // The two totalTipSurcharge terms cancel, so the tip surcharge has no effect on
                // this total. For example, netSale 50, tax 4, refund 5 and tip 2, with the rest 0,
                // give 51.
                netSalesAmount = it.netSaleAmount + it.totalTax - it.totalRefund + it.totalTip + it.totalTipSurcharge + it.totalSurcharge - it.totalTipRefund - it.totalTipSurcharge - it.totalTaxRefund - it.totalSurchargeRefund + it.totalTaxSurcharge - it.refundTaxSurcharge
            } else {
                // A row matching no type uses the default tax from above in its total.
                netSalesAmount = it.netSaleAmount + totalTax - it.totalRefund
            }

            // Each displayed value is rounded to two decimals. netTotal, however, adds the
            // unrounded total and is rounded only once, when it is shown.
            it.netSaleAmount = roundTo2Decimal(totalSales)
            it.totalTip = roundTo2Decimal(totalTips)
            it.totalSurcharge = roundTo2Decimal(totalSurcharge)
            it.totalTax = roundTo2Decimal(totalTax)
            it.totalAmount = roundTo2Decimal(netSalesAmount)
            it.totalRefund = roundTo2Decimal(totalRefund)
            netTotal += netSalesAmount
        }
        if (reportDM.size > 1) {
            // sortBy is stable, so rows with the same sortingOrder keep their incoming order.
            reportDM.sortBy { element -> element.sortingOrder }
        }
        tvStartTime.text = dateTime
        tvNetSalesAmount.text = localizedString(com.torsabex.charge.R.string.total_sales) + ": " + getAmountWithCurrency(roundTo2Decimal(netTotal))
        // Rebuilds every card from the updated rows. This depends on layoutParams already being
        // set on this view.
        setFrameOfActivityView()
    }
}
