/*
 * Shows a full-screen refund dialog that hosts an MPRefundTransactionDialogView inside a common
 * background FrameLayout. When the view reports an MPTransactionObject, the dialog closes and then
 * passes the object on to the caller's listener. The top bar's close action only dismisses the
 * dialog.
 */
package com.torsabex.charge.dialogs.refund

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPTransactionObject

class MPRefundDialog(private val ctx: Activity, private val listener: (MPTransactionObject) -> Unit) :
    MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPRefundTransactionDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView =
            MPRefundTransactionDialogView(ctx, { dismiss(); listener(it) }, this)

        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
    }

    /**
     * Sizes the content to the container's measured size, read right after setContentView in
     * onCreate. It lays out the view's frame before setDataForUI fills it with data.
     */
    private fun setFrameOfView() {
        val width: Int = mainLayout.measuredWidth
        val height: Int = mainLayout.measuredHeight
        contentView.layoutParams =
            MPUtility.getFrameLayoutParam(0, 0, width, height)
        contentView.setFrameOfActivityView()
        contentView.setDataForUI()
    }

    override fun onCloseDialog() {
        dismiss()
    }
}
