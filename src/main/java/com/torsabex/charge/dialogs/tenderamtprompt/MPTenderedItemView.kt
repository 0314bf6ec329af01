/*
 * Shows one tender option as a rounded, primary-colored label and turns a tap into an amount for
 * the MPAmountViewListener. Fixed options report their stored amount directly. Custom opens an
 * amount entry dialog with this view as its AmountListener, and onAmountEnter then forwards the
 * typed value to the same listener.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.content.Context
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.addCornerRadius
import com.torsabex.charge.helpers.addSimpleBorder
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.sizeInDP
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.sale.MPAmountPadView

class MPTenderedItemView(val ctx: Context, val amountListener: MPAmountPadView.MPAmountViewListener): MPBaseView(ctx) ,
    AmountListener {

    lateinit var tvTitle: MaterialTextView

    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        tvTitle = MaterialTextView(ctx)
        addView(tvTitle)
        designActivityView()
    }

    fun designActivityView() {
        tvTitle.setCustomTextSize(R.dimen._13ssp)
        tvTitle.setTextColor(MPTheme.whiteColor)
        tvTitle.typeface = MPTheme.mediumFont
        tvTitle.gravity = Gravity.CENTER
        tvTitle.addCornerRadius(MPTheme.primaryColor,customSizeDimens(com.intuit.sdp.R.dimen._10sdp))
        tvTitle.setPadding(MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding())
        this.setPadding(MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding())
        this.addSimpleBorder(MPTheme.borderGrayColor,0,0,0,ctx.sizeInDP(1f))

    }

    /**
     * Called back by the dialog that a Custom item opens.
     */
    override fun onAmountEnter(amount: Double) {
        amountListener.onAmountSelect(amount)
    }

    fun setFrameOfActivityView() {
        // For example, a phoneWidth of 1080 and padding of 20 give a curW of 1040 and a label
        // width of 1000, which leaves room for the padding on both the row and the label.
        val curW = phoneWidth - MPUtility.kDefaultInternalMediumPadding() * 2
        tvTitle.measure(0,0)
        tvTitle.invalidate()
        tvTitle.layoutParams = MPUtility.getConstraintLayoutParam(0,0,curW - MPUtility.kDefaultInternalMediumPadding() * 2)
    }

    fun setDataForView(item: TenderedAmountDM) {
        // Only types 0 and 1 set the text, so any other type keeps the previous text and does
        // nothing on tap.
        if (item.type == 0){
            if (item.amountType == 0) {
                tvTitle.text = item.amount.getAmountWithCurrency()
            }
            else if (item.amountType == 1) {
                // The label shows fromAnyToInt's result plus a percent sign, but a tap still
                // reports the raw amount, so 15.0 is passed on as 15.0.
                tvTitle.text = "${item.amount.fromAnyToInt()}%"
            }
        }
        else if (item.type == 1) {
            tvTitle.text = "Custom"
        }
        // Each call replaces the previous click listener, so a reused view acts only on its latest
        // item.
        tvTitle.setOnClickListener {
            if (item.type == 0)
                amountListener.onAmountSelect(item.amount)
            else if (item.type == 1) {
                MPDialogManager.showAmountEnterDialog("Tender","Enter Custom Amount",this,
                    CBEnums.MPAmountPadType.NUMBERDECIMAL)
            }
        }
        // Runs last so the label is sized after its new text.
        setFrameOfActivityView()
    }
}
