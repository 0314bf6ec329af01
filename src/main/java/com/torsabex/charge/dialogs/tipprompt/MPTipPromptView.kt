/*
 * Builds a tip selection screen: a fixed header bar above a scroll view holding a grid of preset
 * tip buttons, a tip amount line, a pay button showing the running total and a no-tip button. The
 * init block creates the views, derives the pre-tip total from the current check, styles
 * everything and loads the tip options. The grid and all child positions are built only when
 * setFrameOfActivityView runs. Picking a preset, or entering a custom percentage through the
 * amount dialog, goes through updateAmountsWithUi, which recomputes tip and surcharge, rewrites
 * the pay text and lays the view out again. The pay and no-tip buttons report the result to the
 * supplied TipPromptListener.
 */
package com.torsabex.charge.dialogs.tipprompt

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.invisible
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setClickWithDebounce
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.show
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentHelper2
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.datamodels.MPPredefinedTipDM
import com.torsabex.charge.utils.MPTheme

/**
 * Implements TipPromptListener and AmountListener itself, so preset taps and the amount dialog
 * call back into this view, while the constructor's listeners only receive the final onNoTip or
 * onTipSelected call; the same listeners are also handed to the header bar.
 */
class MPTipPromptView(private val payReqObj: MPPaymentRequestObject, private val ctx: Context, private val gatewayID: String, private val listeners: TipPromptListener) : MPBaseView(ctx), TipPromptListener, AmountListener {

    /**
     * Base for percentage tips: the current check's subtotal or total, depending on configuration;
     * stays 0.0 when there is no current check, so every percentage tip then comes out as 0.
     */
    private var amountWithoutTax: Double = 0.0
    /**
     * Pre-tip amount shown on the pay button; updateAmountsWithUi adds the tip and tip surcharge
     * on top of it rather than storing them in it.
     */
    private var orderTotal: Double = 0.0
    /**
     * Last tip applied by updateAmountsWithUi; the pay button sends this value, or reports no tip
     * when it is nil or zero.
     */
    private var tipAmount: Double = 0.0
    private var tipSurcharge: Double = 0.0
    /**
     * Running vertical offset inside contentView during layout; createPreDefinedTips reads it as
     * the grid's top and replaces it with the grid's bottom plus a margin.
     */
    private var currentY: Int = 0

    /**
     * Tip options in display order; a button's tag is its index here, which is how a tap finds its
     * option.
     */
    private var dataArray: ArrayList<MPPredefinedTipDM> = ArrayList()

    private lateinit var contentView: MPBaseView
    private lateinit var scrollView: NestedScrollView
    private lateinit var vwTopBar: MPTipPromptTopBar
    private lateinit var tvOrderTotal: AppCompatTextView
    private lateinit var tvOrderTotalTxt: AppCompatTextView
    private lateinit var tvEnteredTxt: AppCompatTextView
    private lateinit var tvEnteredValue: AppCompatTextView
    private lateinit var tvAdjustedValue: AppCompatTextView
    private lateinit var tvAdjustedTxt: AppCompatTextView
    private lateinit var btnPay: MaterialButton
    private lateinit var btnWithoutTip: MaterialTextView
    private lateinit var ivLogo: AppCompatTextView

    /**
     * Fixed at true, so designActivityView always hides the order total views and layout takes the
     * top-margin branch instead of placing them.
     */
    private val hideOrderTotal = true

    /**
     * Index of the highlighted tip button; -1 highlights none.
     */
    private var currentPos: Int = -1
    /**
     * Tip buttons currently attached to contentView, kept so each layout pass can remove them
     * before building new ones.
     */
    private var aryTipBtns: ArrayList<MaterialTextView> = ArrayList()

    /**
     * Order matters: views must exist before initAmountsForUi writes tvOrderTotal, and orderTotal
     * must be set before designActivityView writes it into the pay button text.
     */
    init {
        initializeAllView()
        initAmountsForUi()
        designActivityView()
        getPredefinedTips()
    }

