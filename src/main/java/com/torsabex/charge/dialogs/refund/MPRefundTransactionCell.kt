/*
 * Shows one refundable payment as a header, labelled rows for date, card number, pay type, tip,
 * amount and refundable amount, and a row of Tip, Partial and Full refund buttons. The constructor
 * adds and styles all child views once. setDataForCellWith then fills the values from an
 * MPRefundTransactionCellDM, decides which buttons show and which are enabled, and ends by calling
 * setFrameOfActivityView. That method places every child by hand, using the width in the cell's
 * layoutParams. A button tap passes the last bound model and a refund type to the delegate, so a
 * tap before the first bind sends null.
 */
package com.torsabex.charge.dialogs.refund

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType.ACH
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType.CASH
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType.CREDIT_CARD
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType.DEPOSIT
import com.torsabex.charge.helpers.CBEnums.MPOrderPayType.REWARD
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.model.cbmodels.CBCustomerDeposit
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment
import com.torsabex.charge.utils.MPTheme

/**
 * Children are placed through explicit params from MPUtility.getConstraintLayoutParam rather than
 * from a layout file; ctx builds every child and delegate receives all three button taps.
 */
class MPRefundTransactionCell(private val ctx : Context, private val delegate : MPRefundTransactionCellDelegate)
    : MPBaseView(ctx) {

    /**
     * Mutable holder that the caller fills before binding. Integer flags such as isTipApplied,
     * isTipRefunded and isForDeposit are only tested for being equal to 1. The nullable amounts
     * count as 0.0 when null. The whole object goes to the delegate on each tap, so it carries
     * identifiers as well as display values.
     */
    class MPRefundTransactionCellDM {
        var transactionID = ""
        var orderID = ""
        var orderNum = ""
        var refNum = ""
        var transactionName = ""
        var dateTime: Double = 0.0
        var payType = CBEnums.MPOrderPayType.NONE
        var userDefinePayID = ""
        var ccDigit = ""
        /**
         * Base charge, shown after roundOfDiff and possibly transSurcharge are added to it; the
         * raw value is also the limit that refundedAmount is compared with when disabling full and
         * partial refund.
         */
        var totalAmount = 0.0
        var isTipApplied = 0
        var tipAmount = 0.0
        var tipTransactionID = ""
        var isTipRefunded = 0
        var batchClosed = 0
        /**
         * Above 0, lblSplitCount is shown with this number; 0 or less hides it.
         */
        var splitCount: Int = 0
        var refundedAmount = 0.0
        /**
         * Shown as-is in the refundable row; null displays as 0.0 passed through
         * getAmountWithCurrency.
         */
        var refundableAmnt: Double? = null
        var isClosed = 0
        var isForDeposit = 0
        var depositID = ""
        /**
         * true relabels the full-refund button with the tab_refunded string instead of
         * full_refund; the tap still reports FULL_REFUND.
         */
        var isForAuthRefund = false
        /**
         * Each surcharge is either shown as its own line under its amount or added into the
         * amount, depending on MPCommonFunctions.enableSurchargeOnProcessor; see
         * setDataForCellWith.
         */
        var tipSurcharge: Double? = null
        var transSurcharge: Double? = null
        /**
         * USERDEFINED gets the dollar icon like cash; AXIUM disables full and partial refund
         * regardless of the amounts.
         */
        var gateWay: MPPaymentGateway = MPPaymentGateway.NONE
        /**
         * true disables partial refund when payType is CASH and both cash discount settings equal
         * 1.
         */
        var cashDiscountApplied = false
        var amount = 0.0
        var customerDeposit: CBCustomerDeposit? = null
        var userDefined: CBUserDefinedPayment? = null
        /**
         * Added to totalAmount only for display, before rounding; null counts as 0.
         */
        var roundOfDiff: Double? = null
    }

    /**
     * Receives every button tap with this cell, the model last passed to setDataForCellWith (null
     * if none yet) and the refund type chosen; the implementer decides what happens next.
     */
    interface MPRefundTransactionCellDelegate {
        fun clickToRefundTransactionCell(cell: MPRefundTransactionCell,
                                         model: MPRefundTransactionCellDM?,
                                         clickType: MPRefundTransactionDialogView.MPRefundTransactionType)
    }

    /**
     * Set by each setDataForCellWith call and read by the click handlers at tap time; as a public
     * var, outside code can replace it and change what the next tap reports.
     */
    var currentObject : MPRefundTransactionCellDM? = null
    private val tvDateTimeValue = MaterialTextView(ctx)
    private val tvPayTypeValue = MaterialTextView(ctx)
    private val tvAmountValue = MaterialTextView(ctx)
    private val tvTipValue = MaterialTextView(ctx)
    private val tvRefundableValue = MaterialTextView(ctx)
    private val tvCardNumValue = MaterialTextView(ctx)
    private val lblSplitCount = MaterialTextView(ctx)
    private val tvDateTimeTitle = MaterialTextView(ctx)
    private val tvPayTypeTitle = MaterialTextView(ctx)
    private val tvAmountTitle = MaterialTextView(ctx)
    private val tvTipTitle = MaterialTextView(ctx)
    private val tvRefundableTitle = MaterialTextView(ctx)
    /**
     * A text view styled with the icon font like tvPayTypeValue, so any icon it shows is drawn as
     * a text glyph.
     */
    private val ivPayTypeIcon = MaterialTextView(ctx)
    private val tvCardNumTitle = MaterialTextView(ctx)

    private val btnFullRefund = MaterialButton(ctx)
    private val btnPartialRefund = MaterialButton(ctx)
    private val btnTipRefund = MaterialButton(ctx)

    /**
     * Header strip at the top of the cell; it holds item.transactionName once bound.
     */
    private val tvTransactionCount = MaterialTextView(ctx)

    /**
     * Titles are added first, then values, then buttons. Android draws children in the order they
     * were added, so each value, placed over the right end of its full-width title, is drawn on
     * top of it. Styling runs once here; per-item colors and enabled states are reset on every
     * bind.
     */
    init {
        addView(tvDateTimeTitle)
        addView(tvPayTypeTitle)
        addView(tvAmountTitle)
        addView(tvTipTitle)
        addView(tvRefundableTitle)
        addView(tvCardNumTitle)


        addView(tvPayTypeValue)
        addView(tvAmountValue)
        addView(tvTipValue)
        addView(tvRefundableValue)
        addView(tvDateTimeValue)
        addView(ivPayTypeIcon)
        addView(tvCardNumValue)
        addView(lblSplitCount)
        addView(tvTransactionCount)

        addView(btnFullRefund)
        addView(btnTipRefund)
        addView(btnPartialRefund)
        
        designActivityView()
    }

    /**
     * Applies the fixed look: fonts, sizes, colors, padding, borders and click handlers. Titles
     * get padding on all four sides because they start at x 0. Values get only vertical padding
     * because setFrameOfActivityView already insets them from the right edge by the same medium
     * padding. The full button text set here is only a default, since every bind replaces it.
     */
    fun designActivityView() {
        tvTransactionCount.typeface = MPTheme.semiBoldFont
        tvTransactionCount.setCustomTextSize(SspR.dimen._14ssp)
        tvTransactionCount.text = localizedString(R.string.transaction)
        tvTransactionCount.setTextColor(MPTheme.darkColor)
        tvTransactionCount.setBackgroundColor(MPTheme.colorLightBGBlue)

        tvPayTypeTitle.typeface = MPTheme.mediumFont
        tvPayTypeTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvPayTypeTitle.text = localizedString(R.string.pay_type)
        tvPayTypeTitle.setTextColor(MPTheme.darkColor)

        tvDateTimeTitle.typeface = MPTheme.mediumFont
        tvDateTimeTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvDateTimeTitle.text = localizedString(R.string.date_time)
        tvDateTimeTitle.setTextColor(MPTheme.darkColor)

        tvCardNumTitle.typeface = MPTheme.mediumFont
        tvCardNumTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvCardNumTitle.text = localizedString(R.string.card_num)
        tvCardNumTitle.setTextColor(MPTheme.darkColor)

        ivPayTypeIcon.typeface = MPTheme.fontIcon
        ivPayTypeIcon.setCustomTextSize(SspR.dimen._20ssp)
        ivPayTypeIcon.setTextColor(MPTheme.darkColor)

        tvAmountTitle.typeface = MPTheme.mediumFont
        tvAmountTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvAmountTitle.text = localizedString(R.string.amount)
        tvAmountTitle.setTextColor(MPTheme.darkColor)

        tvTipTitle.typeface = MPTheme.mediumFont
        tvTipTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvTipTitle.text = localizedString(R.string.tip)
        tvTipTitle.setTextColor(MPTheme.darkColor)

        tvRefundableTitle.typeface = MPTheme.mediumFont
        tvRefundableTitle.setCustomTextSize(SspR.dimen._14ssp)
        tvRefundableTitle.text = localizedString(R.string.refundable_amount)
        tvRefundableTitle.setTextColor(MPTheme.darkColor)

        tvDateTimeValue.typeface = MPTheme.semiBoldFont
        tvDateTimeValue.setCustomTextSize(SspR.dimen._14ssp)
        tvDateTimeValue.setTextColor(MPTheme.darkColor)

        // The pay type is shown as an icon glyph, hence the icon font and larger size; its text
        // and color are chosen per item.
        tvPayTypeValue.typeface = MPTheme.fontIcon
        tvPayTypeValue.setCustomTextSize(SspR.dimen._20ssp)
        tvPayTypeValue.setTextColor(MPTheme.darkColor)

        tvTipValue.typeface = MPTheme.semiBoldFont
        tvTipValue.setCustomTextSize(SspR.dimen._14ssp)
        tvTipValue.setTextColor(MPTheme.darkColor)
        // End gravity keeps both lines of a tip that has a surcharge line aligned at the right
        // edge.
        tvTipValue.gravity = Gravity.END

        tvAmountValue.typeface = MPTheme.semiBoldFont
        tvAmountValue.setCustomTextSize(SspR.dimen._14ssp)
        tvAmountValue.setTextColor(MPTheme.darkColor)
        tvAmountValue.gravity = Gravity.END

        tvCardNumValue.typeface = MPTheme.semiBoldFont
        tvCardNumValue.setCustomTextSize(SspR.dimen._14ssp)
        tvCardNumValue.setTextColor(MPTheme.darkColor)

        lblSplitCount.typeface = MPTheme.semiBoldFont
        lblSplitCount.setCustomTextSize(SspR.dimen._14ssp)
        lblSplitCount.setTextColor(MPTheme.darkColor)

        tvRefundableValue.typeface = MPTheme.semiBoldFont
        tvRefundableValue.setCustomTextSize(SspR.dimen._14ssp)
        tvRefundableValue.setTextColor(MPTheme.darkColor)

        // All three buttons start with one outlined white style; binding swaps the tint to light
        // gray for disabled buttons.
        btnFullRefund.typeface = MPTheme.mediumFont
        btnFullRefund.setCustomTextSize(SspR.dimen._14ssp)
        btnFullRefund.text = localizedString(R.string.full)
        btnFullRefund.setTextColor(MPTheme.primaryColor)
        btnFullRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        btnFullRefund.strokeWidth = customSizeDimens(SdpR.dimen._1sdp).toInt()
        btnFullRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
        btnFullRefund.isAllCaps = false
        // MaterialButton reserves top and bottom insets by default; zeroing them makes the
        // measured height match the visible outline.
        btnFullRefund.insetBottom = 0
        btnFullRefund.insetTop = 0

        btnPartialRefund.typeface = MPTheme.mediumFont
        btnPartialRefund.setCustomTextSize(SspR.dimen._14ssp)
        btnPartialRefund.text = localizedString(R.string.partial)
        btnPartialRefund.setTextColor(MPTheme.primaryColor)
        btnPartialRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        btnPartialRefund.strokeWidth = customSizeDimens(SdpR.dimen._1sdp).toInt()
        btnPartialRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
        btnPartialRefund.isAllCaps = false
        btnPartialRefund.insetBottom = 0
        btnPartialRefund.insetTop = 0

        btnTipRefund.typeface = MPTheme.mediumFont
        btnTipRefund.setCustomTextSize(SspR.dimen._14ssp)
        btnTipRefund.insetBottom = 0
        btnTipRefund.insetTop = 0
        btnTipRefund.text = localizedString(R.string.tip)
        btnTipRefund.setTextColor(MPTheme.primaryColor)
        btnTipRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
        btnTipRefund.strokeWidth = customSizeDimens(SdpR.dimen._1sdp).toInt()
        btnTipRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
        btnTipRefund.isAllCaps = false


        tvTransactionCount.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        btnFullRefund.gravity = Gravity.CENTER
        btnTipRefund.gravity = Gravity.CENTER
        btnPartialRefund.gravity = Gravity.CENTER

        tvPayTypeValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        tvAmountValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        tvTipValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        tvRefundableValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        tvCardNumValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        tvDateTimeValue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())

        btnFullRefund.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnPartialRefund.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnTipRefund.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())

        tvPayTypeTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        tvAmountTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        tvTipTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        tvRefundableTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        tvCardNumTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )
        tvDateTimeTitle.setPadding(
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.kDefaultInternalMediumPadding()
        )

        // Borders go only on the titles, which are the full-width views that form each row.
        tvTipTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())
        tvRefundableTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())
        tvAmountTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())
        tvCardNumTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())
        tvDateTimeTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())
        tvPayTypeTitle.addSimpleBorder(MPTheme.borderGrayColor2, right = customSizeDimens(SdpR.dimen._1sdp).toInt())

        // Each button reports through its own private handler, and each handler sends
        // currentObject as it is at tap time.
        btnFullRefund.setClickWithDebounce { clickToFullRefund() }
        btnPartialRefund.setClickWithDebounce { clickToPartialRefund() }
        btnTipRefund.setClickWithDebounce { clickToTipRefund() }

        // Bottom-only padding; the manual layout starts children at y 0 and does not read these
        // padding values.
        setPadding(0,0,0,MPUtility.kDefaultInternalMediumPadding())
        setBackgroundColor(MPTheme.whiteColor)
    }

    /**
     * Stacks rows from top to bottom, moving yAxis down by each row's value height. layoutParams
     * must already hold an exact pixel width, since vWidth is read from it. A null layoutParams
     * throws here, and a MATCH_PARENT or WRAP_CONTENT constant would give negative coordinates.
     * measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size, and that
     * size becomes its fixed width or height. Titles fill the whole width, and values sit
     * right-aligned on top of them. Called at the end of every bind, so it reflects the latest
     * text and visibility.
     */
    fun setFrameOfActivityView() {
        val vWidth = layoutParams.width
        var yAxis = 0

        // The header spans the full width, and its height pushes every row below it down.
        tvTransactionCount.measure(0, 0)
        tvTransactionCount.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvTransactionCount.measuredHeight
        )
        yAxis += tvTransactionCount.measuredHeight


        tvDateTimeTitle.measure(0, 0)
        tvDateTimeTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvDateTimeTitle.measuredHeight
        )

        tvDateTimeValue.measure(0, 0)
        // x = vWidth − value width − medium padding. For example, width 600, value 180 and padding
        // 16 give x 404, so the value ends 16 px from the right edge.
        tvDateTimeValue.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvDateTimeValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                yAxis,
                tvDateTimeValue.measuredWidth,
                tvDateTimeValue.measuredHeight
        )
        yAxis += tvDateTimeValue.measuredHeight


        // The card row takes space only while its value is visible; otherwise the pay type row
        // moves up into its place.
        if (tvCardNumValue.visibility == View.VISIBLE) {
            tvCardNumTitle.measure(0, 0)
            tvCardNumTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                    0,
                    yAxis,
                    vWidth,
                    tvCardNumTitle.measuredHeight
            )


            tvCardNumValue.measure(0, 0)
            tvCardNumValue.layoutParams = MPUtility.getConstraintLayoutParam(
                    vWidth - tvCardNumValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                    yAxis,
                    tvCardNumValue.measuredWidth,
                    tvCardNumValue.measuredHeight
            )
            yAxis += tvCardNumValue.measuredHeight
        }


        tvPayTypeTitle.measure(0, 0)
        tvPayTypeTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvPayTypeTitle.measuredHeight
        )

        tvPayTypeValue.measure(0, 0)
        tvPayTypeValue.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvPayTypeValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                yAxis,
                tvPayTypeValue.measuredWidth,
                tvPayTypeValue.measuredHeight
        )

        ivPayTypeIcon.measure(0, 0)
        // The icon sits left of the pay type value with a small padding gap, and its y comes from
        // MPUtility.centerOriginByViewV against the value; it does not move yAxis.
        ivPayTypeIcon.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvPayTypeValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding() - ivPayTypeIcon.measuredWidth - MPUtility.kDefaultInternalSmallPadding(),
                MPUtility.centerOriginByViewV(tvPayTypeValue,ivPayTypeIcon),
                ivPayTypeIcon.measuredWidth,
                ivPayTypeIcon.measuredHeight
        )
        yAxis += tvPayTypeValue.measuredHeight


        // The tip value is measured before the title and then positioned through
        // centerOriginByViewV against the title; the row advances by the value's height, not the
        // title's.
        tvTipValue.measure(0, 0)
        tvTipTitle.measure(0, 0)
        tvTipTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvTipTitle.measuredHeight
        )
        tvTipValue.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvTipValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                MPUtility.centerOriginByViewV(tvTipTitle,tvTipValue),
                tvTipValue.measuredWidth,
                tvTipValue.measuredHeight
        )
        yAxis += tvTipValue.measuredHeight


        tvAmountValue.measure(0, 0)
        tvAmountTitle.measure(0, 0)
        // The amount title takes the value's height rather than its own, so when the amount has a
        // second surcharge line the title grows to the same height.
        tvAmountTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvAmountValue.measuredHeight
        )

        tvAmountValue.measure(0, 0)
        tvAmountValue.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvAmountValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                yAxis,
                tvAmountValue.measuredWidth,
                tvAmountValue.measuredHeight
        )
        yAxis += tvAmountValue.measuredHeight


        tvRefundableTitle.measure(0, 0)
        tvRefundableTitle.layoutParams = MPUtility.getConstraintLayoutParam(
                0,
                yAxis,
                vWidth,
                tvRefundableTitle.measuredHeight
        )

        tvRefundableValue.measure(0, 0)
        tvRefundableValue.layoutParams = MPUtility.getConstraintLayoutParam(
                vWidth - tvRefundableValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding(),
                yAxis,
                tvRefundableValue.measuredWidth,
                tvRefundableValue.measuredHeight
        )
        // Extra medium padding separates the refundable row from the buttons.
        yAxis += MPUtility.kDefaultInternalMediumPadding() + tvRefundableValue.measuredHeight

        // Buttons share the row equally, depending on how many of them are visible
        var xAxis = MPUtility.kDefaultInternalSmallPadding()
        var buttonWidth = 0
        // The row width is split among the visible buttons, with a small padding gap before,
        // between and after them. With vWidth 600 and small padding 8, three buttons get (600 −
        // 32) / 3 = 189 each at x 8, 205 and 402. Two buttons get (600 − 24) / 2 = 288 at x 8 and
        // 304. The full button alone gets 584 at x 8. Integer division can leave up to two extra
        // pixels on the right.
        when {
            (btnTipRefund.visibility == View.VISIBLE && btnPartialRefund.visibility == View.VISIBLE) -> {
                buttonWidth = (vWidth - (MPUtility.kDefaultInternalSmallPadding() * 4)) / 3
            }
            (btnPartialRefund.visibility == View.VISIBLE || btnTipRefund.visibility == View.VISIBLE) -> {
                buttonWidth = (vWidth - (MPUtility.kDefaultInternalSmallPadding() * 3)) / 2
            }
            else -> {
                buttonWidth = (vWidth - (MPUtility.kDefaultInternalSmallPadding() * 2))
            }
        }

        // Order is tip, partial, full: each button placed moves xAxis right by one width plus one
        // gap.
        if (btnTipRefund.visibility == View.VISIBLE) {
            btnTipRefund.measure(0, 0)
            btnTipRefund.layoutParams = MPUtility.getConstraintLayoutParam(
                    xAxis,
                    yAxis,
                    buttonWidth,
                    btnTipRefund.measuredHeight
            )
            xAxis += MPUtility.kDefaultInternalSmallPadding() + buttonWidth
        }

        if (btnPartialRefund.visibility == View.VISIBLE) {
            btnPartialRefund.measure(0, 0)
            btnPartialRefund.layoutParams = MPUtility.getConstraintLayoutParam(
                    xAxis,
                    yAxis,
                    buttonWidth,
                    btnPartialRefund.measuredHeight
            )
            xAxis += MPUtility.kDefaultInternalSmallPadding() + buttonWidth
        }

        // The full refund button is always placed and takes the next slot, since nothing here
        // hides it.
        btnFullRefund.measure(0, 0)
        btnFullRefund.layoutParams = MPUtility.getConstraintLayoutParam(
                xAxis,
                yAxis,
                buttonWidth,
                btnFullRefund.measuredHeight
        )
    }

    /**
     * Binds one item: it records the item as currentObject, sets visibility first, then texts,
     * colors and enabled states, and lays out last. The layout has to come after the show/hide
     * calls because setFrameOfActivityView reads visibility to decide which rows and buttons take
     * space. Most states are set in both branches, so a second bind overwrites what the first one
     * set.
     */
    fun setDataForCellWith(item : MPRefundTransactionCellDM){

        currentObject = item

        // Deposit transactions have no partial refund button, so the button row is split among
        // fewer buttons.
        if(item.isForDeposit == 1){
            btnPartialRefund.hide()
        }else{
            btnPartialRefund.show()
        }
        // The tip button appears only when isTipApplied is exactly 1; any other value hides it.
        if(currentObject?.isTipApplied != 1){
            btnTipRefund.hide()
        }else{
            btnTipRefund.show()
        }
        tvTransactionCount.text = item.transactionName

        // Uses a month/day/year pattern with 12-hour time and an AM/PM marker.
        tvDateTimeValue.text = MPUtility.getDateTimeByFormat(currentObject?.dateTime ?: 0.0, "MM/dd/yyyy hh:mm aa", null)

        // roundOfDiff is added and the sum rounded before any surcharge is applied. Example: total
        // 50.00, roundOfDiff 0.02 and transSurcharge 1.50. With enableSurchargeOnProcessor at 1,
        // the amount shows 50.02 with a 1.50 surcharge line below it; otherwise it shows 51.52 on
        // one line. The surcharge is added after rounding, so that sum is not rounded again.
        var totalAmount = ((currentObject?.totalAmount ?: 0.0) + (currentObject?.roundOfDiff ?: 0.0)).roundTo2Decimal()
        var subHeading: String? = null
        val surCharge = currentObject?.transSurcharge ?: 0.0
        // A zero or null surcharge always takes the else path, where adding 0.0 leaves the total
        // unchanged.
        if(MPCommonFunctions.enableSurchargeOnProcessor == 1 && surCharge > 0.0){
            subHeading = localizedString(R.string.surcharge)+": "+currentObject?.transSurcharge?.getAmountWithCurrency()
        }else{
            totalAmount+= surCharge
        }
        tvAmountValue.text = getAmountAndSucharge(
                totalAmount.getAmountWithCurrency(),
                subHeading
        )
        // The card digits are set first and replaced with N/A below for cash, ACH, user-defined
        // and reward payments.
        tvCardNumValue.text = currentObject?.ccDigit

        if ((currentObject?.splitCount ?: 0) > 0) {
            lblSplitCount.show()
            lblSplitCount.text = (currentObject?.splitCount ?: 0).toString()
        }else {
            lblSplitCount.hide()
        }

        // Shown up front so that a hide from the last branch on an earlier bind doesn't carry
        // over; each branch also sets the color for the same reason.
        tvPayTypeValue.show()
        if (currentObject?.payType == CBEnums.MPOrderPayType.CASH || currentObject?.payType == ACH) {
            tvPayTypeValue.text =  localizedString(R.string.icon_dollar)
            tvPayTypeValue.setTextColor(MPTheme.cashGreenColor)
            tvCardNumValue.text =  "N/A"
        }else if(currentObject?.gateWay == MPPaymentGateway.USERDEFINED){
            tvPayTypeValue.text =  localizedString(R.string.icon_dollar)
            tvPayTypeValue.setTextColor(MPTheme.cashGreenColor)
            tvCardNumValue.text =  "N/A"
        }else if(currentObject?.payType == CREDIT_CARD || currentObject?.payType == CBEnums.MPOrderPayType.DEBIT_CARD || currentObject?.payType == CBEnums.MPOrderPayType.EBT || currentObject?.payType == DEPOSIT || currentObject?.payType == REWARD){
            tvPayTypeValue.text =  localizedString(R.string.icon_credit_card)
            tvPayTypeValue.setTextColor(MPTheme.darkColor)
            if (currentObject?.payType == REWARD) {
                tvCardNumValue.text = "N/A"
            }
        }else{
            tvPayTypeValue.hide()
        }

        // Tip refund is disabled, with a gray fill, once the tip is refunded or for ACH. This runs
        // whatever visibility was set above, so a hidden button is updated too.
        if (currentObject?.isTipRefunded == 1 || currentObject?.payType == ACH) {
            btnTipRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnTipRefund.setTextColor(MPTheme.primaryColor)
            btnTipRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.lightGrayColor)
            btnTipRefund.text = localizedString(R.string.tip)
            btnTipRefund.isEnabled = false
        }else {
            btnTipRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnTipRefund.setTextColor(MPTheme.primaryColor)
            btnTipRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
            btnTipRefund.text = localizedString(R.string.tip)
            btnTipRefund.isEnabled = true
        }

        // Compares against the raw totalAmount, not the displayed total that includes roundOfDiff
        // and surcharge. Example: total 40.00 with 40.00 refunded disables the button; 39.99
        // refunded keeps it enabled.
        if ((currentObject?.refundedAmount ?: 0.0) >= (currentObject?.totalAmount ?: 0.0)) {
            btnFullRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.lightGrayColor)
            btnFullRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnFullRefund.setTextColor(MPTheme.primaryColor)
            btnFullRefund.isEnabled = false
        }else {
            btnFullRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnFullRefund.setTextColor(MPTheme.primaryColor)
            btnFullRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
            btnFullRefund.isEnabled = true
        }

        // Partial refund uses the same fully-refunded test and is also off for cash sales where
        // cash discount is set up and enabled (both flags 1) and cashDiscountApplied is true.
        if ((currentObject?.refundedAmount ?: 0.0) >= (currentObject?.totalAmount ?: 0.0) || (currentObject?.payType == CASH && MPCommonFunctions.isCashDiscountSetup == 1 && MPCommonFunctions.enableCashDiscount == 1 && currentObject?.cashDiscountApplied == true)) {
            btnPartialRefund.setTextColor(MPTheme.primaryColor)
            btnPartialRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.lightGrayColor)
            btnPartialRefund.strokeWidth = customSizeDimens(SdpR.dimen._1sdp).toInt()
            btnPartialRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnPartialRefund.isEnabled = false
        }else {
            btnPartialRefund.setTextColor(MPTheme.primaryColor)
            btnPartialRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.whiteColor)
            btnPartialRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
            btnPartialRefund.isEnabled = true
        }

       // Runs after both checks above, so for AXIUM it overrides them and leaves full and partial
       // disabled regardless of the amounts; the tip button is not affected.
       if (currentObject?.gateWay == MPPaymentGateway.AXIUM) {
           btnFullRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.lightGrayColor)
           btnFullRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
           btnFullRefund.setTextColor(MPTheme.primaryColor)
           btnPartialRefund.setTextColor(MPTheme.primaryColor)
           btnPartialRefund.backgroundTintList = ColorStateList.valueOf(MPTheme.lightGrayColor)
           btnPartialRefund.strokeWidth = customSizeDimens(SdpR.dimen._1sdp).toInt()
           btnPartialRefund.strokeColor = ColorStateList.valueOf(MPTheme.primaryColor)
           btnPartialRefund.isEnabled = false
           btnFullRefund.isEnabled = false
       }

        // The full button's text is chosen on each bind, replacing the default from
        // designActivityView.
        if(currentObject?.isForAuthRefund == true) {
            btnFullRefund.text = localizedString(R.string.tab_refunded)
        }else{
            btnFullRefund.text = localizedString(R.string.full_refund)
        }

        // The tip follows the same surcharge rule as the amount, but without roundOfDiff or
        // rounding. A tip of 0 or less shows N/A and ignores tipSurcharge.
        if ((currentObject?.tipAmount ?: 0.0) > 0.0) {
            var tipAmount = (currentObject?.tipAmount ?: 0.0)
            var tipSubHeading: String? = null
            val surCharge = currentObject?.tipSurcharge ?: 0.0
            if(MPCommonFunctions.enableSurchargeOnProcessor == 1 && surCharge > 0.0){
                tipSubHeading = localizedString(R.string.surcharge)+": "+currentObject?.tipSurcharge?.getAmountWithCurrency()
            }else{
                tipAmount += surCharge
            }
            tvTipValue.text = getAmountAndSucharge(
                    tipAmount.getAmountWithCurrency(),
                    tipSubHeading
            )
        } else {
            tvTipValue.text = getAmountAndSucharge("N/A", null)
        }

        // A null refundableAmnt shows as 0.0; this value is display-only and drives no button
        // state here.
        tvRefundableValue.text = (currentObject?.refundableAmnt ?: 0.0).getAmountWithCurrency()
        // Layout comes last, once the text has set each view's measured size.
        setFrameOfActivityView()
    }

    /**
     * Builds a styled value. The amount gets the dark color, the semi-bold font's style and an
     * absolute size from the _14ssp dimension. When sucharge is non-null and non-empty, a newline
     * and the surcharge text follow in the medium font's style at the _11ssp size. Example:
     * "50.02" plus "Surcharge: 1.50" gives two lines, the second one smaller. StyleSpan carries
     * only the typeface's style flags, not the typeface itself. The !! on either font throws if
     * that font is null.
     */
    private fun getAmountAndSucharge(amount: String, sucharge: String?) : SpannableStringBuilder{
        val amountText = SpannableStringBuilder()
        val amountSpannable = SpannableString(amount)
        amountSpannable.setSpan(ForegroundColorSpan(MPTheme.darkColor), 0, amountSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        amountSpannable.setSpan(StyleSpan(MPTheme.semiBoldFont!!.style), 0, amountSpannable.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        // The size is the number setCustomTextSize returns for this cell, truncated to whole
        // pixels, since AbsoluteSizeSpan(int) takes pixels.
        val textSize = setCustomTextSize(SspR.dimen._14ssp).toInt()
        amountSpannable.setSpan(AbsoluteSizeSpan(textSize), 0, amountSpannable.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        amountText.append(amountSpannable)
        if (sucharge != null && sucharge.isNotEmpty()) {
            // The newline is inside this span, so it takes the smaller size and medium style too.
            val alertAmountSpannable = SpannableString("\n"+sucharge)
            alertAmountSpannable.setSpan(ForegroundColorSpan(MPTheme.darkColor), 0, alertAmountSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            alertAmountSpannable.setSpan(StyleSpan(MPTheme.mediumFont!!.style), 0, alertAmountSpannable.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            val subTextSize  = setCustomTextSize(SspR.dimen._11ssp).toInt()
            alertAmountSpannable.setSpan(AbsoluteSizeSpan(subTextSize), 0, alertAmountSpannable.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            amountText.append(alertAmountSpannable)
        }
        return amountText
    }

    /**
     * Reports currentObject as it is at tap time, so a rebind before the tap sends the new item.
     */
    private fun clickToTipRefund() {
        delegate.clickToRefundTransactionCell(
                this,
                currentObject,
                MPRefundTransactionDialogView.MPRefundTransactionType.TIP_REFUND
        )
    }

    /**
     * Partial refund tap; setDataForCellWith disables this button for fully refunded,
     * cash-discounted or AXIUM items and hides it for deposits.
     */
    private fun clickToPartialRefund() {
        delegate.clickToRefundTransactionCell(
                this,
                currentObject,
                MPRefundTransactionDialogView.MPRefundTransactionType.PARTIAL_REFUND
        )
    }

    /**
     * Full refund tap; for auth refunds the button shows the tab_refunded label but still reports
     * FULL_REFUND.
     */
    private fun clickToFullRefund() {
        delegate.clickToRefundTransactionCell(
                this,
                currentObject,
                MPRefundTransactionDialogView.MPRefundTransactionType.FULL_REFUND
        )
    }
}
