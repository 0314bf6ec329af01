/*
 * Shows a tax-selection screen for the current order: a top bar, the order total, a label, a list
 * of cached tax classes and a Continue button, all created in code and placed by hand. Setup reads
 * the check balance, picks the first tax class flagged as default, and computes the displayed
 * total. The list adapter is given this view as its TaxListener, so picking a row recomputes the
 * total and reruns the layout. Layout must run after the view's layoutParams hold its final width
 * and height. Continue hands the current selection to the outer listener.
 */
package com.torsabex.charge.dialogs.tax

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.addRippleEffect
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.model.cbmodels.CBTaxClass
import com.torsabex.charge.utils.MPTheme

/**
 * Two TaxListeners are in play: the outer listener receives the final choice from Continue and is
 * also passed to the top bar, while this view receives row picks from the adapter.
 */
class MPTaxView(var paymentType: CBEnums.MPOrderPayType, var ctx: Context, private val listener: TaxListener) : MPBaseView(ctx), TaxListener {

    private lateinit var vwTopBar: MPTaxTopBar
    private lateinit var tvOrderTotal: AppCompatTextView
    private lateinit var rvTax: RecyclerView
    private lateinit var btnContinue: AppCompatTextView
    private lateinit var tvSelectDefaultTxt : AppCompatTextView
    private lateinit var tvTotalTaxTxt : AppCompatTextView
    /**
     * Stays -1 when no tax class is flagged default; the adapter receives it as the initial
     * selection.
     */
    private var selectedIndex = -1
    private var selectedTax: CBTaxClass? = null
    private var requestedAmount = 0.0
    /**
     * The balance with tax removed, which is the base every tax rate is applied to.
     */
    private var amountWithoutTax = 0.0

    /**
     * The views must exist before initAmount, because updateAmountUI writes into them.
     */
    init {
        initializeAllView()
        initAmount()
    }

    /**
     * Layout is rerun because the total text, and so its measured width and centered position, may
     * change.
     */
    override fun onTaxSelect(objTax: CBTaxClass?) {
        selectedTax = objTax
        updateAmountUI()
        setFrameOfActivityView()
    }

    /**
     * Both !! calls throw if there is no current check or no cached tax list.
     */
    private fun initAmount() {
        requestedAmount = MPAddOrderManager.getCurrentCheckBalance()
        amountWithoutTax = MPCommonFunctions.getCalculatedAmountWithoutTax(MPAddOrderManager.getCurrentCheck()!!, requestedAmount)
        selectedIndex = MPCacheManager.getAryTaxClass()!!.indexOfFirst {
            it.isDefault() == 1
        }
        // With no default, selectedTax stays null and updateAmountUI applies a zero rate.
        if (selectedIndex >= 0) {
            selectedTax = MPCacheManager.getAryTaxClass()!![selectedIndex]
        }
        updateAmountUI()
    }

    private fun initializeAllView() {
        vwTopBar = MPTaxTopBar(ctx,listener)
        addView(vwTopBar)

        tvOrderTotal = AppCompatTextView(ctx)
        addView(tvOrderTotal)

        rvTax = RecyclerView(ctx)
        addView(rvTax)

        tvTotalTaxTxt = AppCompatTextView(ctx)
        addView(tvTotalTaxTxt)

        tvSelectDefaultTxt = AppCompatTextView(ctx)
        addView(tvSelectDefaultTxt)

        btnContinue = AppCompatTextView(ctx)
        addView(btnContinue)

        setBackgroundColor(MPTheme.getOffWhiteColor())
        designActivityView()
    }

    private fun designActivityView() {

        vwTopBar.setTitleForHeader("")

        tvSelectDefaultTxt.setCustomTextSize(R.dimen._9ssp)
        tvSelectDefaultTxt.text = resources.getString(com.torsabex.charge.R.string.select_default_tax)
        tvSelectDefaultTxt.setTypeface(MPTheme.getMediumFont())
        tvSelectDefaultTxt.setTextColor(MPTheme.getDarkColor())

        tvOrderTotal.setCustomTextSize(R.dimen._25ssp)
        // This runs before initAmount, so requestedAmount is still 0.0 here; updateAmountUI
        // replaces the text once the amounts are set.
        tvOrderTotal.text = requestedAmount.getAmountWithCurrency()
        tvOrderTotal.setTypeface(MPTheme.getBoldFont())
        tvOrderTotal.setTextColor(MPTheme.getDarkColor())
        tvOrderTotal.gravity = Gravity.CENTER
        tvOrderTotal.setBackgroundColor(MPTheme.getColorLightBG())

        tvTotalTaxTxt.setCustomTextSize(R.dimen._9ssp)
        tvTotalTaxTxt.text = resources.getString(com.torsabex.charge.R.string.total_with_tax)
        tvTotalTaxTxt.setTypeface(MPTheme.getMediumFont())
        tvTotalTaxTxt.gravity = Gravity.CENTER
        tvTotalTaxTxt.setTextColor(MPTheme.getDarkColor())

        btnContinue.setCustomTextSize(R.dimen._10ssp)
        btnContinue.text = ctx.getString(com.torsabex.charge.R.string.continue_txt)
        btnContinue.gravity = Gravity.CENTER
        btnContinue.isAllCaps = false
        btnContinue.setTypeface(MPTheme.getBoldFont())
        btnContinue.setTextColor(MPTheme.getWhiteColor())
        btnContinue.setPadding(0, MPUtility.kDefaultInternalMediumPadding(), 0, MPUtility.kDefaultInternalMediumPadding())
        btnContinue.addRippleEffect(MPTheme.getWhiteColor(), MPTheme.getPrimaryColor())
        // Sends whatever is selected at click time, which may be null.
        btnContinue.setOnClickListener {
            listener.onTaxSelect(selectedTax)
        }
    }

