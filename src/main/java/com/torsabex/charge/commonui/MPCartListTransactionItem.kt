/*
 * Draws one label-and-amount row of a cart summary, with the amount rounded to two decimals and
 * shown with a currency. Positions are computed by hand from the screen width:
 * setFrameOfActivityView measures the value text, places it at the right, then fits the title into
 * the width that is left. Styling depends on ChargeEnums.currentCartType, where 1 gives smaller
 * alternate-colored text and a start-aligned title. It also depends on isSelfOrdering, which
 * setDataForItem applies over the base style. Measurement uses the current text, so setDataForItem
 * should run before setFrameOfActivityView.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.intuit.ssp.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.customSizeDimensInt
import com.torsabex.charge.helpers.phoneWidth
import com.torsabex.charge.model.datamodels.MPCartListTransactionViewDM
import com.torsabex.charge.utils.ChargeEnums
import com.torsabex.charge.utils.MPTheme

class MPCartListTransactionItem(private val ctx: Context):
    MPBaseView(ctx){

    /**
     * Runs before the declarations below; the lateinit views keep what it assigns because they
     * have no initializers, while isSelfOrdering's false is assigned only after this block.
     */
    init {
        initializeAllView()
    }

    private lateinit var currentObject : MPCartListTransactionViewDM
    lateinit var tvTitle: MaterialTextView
    private lateinit var tvValue: MaterialTextView
    var isSelfOrdering = false

    private fun initializeAllView(){
        tvTitle = MaterialTextView(ctx).apply {
            this@MPCartListTransactionItem.addView(this)
        }
        tvValue = MaterialTextView(ctx).apply {
            this@MPCartListTransactionItem.addView(this)
        }
        designActivityView()
    }

    fun designActivityView(){

        if(ChargeEnums.currentCartType == 1){
            tvTitle.setCustomTextSize(R.dimen._11ssp)
            tvTitle.setTextColor(MPTheme.selfOrderingAlternate)
            tvValue.setCustomTextSize(R.dimen._11ssp)
            tvValue.setTextColor(MPTheme.selfOrderingAlternate)

        }else{
            tvTitle.setCustomTextSize(R.dimen._13ssp)
            tvTitle.setTextColor(MPTheme.darkGrayColor)
            tvValue.setCustomTextSize(R.dimen._13ssp)
            tvValue.setTextColor(MPTheme.darkColor)
        }
        tvTitle.typeface = MPTheme.mediumFont
        tvValue.typeface = MPTheme.mediumFont
        tvTitle.gravity = Gravity.CENTER

    }

    fun setFrameOfActivityView(){

        var currentWidth = (phoneWidth - com.intuit.sdp.R.dimen._15sdp.customSizeDimensInt())

        tvValue.apply {
            measure(0, 0)
            invalidate()

            // Example: screen 1080 minus _15sdp of 40 gives 1040, and a value measuring 200 starts
            // at x 840 for cart type 0; other types also subtract the medium padding, for example
            // 24, giving 816.
            currentWidth -= if(ChargeEnums.currentCartType == 0) measuredWidth else measuredWidth + MPUtility.kDefaultInternalMediumPadding()
            layoutParams = MPUtility.getConstraintLayoutParam(currentWidth, 0, measuredWidth, measuredHeight)
        }

        // Left edge of the value view; the title ends right here
        val valueStart = currentWidth

        // The title width is valueStart minus the medium padding minus a quarter of the small
        // padding; with 840, 24 and 16 that gives 840 - 24 - 4 = 812.
        currentWidth -= MPUtility.kDefaultInternalMediumPadding()

        currentWidth -= (MPUtility.kDefaultInternalSmallPadding() / 4)

        tvTitle.apply {

            // An AT_MOST width spec caps the title at currentWidth, so long text wraps instead of
            // running into the value.
            measure(
                MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // For types other than 1 the x offset is valueStart - currentWidth, for example 840 -
            // 812 = 28, so the title's right end lands exactly on valueStart; type 1 starts it at
            // 0.
            layoutParams = MPUtility.getConstraintLayoutParam(if(ChargeEnums.currentCartType == 1) 0 else valueStart - currentWidth, 0, currentWidth)

            measure(
                MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // END puts short titles right against the amount, while type 1 keeps them at the left
            // edge.
            gravity = if(ChargeEnums.currentCartType == 1) Gravity.START else Gravity.END
        }

    }

    fun setDataForItem(obj: MPCartListTransactionViewDM) {
        currentObject = obj
        // The colon and trailing spaces separate label and amount; self-ordering mode replaces
        // this text below.
        tvTitle.text = "${obj.prefixText}:   "
        tvValue.text = obj.amount.roundTo2Decimal().getAmountWithCurrency()

        // These settings override the sizes, fonts and title color from designActivityView
        // whatever the cart type.
        if(isSelfOrdering){
            tvTitle.apply {
                typeface = MPTheme.mediumFont
                setTextColor(MPTheme.darkColor)
            }
            tvValue.apply {
                typeface = MPTheme.semiBoldFont
            }
            tvTitle.setCustomTextSize(R.dimen._13ssp)
            tvValue.setCustomTextSize(R.dimen._14ssp)
            // In self-ordering mode the title shows prefixText without the colon.
            tvTitle.text = obj.prefixText
        }

    }


}