    /**
     * Copies each stored tip for the current location into a new MPPredefinedTipDM; if the lookup
     * returns null or no rows, the cached default tips are used. Buttons are built from dataArray
     * only at the next setFrameOfActivityView call.
     */
    fun getPredefinedTips() {
        val arrayList = CouchbaseDBHelper.getPredefinedTipsForLocation(MPLocationManager.locationID)
        dataArray = ArrayList()
        arrayList?.let {
            for (tips in arrayList) {
                dataArray.add(
                    MPPredefinedTipDM().apply {
                        isCustom = tips.isCustom
                        tipLabel = tips.tipLabel
                        tipType = tips.tipType
                        value = tips.value

                    }
                )
            }
        }

        if (dataArray.isEmpty()) {
            dataArray = MPCacheManager.getDefaultPreDefinedTips()
        }

    }

    /**
     * The header is added straight to this view and the content goes inside the scroll view, so
     * the header stays fixed while the content scrolls; the buttons are added to contentView one
     * by one below.
     */
    private fun initializeAllView() {
        contentView = MPBaseView(ctx)
        scrollView = NestedScrollView(ctx)
        vwTopBar = MPTipPromptTopBar(ctx, listeners)
        addView(vwTopBar) // first add header then add scroll view with content
        tvOrderTotal = AppCompatTextView(ctx)
        contentView.addView(tvOrderTotal)
        tvOrderTotalTxt = AppCompatTextView(ctx)
        contentView.addView(tvOrderTotalTxt)
        tvEnteredTxt = AppCompatTextView(ctx)
        contentView.addView(tvEnteredTxt)
        tvEnteredValue = AppCompatTextView(ctx)
        contentView.addView(tvEnteredValue)
        tvAdjustedValue = AppCompatTextView(ctx)
        contentView.addView(tvAdjustedValue)
        tvAdjustedTxt = AppCompatTextView(ctx)
        contentView.addView(tvAdjustedTxt)
        btnPay = MaterialButton(ctx)
        contentView.addView(btnPay)
        btnWithoutTip = MaterialTextView(ctx)
        contentView.addView(btnWithoutTip)
        ivLogo = AppCompatTextView(ctx)
        contentView.addView(ivLogo)


        scrollView.addView(contentView)
        addView(scrollView)

        setBackgroundColor(MPTheme.getWhiteColor())

    }

