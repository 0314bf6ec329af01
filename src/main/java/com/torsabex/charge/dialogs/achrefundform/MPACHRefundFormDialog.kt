/*
 * Shows a full-screen dialog that asks for a bank account holder name, routing number and account
 * number for an ACH refund. onCreate builds a common background frame, adds the form view into it
 * and sizes the form to the frame's measured size. When the form hands back its three values, the
 * dialog dismisses itself and then passes them to the caller's listener. Closing from the top bar
 * only dismisses, so the listener is not called.
 */
package com.torsabex.charge.dialogs.achrefundform

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility

/**
 *  this class is dialog to asks bank user info from user for ACH refund process.
 */

@SuppressLint("ViewConstructor")
class MPACHRefundFormDialog(val ctx: Activity, private val listener: ((String, String, String) -> Unit)) : MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    private lateinit var contentView: MPACHRefundFormDialogView
    private lateinit var mainLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        // The callback dismisses before calling the listener, so the caller's code runs with this
        // dialog already closed.
        contentView = MPACHRefundFormDialogView(ctx, this) { holderName, rountingNum, accNum ->
            this.dismiss()

            this.listener(holderName, rountingNum, accNum)
        }
        setContentView(mainLayout)
        mainLayout.addView(contentView)

        this.setFrameOfView()
    }

    /**
     * Places the form at the frame's top-left corner, using the frame's measured width and height,
     * then lets the form lay out its own children.
     */
    private fun setFrameOfView() {
        val left: Int = 0
        val top: Int = 0
        val width: Int = mainLayout.measuredWidth
        val height: Int = mainLayout.measuredHeight

        contentView.layoutParams = MPUtility.getFrameLayoutParam(
                left, top, width, height)
        contentView.setFrameOfActivityView()
    }

    override fun onCloseDialog() {
        dismiss()
    }
}
