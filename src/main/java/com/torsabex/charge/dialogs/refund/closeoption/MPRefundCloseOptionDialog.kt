/*
 * Shows a full-screen dialog with three exits for a refund: cancel through the top bar, open the
 * order, or close the order. While the dialog is up, the shared Constants.holdRedirection flag is
 * set to true. Each of the three exits dismisses the dialog, clears the flag and then calls the
 * matching caller callback. The content view is sized to the container only after the container
 * has been laid out.
 */
package com.torsabex.charge.dialogs.refund.closeoption

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBItemNotes

class MPRefundCloseOptionDialog(
    val ctx: Context,
    private val listenerCancel: () -> Unit,
    private val listenerOpenOrder: () -> Unit,
    private val listenerCloseOrder: () -> Unit
) :
    MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPRefundCloseOptionDialogView
    private var reasonList: ArrayList<CBItemNotes>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Both view callbacks dismiss first and reset holdRedirection before calling the caller,
        // so the caller runs with the flag already false.
        contentView =
            MPRefundCloseOptionDialogView(
                ctx,
                {
                    dismiss()
                    Constants.holdRedirection = false
                    listenerOpenOrder()
                }, {
                    dismiss()
                    Constants.holdRedirection = false
                    listenerCloseOrder()
                }, this
            )
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        // Size the content only once the container has been measured
        if (mainLayout.isLaidOut && !mainLayout.isLayoutRequested) {
            setFrameOfView()
        } else {
            mainLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes it fire once, so later layout passes do
                    // not resize the content again.
                    v.removeOnLayoutChangeListener(this)
                    setFrameOfView()
                }
            })
        }
        // The flag is set after setup. onCloseDialog and the two view callbacks are the paths here
        // that set it back to false.
        Constants.holdRedirection = true
    }

    private fun setFrameOfView() {
        val width: Int = mainLayout.measuredWidth
        val height: Int = mainLayout.measuredHeight
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, width, height)
        contentView.setFrameOfActivityView()
    }

    override fun onCloseDialog() {
        dismiss()
        Constants.holdRedirection = false
        listenerCancel()
    }
}