    /**
     * Sets amountWithoutTax and orderTotal from the current check and order, taking the payment
     * type and surcharge settings into account.
     */
    private fun initAmountsForUi() {
        val updatedOrderTotal = MPAddOrderManager.getCurrentCheckBalance()
        // Only a configured value of 1 selects the subtotal; a missing key falls back to 0 and so
        // selects the total.
        val shouldConsiderSubtotalOnly = MPConfigurationManager.getConfigurationIntValueForKey("applyTipOnSubtotal", 0) == 1
        MPAddOrderManager.getCurrentCheck()?.apply {
            amountWithoutTax = if (shouldConsiderSubtotalOnly) {
                subTotal
            } else {
                total
            }
        }

        // no surcharge is calculated for ACH or reward pay
        if (!((payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2) || MPCommonFunctions.isRewardPayEnabled(gatewayID))) {
            if (MPCommonFunctions.isNonCashWithoutTax()) {
                MPCommonFunctions.getSurchargeAmount(gatewayID, amountWithoutTax)
            } else {
                MPCommonFunctions.getSurchargeAmount(gatewayID, updatedOrderTotal)
            }
        }


        var creditCardAmount = 0.0
        tipSurcharge = 0.0
        // Defaults to the check's balance, or 0.0 when there is no current check.
        var orderTotalAmount = MPAddOrderManager.getCurrentCheck()?.balanceAmount ?: 0.0
        // When the location has a surcharge object, debit surcharge is enabled for this entry type
        // and the payment type is not 2, the subtotal setting also swaps the balance for the
        // subtotal.
        if (MPPaymentGatewayManager.getSurchargeObjectForLocation(payReqObj.getGateway(), null) != null && MPPaymentGatewayManager.isDebitSurchargeEnabled(payReqObj.entryType, payReqObj.getGateway()) && (payReqObj.getGatewayPaymentype() == null || payReqObj.getGatewayPaymentype() != 2)) {

            if (shouldConsiderSubtotalOnly) {
                orderTotalAmount = (MPAddOrderManager.getCurrentCheck()?.subTotal ?: 0.0)
            }
        }


        // Three ways to reach creditCardAmount: with consumer choice and a surcharge object, a
        // helper derives it from the order balance for ACH or card; payment type 2 alone uses the
        // non-credit-card helper with no tip surcharge; otherwise it is orderTotalAmount.
        if (MPCommonFunctions.getEnableConsumerChoice() && MPPaymentGatewayManager.getSurchargeObjectForLocation(payReqObj.getGateway(), null) != null && MPAddOrderManager.getCurrentOrder()?.balanceAmount != null) {

            val balanceAmount: Double = MPAddOrderManager.getCurrentOrder()?.balanceAmount!!

            // Payment type 2 is mapped to ACH here, matching the ACH check above; every other
            // value is treated as credit card.
            val type = if (payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2)
                CBEnums.MPOrderPayType.ACH
            else
                CBEnums.MPOrderPayType.CREDIT_CARD


            // The balance is rounded to two decimals before either helper sees it.
            creditCardAmount = if (payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2) {
                MPPaymentHelper2.getNonCreditCardAmountForAmount(
                    balanceAmount.roundTo2Decimal(), MPAddOrderManager.getCurrentOrder(), MPPaymentManager.getPaymentObject(), type
                )
            } else {
                MPPaymentHelper2.getCreditCardAmountForAmount(
                    balanceAmount.roundTo2Decimal(), payReqObj.getGateway()?.gatewayID,
                    MPAddOrderManager.getCurrentOrder(), MPPaymentManager.getPaymentObject()
                )
            }

            tipSurcharge = tipSurcharge

        } else if (payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2 && MPAddOrderManager.getCurrentOrder()?.balanceAmount != null) {
            val type = if (payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2)
                CBEnums.MPOrderPayType.ACH
            else
                CBEnums.MPOrderPayType.CREDIT_CARD

            val balanceAmount: Double = MPAddOrderManager.getCurrentOrder()?.balanceAmount!!
            creditCardAmount = MPPaymentHelper2.getNonCreditCardAmountForAmount(
                balanceAmount.roundTo2Decimal(), MPAddOrderManager.getCurrentOrder(),
                MPPaymentManager.getPaymentObject(), type
            )

            tipSurcharge = 0.0

        } else {
            creditCardAmount = orderTotalAmount
        }
        // Written although hideOrderTotal keeps this view hidden.
        tvOrderTotal.text = orderTotalAmount.getAmountWithCurrency()

        // tipAmount and tipSurcharge are still 0.0 during init, so this is in effect the rounded
        // creditCardAmount; for example 42.567 becomes 42.57.
        orderTotal = creditCardAmount.roundTo2Decimal() + tipAmount.roundTo2Decimal() + tipSurcharge.roundTo2Decimal()

    }


    /**
     * Sets text, fonts, colours and click handlers only; positions come later from
     * setFrameOfActivityView. The tip label starts invisible and is shown once a tip is applied.
     */
    private fun designActivityView() {
        vwTopBar.setTitleForHeader(localizedString(R.string.select_tip))
        tvOrderTotal.setCustomTextSize(com.intuit.ssp.R.dimen._24ssp)
        tvOrderTotal.typeface = MPTheme.getBoldFont()
        tvOrderTotal.setTextColor(MPTheme.getRedColor())
        tvOrderTotal.gravity = Gravity.CENTER
        tvOrderTotal.setBackgroundColor(MPTheme.getOffWhiteColor())
        tvOrderTotalTxt.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, 0)
        tvOrderTotalTxt.setCustomTextSize(com.intuit.ssp.R.dimen._18ssp)
        tvOrderTotalTxt.text = localizedString(R.string.subtotal)
        tvOrderTotalTxt.typeface = MPTheme.getSemiBoldFont()
        tvOrderTotalTxt.gravity = Gravity.CENTER
        tvOrderTotalTxt.setTextColor(MPTheme.getDarkColor())
        tvOrderTotalTxt.setBackgroundColor(MPTheme.getOffWhiteColor())
        tvOrderTotalTxt.setPadding(0, 0, 0, MPUtility.kDefaultInternalMediumPadding())
        if (hideOrderTotal) {
            tvOrderTotal.hide()
            tvOrderTotalTxt.hide()
        }