    /**
     * measure(0, 0) asks each child for its unconstrained size. Children are stacked from the top,
     * the button is pinned to the bottom, and the list takes the gap between them.
     */
    fun setFrameOfActivityView() {
        val fullWidth = layoutParams.width
        val fullHeight = layoutParams.height

        vwTopBar.measure(0, 0)
        btnContinue.measure(0, 0)
        tvOrderTotal.measure(0,0)
        tvTotalTaxTxt.measure(0,0)
        tvSelectDefaultTxt.measure(0,0)

        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(0, 0, fullWidth, vwTopBar.getRequiredHeight())
        vwTopBar.setFrameOfView()

        btnContinue.layoutParams = MPUtility.getConstraintLayoutParam(0, fullHeight - btnContinue.measuredHeight, fullWidth, btnContinue.measuredHeight)

        var currentTopOrigin: Int = vwTopBar.getRequiredHeight() + MPUtility.kDefaultSidePadding()
        tvOrderTotal.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(fullWidth,tvOrderTotal.measuredWidth),currentTopOrigin ,tvOrderTotal.measuredWidth, tvOrderTotal.measuredHeight)

        currentTopOrigin += tvOrderTotal.measuredHeight + MPUtility.kDefaultInternalSmallPadding()/3
        tvTotalTaxTxt.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.centerOrigin(fullWidth,tvTotalTaxTxt.measuredWidth),currentTopOrigin ,tvTotalTaxTxt.measuredWidth, tvTotalTaxTxt.measuredHeight)

        currentTopOrigin += tvTotalTaxTxt.measuredHeight + MPUtility.kDefaultInternalMediumPadding()

        tvSelectDefaultTxt.layoutParams = MPUtility.getConstraintLayoutParam(MPUtility.kDefaultInternalMediumPadding(),currentTopOrigin ,tvSelectDefaultTxt.measuredWidth, tvSelectDefaultTxt.measuredHeight)

        currentTopOrigin += tvSelectDefaultTxt.measuredHeight + MPUtility.kDefaultInternalSmallPadding()

        // Example: with fullHeight 1000, currentTopOrigin 400 and a button height of 100, the list
        // is 500 high.
        rvTax.layoutParams = MPUtility.getConstraintLayoutParam(0, currentTopOrigin, fullWidth, fullHeight - currentTopOrigin - btnContinue.measuredHeight)

        // Safe to reach on every layout pass, since the adapter is attached only once.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The guard keeps repeated layouts from adding item decorations again or resetting the
        // list's selection.
        if (rvTax.adapter == null) {
            rvTax.isNestedScrollingEnabled = false
            // If the cache is null, no adapter is attached and a later layout pass tries again.
            MPCacheManager.getAryTaxClass()?.let {
                rvTax.addItemDecoration(MPTaxAdapter.MPTaxAdapterVerticalDecorator(ctx.sizeInDP(1f)))
                rvTax.layoutManager = LinearLayoutManager(ctx)
                rvTax.adapter = MPTaxAdapter(it, selectedIndex,this)
            }
        }
    }

    /**
     * Example: amountWithoutTax 100.0 with a rate of 8.25 gives taxAmount 8.25 and a total of
     * 108.25, before any card surcharge.
     */
    private fun updateAmountUI() {

        var tax = selectedTax?.getTaxValue() ?: 0.0

        var taxAmount = roundTo2Decimal(amountWithoutTax * tax/100)

        var totalAmount= amountWithoutTax + taxAmount
        // Card payments carry a surcharge, based on the amount before or after tax
        if (paymentType == CBEnums.MPOrderPayType.CREDIT_CARD || paymentType == CBEnums.MPOrderPayType.DEBIT_CARD || paymentType == CBEnums.MPOrderPayType.EBT) {
            var surchargeAmount = 0.0
            // The surcharge base is either the pre-tax amount or the taxed total, depending on
            // this setting.
            if (MPCommonFunctions.isNonCashWithoutTax()) {
                surchargeAmount = MPCommonFunctions.getSurchargeAmount(MPPaymentGatewayManager.getCreditPaymentGateway()?.gatewayID ?: "", amountWithoutTax)
            } else {
                surchargeAmount = MPCommonFunctions.getSurchargeAmount(MPPaymentGatewayManager.getCreditPaymentGateway()?.gatewayID ?: "", totalAmount)
            }
            totalAmount += surchargeAmount
        }

        // The label follows the rounded tax, so a rate that rounds the tax to 0.00 shows the
        // without-tax text.
        if (taxAmount >0.0) {
            tvTotalTaxTxt.text = ctx.getString(com.torsabex.charge.R.string.total_with_tax)
        }
        else{
            tvTotalTaxTxt.text = ctx.getString(com.torsabex.charge.R.string.total_without_tax)
        }
        // The shown total includes tax and, for card and EBT payments, the surcharge.
        tvOrderTotal.text = totalAmount.getAmountWithCurrency()
    }
}
