/*
 * Shows the tender amount prompt as a full dialog around an MPTenderAmount2View, and acts as that
 * view's listener so it can close itself first. onCreate builds the common background frame, sets
 * it as the content and adds the view. It then sizes the view to the frame's measured size. A
 * tendered amount reaches the caller's listener only after dismiss, and a close is not passed on.
 */
package com.torsabex.charge.dialogs.tenderamtprompt

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.TenderAmountListener
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility

class MPTenderAmountDialog(
        private val title: String,
        val ctx: Activity,
        private val listener: TenderAmountListener
) : MPBaseFullDialog(ctx), TenderAmountListener
{

    private var mContentView : MPTenderAmount2View? = null
    lateinit var mainLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainLayout =  MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // Passes this dialog, not the caller's listener, so close and tender events come back here
        // first.
        mContentView = MPTenderAmount2View(title, ctx, this)
        setContentView(mainLayout)

        mainLayout.addView(mContentView)
        setFrameOfView()
    }

    override fun onCloseDialog() {
        dismiss()
    }

    override fun onTenderedAmount(changeAmount: Double, tenderedAmount: Double, splitPaymentDividend: Int) {
        dismiss()
        listener.onTenderedAmount(changeAmount, tenderedAmount, splitPaymentDividend)
    }

    private fun setFrameOfView(){
        val dlgWidth = mainLayout.measuredWidth
        val dlgHeight = mainLayout.measuredHeight
        mContentView?.layoutParams = MPUtility.getFrameLayoutParam(0,0, dlgWidth,dlgHeight)
        mContentView?.setFrameOfActivityView()
    }
}