        tvEnteredTxt.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        tvEnteredTxt.text = resources.getString(R.string.tip_amount)
        tvEnteredTxt.typeface = MPTheme.getSemiBoldFont()
        tvEnteredTxt.setTextColor(MPTheme.getDarkColor())
        tvEnteredTxt.invisible()

        tvEnteredValue.setCustomTextSize(com.intuit.ssp.R.dimen._16ssp)
        tvEnteredValue.gravity = Gravity.CENTER
        tvEnteredValue.typeface = MPTheme.getSemiBoldFont()
        tvEnteredValue.setTextColor(MPTheme.getDarkColor())

        tvAdjustedTxt.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        tvAdjustedTxt.text = resources.getString(R.string.adjusted)
        tvAdjustedTxt.invisible()
        tvAdjustedTxt.typeface = MPTheme.getSemiBoldFont()
        tvAdjustedTxt.setTextColor(MPTheme.getDarkColor())
        // Both adjusted views start hidden, so setFrameOfActivityView skips positioning them while
        // they are not VISIBLE.
        tvAdjustedTxt.hide()

        tvAdjustedValue.setCustomTextSize(com.intuit.ssp.R.dimen._16ssp)
        tvAdjustedValue.text = ""
        tvAdjustedValue.typeface = MPTheme.getSemiBoldFont()
        tvAdjustedValue.setTextColor(MPTheme.getDarkColor())
        tvAdjustedValue.hide()

        btnWithoutTip.setCustomTextSize(com.intuit.ssp.R.dimen._18ssp)
        btnWithoutTip.text = localizedString(R.string.no_tip)
        btnWithoutTip.gravity = Gravity.CENTER
        btnWithoutTip.isAllCaps = false
        btnWithoutTip.elevation = 3.0f
        btnWithoutTip.typeface = MPTheme.getBoldFont()
        btnWithoutTip.setTextColor(MPTheme.getPrimaryColor())
        // The extra left padding leaves room inside the button for the ivLogo icon, which is
        // placed two small paddings right of the button's left edge.
        btnWithoutTip.setPadding(MPUtility.kDefaultSidePadding() + MPUtility.kDefaultInternalSmallPadding() + MPUtility.kDefaultInternalMediumPadding(), MPUtility.kDefaultMediumPadding(), MPUtility.kDefaultInternalMediumPadding() * 2, MPUtility.kDefaultMediumPadding())
        btnWithoutTip.addBorderWithBg(MPTheme.getPrimaryColor(), MPTheme.getWhiteColor(), MPUtility.kDefaultBorderWidth(), MPUtility.kDefaultBorderWidth(), MPUtility.kDefaultBorderWidth(), MPUtility.kDefaultBorderWidth(), customSizeDimens(com.intuit.sdp.R.dimen._3sdp))

        ivLogo.setCustomTextSize(com.intuit.ssp.R.dimen._20ssp)
        ivLogo.text = resources.getString(R.string.icon_no_stop)
        ivLogo.typeface = MPTheme.getFontIcon()
        ivLogo.setTextColor(MPTheme.getPrimaryColor())
        // An elevation above the no-tip button's 3.0 keeps the icon drawn over that button.
        ivLogo.elevation = 10.0f

