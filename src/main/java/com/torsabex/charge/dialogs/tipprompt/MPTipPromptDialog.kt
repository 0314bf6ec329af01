/*
 * Shows MPTipPromptView full screen inside a common background FrameLayout and relays its tip,
 * no-tip and close events to the caller's listener. Each relayed event first dismisses this
 * dialog. onCreate builds the layout, makes it the content view, adds the tip view, sizes it, then
 * asks it to load predefined tips and lay out its children again.
 */
package com.torsabex.charge.dialogs.tipprompt

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.TipPromptListener
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPPaymentRequestObject

class MPTipPromptDialog(
    private val payReqObj: MPPaymentRequestObject,
    private val ctx: Activity,
    private val gatewayID: String,
    private val listener: TipPromptListener
) : MPBaseFullDialog(ctx) {

    lateinit var mainLayout: FrameLayout
    private var mpTipPromptView: MPTipPromptView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mainLayout is lateinit, so it must be assigned here before setFrameOfView or addView
        // reads it.
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Dismiss the dialog first, then forward the result to the caller's listener.
        mpTipPromptView = MPTipPromptView(payReqObj, ctx, gatewayID, object : TipPromptListener {
            override fun onTipSelected(tipAmount: Double,tipSurcharge: Double) {
                dismiss()
                listener.onTipSelected(tipAmount,tipSurcharge)
            }

            override fun onNoTip() {
                dismiss()
                listener.onNoTip()
            }

            override fun onCloseDialog() {
                dismiss()
                listener.onCloseDialog()
            }
        })

        setContentView(mainLayout)
        mpTipPromptView?.let { mainLayout.addView(it) }

        // Sizing runs after the view is attached so its layoutParams apply inside mainLayout.
        setFrameOfView()
        // Tips load after sizing, and the tip view's frame is recalculated afterwards so the
        // loaded content is laid out.
        mpTipPromptView?.getPredefinedTips()
        mpTipPromptView?.setFrameOfActivityView()
    }

    private fun setFrameOfView() {
        val measuredWidth = mainLayout.measuredWidth
        val measuredHeight = mainLayout.measuredHeight
        // The tip view is placed at origin (0, 0) with the main layout's measured width and
        // height.
        val viewParam = MPUtility.getFrameLayoutParam(0, 0, measuredWidth, measuredHeight)
        mpTipPromptView?.layoutParams = viewParam
        mpTipPromptView?.setFrameOfActivityView()
    }
}
