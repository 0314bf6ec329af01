/*
 * Builds the refund close-option dialog in code: a top bar, a description text and two full-width
 * buttons, one to close the order and one to keep it open. The constructor creates, styles and
 * wires every child, and each button click is forwarded to its constructor lambda. Children are
 * positioned by hand in setFrameOfActivityView, which needs this view's layoutParams to be
 * assigned first. It stacks the top bar, the close button, the open button and then the
 * description from top to bottom, each one's top taken from the bottom of the one above.
 */
package com.torsabex.charge.dialogs.refund.closeoption

import android.content.Context
import android.content.res.ColorStateList

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPRefundCloseOptionDialogView(
    private var ctx: Context,
    private val listenerOpenOrder: () -> Unit,
    private val listenerCloseOrder: () -> Unit,
    private val topBarListener : MPCommonDialogTopBar.MPCommonTopBarDialogListener
): MPBaseView(ctx) {

    private lateinit var vwTopBar : MPCommonDialogTopBar
    private lateinit var btnCloseOrder : MaterialButton
    private lateinit var btnOpenOrder : MaterialButton
    private lateinit var tvDesc : MaterialTextView

    /**
     * All children exist and are styled once construction ends, but nothing is positioned until
     * setFrameOfActivityView is called.
     */
    init {
        initializeAllView()
    }

    private fun initializeAllView() {
        vwTopBar = MPCommonDialogTopBar(this.ctx,topBarListener)
        addView(vwTopBar)
        // The order of addView calls does not set the vertical order on screen; each child's
        // position comes from the layout params assigned in setFrameOfActivityView.
        btnCloseOrder = MaterialButton(this.ctx)
        btnOpenOrder = MaterialButton(this.ctx)
        tvDesc = MaterialTextView(this.ctx)
        addView(tvDesc)
        addView(btnCloseOrder)
        addView(btnOpenOrder)
        setBackgroundColor(MPTheme.whiteColor)
        designActivityView()

        btnCloseOrder.setOnClickListener {
            listenerCloseOrder()
        }
        btnOpenOrder.setOnClickListener {
            listenerOpenOrder()
        }
        // Lets this view take focus, in touch mode as well.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun designActivityView(){
        vwTopBar.setTitleForHeader(ctx.getString(R.string.refund_order))
        tvDesc.text = localizedString(R.string.use_this_option_to_pay_another_payment)
        tvDesc.typeface = MPTheme.mediumFont
        tvDesc.setTextColor(MPTheme.darkGrayColor)
        tvDesc.setCustomTextSize(com.intuit.ssp.R.dimen._13ssp)
        tvDesc.setPadding(MPUtility.kDefaultInternalMediumPadding(),0,MPUtility.kDefaultInternalMediumPadding(),0)

        btnCloseOrder.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        btnCloseOrder.setTextColor(MPTheme.whiteColor)
        btnCloseOrder.typeface = MPTheme.mediumFont
        btnCloseOrder.text = resources.getString(R.string.close_this_order)
        // Turning off all caps keeps the string resource's own casing.
        btnCloseOrder.isAllCaps = false
        // Zero insets drop MaterialButton's default space above and below its background, so the
        // measured height used for stacking matches the visible button.
        btnCloseOrder.insetBottom = 0
        btnCloseOrder.insetTop = 0
        btnCloseOrder.backgroundTintList = ColorStateList.valueOf(MPTheme.redColor)
        btnCloseOrder.setPadding(MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding())

        btnOpenOrder.setCustomTextSize(com.intuit.ssp.R.dimen._14ssp)
        btnOpenOrder.setTextColor(MPTheme.whiteColor)
        btnOpenOrder.typeface = MPTheme.mediumFont
        btnOpenOrder.text = resources.getString(R.string.keep_order_open)
        btnOpenOrder.isAllCaps = false
        btnOpenOrder.insetBottom = 0
        btnOpenOrder.insetTop = 0
        btnOpenOrder.backgroundTintList = ColorStateList.valueOf(MPTheme.colorGreen)
        btnOpenOrder.setPadding(MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding(),MPUtility.kDefaultInternalMediumPadding())
    }

    /**
     * This view's layoutParams must already be set, because its width sizes every child.
     */
    fun setFrameOfActivityView(){
        var mLeft = 0
        val mTop = 0
        val mWidth = layoutParams.width
        val mHeight = layoutParams.height

        //region TopBar
        vwTopBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // The top bar uses its own requiredHeight rather than a measured height, and
        // setFrameOfView then lays out its contents.
        vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(mLeft,mTop,mWidth,vwTopBar.requiredHeight)
        vwTopBar.setFrameOfView()
        //endregion

        //region CloseOrder
        val cancelTop = vwTopBar.requiredHeight + (MPUtility.kDefaultSidePadding() * 2)
        btnCloseOrder.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
        // The button is inset by the internal padding on both sides, so its width is mWidth minus
        // twice that padding.
        btnCloseOrder.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            cancelTop,mWidth- (MPUtility.kDefaultInternalMediumPadding() * 2),
            btnCloseOrder.measuredHeight
        )
        //endregion

        //region KeepOrder
        val creditCardTop = cancelTop + btnCloseOrder.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        btnOpenOrder.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
        btnOpenOrder.layoutParams = MPUtility.getConstraintLayoutParam(
            MPUtility.kDefaultInternalMediumPadding(),
            creditCardTop,mWidth- (MPUtility.kDefaultInternalMediumPadding() * 2),
            btnOpenOrder.measuredHeight
        )
        //endregion

        //region setDesc
        val descTop = creditCardTop + btnOpenOrder.measuredHeight + MPUtility.kDefaultInternalMediumPadding()
        tvDesc.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED)
        tvDesc.invalidate()
        tvDesc.layoutParams = MPUtility.getConstraintLayoutParam(mLeft, descTop,mWidth)
        //endregion
    }
}