        /// button pay
        btnPay.setCustomTextSize(com.intuit.ssp.R.dimen._18ssp)
        var btnPayText = localizedString(R.string.pay)
        btnPayText += " " + orderTotal.getAmountWithCurrency()
        btnPay.text = btnPayText
        btnPay.gravity = Gravity.CENTER
        btnPay.isAllCaps = false
        btnPay.typeface = MPTheme.getBoldFont()
        btnPay.setTextColor(MPTheme.getWhiteColor())
        btnPay.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnPay.backgroundTintList = ColorStateList.valueOf(MPTheme.getPrimaryColor())
        btnPay.cornerRadius = customSizeDimens(com.intuit.sdp.R.dimen._3sdp).toInt()
        // Debounced, so one tap sends one result; a nil or zero tip is reported as no tip rather
        // than as a 0.0 tip.
        btnPay.setClickWithDebounce {
            if (tipAmount.isNilOrZero()) {
                listeners.onNoTip()
            } else {
                listeners.onTipSelected(tipAmount, tipSurcharge)
            }
        }

        btnWithoutTip.setClickWithDebounce {
            listeners.onNoTip()
        }

    }

    /**
     * Places every child with absolute layout params taken from this view's own layoutParams, so
     * those must already hold a concrete width and height. measure(0, 0) uses an unspecified spec
     * to get each view's natural size. Because updateAmountsWithUi calls this again after each
     * change, each pass resets currentY and rebuilds the tip grid.
     */
    fun setFrameOfActivityView() {
        val viewWidth = this.layoutParams.width
        val viewHeight = this.layoutParams.height

        vwTopBar.measure(0, 0)
        btnWithoutTip.measure(0, 0)
        ivLogo.measure(0, 0)

        vwTopBar.setLayoutParams(MPUtility.getConstraintLayoutParam(0, 0, viewWidth, vwTopBar.getRequiredHeight()))
        vwTopBar.setFrameOfView()

        val topPadding = this.vwTopBar.getRequiredHeight()

        // The scroll view starts under the header and takes the remaining height.
        scrollView.setLayoutParams(MPUtility.getConstraintLayoutParam(0, topPadding, viewWidth, viewHeight - vwTopBar.getRequiredHeight()))

        contentView.setLayoutParams(MPUtility.getFrameLayoutParam(0, 0, viewWidth, viewHeight - vwTopBar.getRequiredHeight()))

        this.tvOrderTotalTxt.measure(0, 0)
        tvOrderTotal.measure(0, 0)
        btnPay.measure(0, 0)
        tvAdjustedValue.measure(0, 0)
        tvAdjustedTxt.measure(0, 0)
        tvEnteredValue.measure(0, 0)
        tvEnteredTxt.measure(0, 0)

        // Reset so repeated layout passes do not keep adding to the previous offset.
        this.currentY = 0
        if (this.tvOrderTotal.visibility == View.VISIBLE) {
            this.tvOrderTotal.setLayoutParams(MPUtility.getConstraintLayoutParam(0, currentY, viewWidth, this.tvOrderTotal.measuredHeight + MPUtility.kDefaultInternalMediumPadding()))
            this.currentY += this.tvOrderTotal.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
            this.tvOrderTotalTxt.setLayoutParams(MPUtility.getConstraintLayoutParam(0, currentY, viewWidth, this.tvOrderTotalTxt.measuredHeight))
            this.currentY += this.tvOrderTotalTxt.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        } else {
            // With the order total hidden, only a top margin comes before the tip grid.
            this.currentY += MPUtility.kDefaultMediumPadding()
        }

        // Builds the grid from currentY and moves currentY below it.
        createPreDefinedTips()
        this.currentY += MPUtility.kDefaultInternalSmallPadding()
        // The tip label sits on its own row; the entered value and the adjusted views share the
        // next row.
        this.tvEnteredTxt.setLayoutParams(MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), currentY, this.tvEnteredTxt.measuredWidth, this.tvEnteredTxt.measuredHeight))
        this.currentY += this.tvEnteredTxt.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
        if (this.tvAdjustedTxt.visibility == View.VISIBLE) {
            // Right-aligns the adjusted label against the content's right padding.
            val leftPadding = viewWidth - tvAdjustedTxt.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
            this.tvAdjustedTxt.setLayoutParams(MPUtility.getConstraintLayoutParam(leftPadding, currentY, this.tvAdjustedTxt.measuredWidth, this.tvAdjustedTxt.measuredHeight))
        }
        // The value spans the full width minus both side paddings; its gravity is START once a tip
        // has been applied.
        this.tvEnteredValue.setLayoutParams(MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(), currentY, viewWidth - MPUtility.kDefaultInternalMediumPadding() * 2, this.tvEnteredValue.measuredHeight))
        if (this.tvAdjustedValue.visibility == View.VISIBLE) {
            val leftPadding = viewWidth - tvAdjustedValue.measuredWidth - MPUtility.kDefaultInternalMediumPadding()
            // Right-aligned on the same row, sized from tvEnteredValue's measurement.
            this.tvAdjustedValue.setLayoutParams(MPUtility.getConstraintLayoutParam(leftPadding, currentY, this.tvEnteredValue.measuredWidth, this.tvEnteredValue.measuredHeight))
        }

        this.currentY += this.tvEnteredValue.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        // x position from MPUtility.centerOrigin for a pay button as wide as the view minus both
        // side paddings.
        val leftPadding = MPUtility.centerOrigin(viewWidth, viewWidth - MPUtility.kDefaultSidePadding() * 2)

        this.btnPay.setLayoutParams(MPUtility.getConstraintLayoutParam(leftPadding, currentY, viewWidth - MPUtility.kDefaultSidePadding() * 2, this.btnPay.measuredHeight))
        this.currentY += this.btnPay.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
        val leftPadding1 = MPUtility.centerOrigin(viewWidth, this.btnWithoutTip.measuredWidth)

        this.btnWithoutTip.setLayoutParams(MPUtility.getConstraintLayoutParam(leftPadding1, currentY, this.btnWithoutTip.measuredWidth, this.btnWithoutTip.measuredHeight))
        val leftPadding2 = leftPadding1 + MPUtility.kDefaultInternalSmallPadding() * 2
        // Vertical position comes from btnWithoutTip and ivLogo via MPUtility.centerOriginByViewV,
        // with x just inside the button's left edge.
        val topPadding2 = MPUtility.centerOriginByViewV(btnWithoutTip, ivLogo)
        this.ivLogo.setLayoutParams(MPUtility.getConstraintLayoutParam(leftPadding2, topPadding2, this.ivLogo.measuredWidth, this.ivLogo.measuredHeight))


    }


    /**
     * Stores the tip and computes its surcharge, which is zero for payment type 2 or reward pay.
     * It shows tip plus surcharge and adds them to orderTotal in the pay text, then lays the view
     * out again. Example: orderTotal 50.00, tip 5.00 and surcharge 0.15 show 5.15 and "Pay 55.15".
     */
    private fun updateAmountsWithUi(tip: Double) {

        tvEnteredValue.gravity = Gravity.START
        tvEnteredTxt.show()
        tvEnteredValue.text = tip.getAmountWithCurrency()

        tipAmount = tip

        // For a zero or negative tip, the surcharge is cleared and the pay text returns to
        // orderTotal; tvEnteredValue keeps the plain tip text set above.
        if (tip > 0) {
            if ((payReqObj.getGatewayPaymentype() != null && payReqObj.getGatewayPaymentype() == 2) || MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                tipSurcharge = 0.0
            } else {
                tipSurcharge = MPCommonFunctions.getSurchargeTipAmount(tipAmount, gatewayID)
            }
            val updatedTipAmount = tipAmount + tipSurcharge

            if (tipSurcharge > 0 && !MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                tvAdjustedValue.text = updatedTipAmount.getAmountWithCurrency()
            } else {
                tvAdjustedValue.text = ""
            }

            tvEnteredValue.text = updatedTipAmount.getAmountWithCurrency()

            // Under reward pay tipSurcharge was set to 0.0 above, so both branches give the same
            // total in that case.
            var updatedBtnTotal = if (!MPCommonFunctions.isRewardPayEnabled(gatewayID)) {
                orderTotal + updatedTipAmount
            } else {
                orderTotal + tipAmount
            }
            btnPay.text = localizedString(R.string.pay) + " " + updatedBtnTotal.getAmountWithCurrency()
        } else {

            tipSurcharge = 0.0
            val paybtnTxt = localizedString(R.string.pay) + " " + orderTotal.getAmountWithCurrency()

            btnPay.text = paybtnTxt

        }

        // A full layout pass is needed because the tip label was just shown and the new texts
        // change measured sizes; it also rebuilds the tip buttons.
        this.setFrameOfActivityView()

    }

    /**
     * Lays tip buttons out three per row. Each is (width minus four small paddings) / 3 wide, with
     * integer division, and columns start one small padding apart. Example: width 1000 and small
     * padding 10 give 320-wide buttons at x 10, 340 and 670. Old buttons are removed first, so
     * repeated layout passes do not stack duplicates.
     */
    private fun createPreDefinedTips() {

        if (aryTipBtns.isNotEmpty()) {
            for (view: View in aryTipBtns) {
                this.contentView.removeView(view)
            }
        }

        aryTipBtns.clear()

        var addPadding = 0
        // Read from this view's layoutParams, so the same precondition as setFrameOfActivityView
        // applies.
        var aryViewWidth = this.layoutParams.width - (MPUtility.kDefaultInternalSmallPadding() * 2) * 2

        aryViewWidth /= 3
        // addPadding is the current row's top; it starts at the grid's top.
        addPadding = this.currentY
        var bigPadding = MPUtility.kDefaultInternalSmallPadding()


        for (i: Int in dataArray.indices) {

            val tipObj = dataArray[i]
            val tvTip = MaterialTextView(ctx)
            tvTip.typeface = MPTheme.getMediumFont()
            tvTip.text = tipObj.tipLabel
            tvTip.gravity = Gravity.CENTER
            tvTip.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
            tvTip.setPadding(0, MPUtility.kDefaultMediumPadding(), 0, MPUtility.kDefaultMediumPadding())
            tvTip.tag = i
            tvTip.measure(0, 0)

            // three tips per row
            when {
                (((i + 1) % 3) != 0) -> {

                    tvTip.setLayoutParams(MPUtility.getConstraintLayoutParam(bigPadding, addPadding, aryViewWidth, tvTip.measuredHeight))
                    if (i == dataArray.size - 1) { // this is for margin when amount 1 or 2
                        addPadding += tvTip.measuredHeight
                    }
                    bigPadding += (aryViewWidth + MPUtility.kDefaultInternalSmallPadding())
                }

                else -> { //((i + 1) % 3) == 0

                    // Third column ends the row: the next row starts one button height plus a
                    // small padding lower, and x returns to the first column.
                    tvTip.setLayoutParams(MPUtility.getConstraintLayoutParam(bigPadding, addPadding, aryViewWidth, tvTip.measuredHeight))
                    currentY += (tvTip.measuredHeight + MPUtility.kDefaultInternalMediumPadding())
                    addPadding += (tvTip.measuredHeight + MPUtility.kDefaultInternalSmallPadding())
                    bigPadding = MPUtility.kDefaultInternalSmallPadding()
                }
            }
            tvTip.isAllCaps = false
            // Restores the highlight from currentPos, so a selection survives the rebuild that
            // follows each update.
            if (currentPos == i) {
                tvTip.addBorderWithBg(MPTheme.getPrimaryColor(), MPTheme.getPrimaryColor(), radius = customSizeDimens(com.intuit.sdp.R.dimen._3sdp))
                tvTip.setTextColor(MPTheme.getWhiteColor())
            } else {
                val borderWidth = MPUtility.kDefaultBorderWidth()
                tvTip.addBorderWithBg(MPTheme.getPrimaryColor(), MPTheme.getWhiteColor(), borderWidth, borderWidth, borderWidth, borderWidth, customSizeDimens(com.intuit.sdp.R.dimen._3sdp))
                tvTip.setTextColor(MPTheme.getPrimaryColor())

            }

            // The tag holds the button's index; an unparsable tag falls back to index 0. The tap
            // is handled by this view's own onPreTipSelect, not by the outer listeners.
            tvTip.setOnClickListener {
                val clickedPos: Int? = tvTip.tag.toString().toIntOrNull()
                currentPos = clickedPos ?: 0
                refreshSelectedPosition(currentPos)
                onPreTipSelect(dataArray[currentPos])
            }

            aryTipBtns.add(tvTip)
            contentView.addView(tvTip)

        }
        // Example: with four tips, row one holds indices 0 to 2 and index 3 starts row two;
        // because it is last, its height is added, and the grid ends a medium padding below it.
        // With no tips, currentY just gains the medium padding.
        currentY = addPadding + MPUtility.kDefaultMediumPadding()

    }


    /**
     * Repaints every tip button, filling the one whose tag equals position and outlining the rest;
     * -1 outlines all.
     */
    private fun refreshSelectedPosition(position: Int) {
        currentPos = position
        for (view: MaterialTextView in aryTipBtns) {
            if (view.tag.toString().toInt() == currentPos) {
                view.addBorderWithBg(MPTheme.getPrimaryColor(), MPTheme.getPrimaryColor(), radius = customSizeDimens(com.intuit.sdp.R.dimen._3sdp))
                view.setTextColor(MPTheme.getWhiteColor())
            } else {
                val borderWidth = MPUtility.kDefaultBorderWidth()
                view.addBorderWithBg(MPTheme.getPrimaryColor(), MPTheme.getWhiteColor(), borderWidth, borderWidth, borderWidth, borderWidth, customSizeDimens(com.intuit.sdp.R.dimen._3sdp))
                view.setTextColor(MPTheme.getPrimaryColor())
            }
        }
    }


    ///////////// call backs  /////////////////

    override fun onCloseDialog() {

    }

    /**
     * A custom option (isCustom == 1) clears the tip and its display, leaves "Pay" without an
     * amount, and opens a number pad with this view as listener, so the result arrives in
     * onAmountEnter. Otherwise "AMT" applies value as a fixed tip and "PCT" as a percentage of
     * amountWithoutTax. Any other tipType changes nothing.
     */
    override fun onPreTipSelect(cbPredefinedTips: MPPredefinedTipDM) {
        if (cbPredefinedTips.isCustom != null && cbPredefinedTips.isCustom == 1) {
            btnPay.text = localizedString(R.string.pay)
            tipAmount = 0.0
            tipSurcharge = 0.0

            tvEnteredValue.text = ""
            tvEnteredTxt.setEnabled(false)
            tvEnteredTxt.setClickable(true)
            tvAdjustedValue.text = ""
            tvAdjustedTxt.visibility = View.INVISIBLE

            MPDialogManager.showAmountEnterDialog(
                title = localizedString(R.string.enter_tip_percent), listener = this,

                    padType = CBEnums.MPAmountPadType.NUMBER
            )
        } else {

            if (cbPredefinedTips.tipType == "AMT") {
                updateAmountsWithUi(cbPredefinedTips.value ?: 0.0)

            } else if (cbPredefinedTips.tipType == "PCT") {
                // Rounded to two decimals; for example 18 on 42.50 gives 7.65.
                val updatedTipAmount = ((amountWithoutTax * (cbPredefinedTips.value ?: 0.0)) / 100).roundTo2Decimal()
                updateAmountsWithUi(updatedTipAmount)
            }
        }
    }

    /**
     * Treats the argument as a percentage of amountWithoutTax without rounding, unlike the PCT
     * branch; for example 15 on 33.33 passes 4.9995.
     */
    override fun onTipAmountEnter(tipAmount: Double) {

        updateAmountsWithUi((amountWithoutTax * tipAmount) / 100)
    }

    /**
     * Clears the grid highlight, then treats the whole number from the amount pad as a percentage
     * of amountWithoutTax; for example 20 on 47.50 gives a 9.5 tip.
     */
    override fun onAmountEnter(amount: Int) {
        currentPos = -1
        refreshSelectedPosition(currentPos)

        val tipAmount = (amountWithoutTax * amount) / 100
        updateAmountsWithUi(tipAmount)
    }


}
