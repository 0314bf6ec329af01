/*
 * Shows the change owed for a cash payment in a small untitled dialog and lets the user confirm or
 * go back. onCreate places an MPCashChangeDialogView on a transparent frame. It then sizes and
 * centres that view with the medium dialog ratios, and finally passes changeAmount to updateUI.
 * The view reports back through CommonListeners. onPositive runs callback and then dismisses.
 * onBackClicked only dismisses, so callback is never invoked on the back path.
 */
package com.torsabex.charge.dialogs.cashchange

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseSmallDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility

class MPCashChangeDialog(
    private val changeAmount:Double,
    private val ctx:Context,
    private val callback: () -> Unit
) : MPBaseSmallDialog(ctx), CommonListeners {
    private lateinit var mainLayout:FrameLayout
    private lateinit var contentView:MPCashChangeDialogView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView = MPCashChangeDialogView(ctx,this)
        // The transparent background replaces the common frame's own background, leaving only the
        // content view visible.
        mainLayout.setBackgroundColor(Color.TRANSPARENT)
        setContentView(mainLayout)
        mainLayout.addView(contentView)

        setFrameOfView()
        // The amount is shown only once the view is attached and framed.
        contentView.updateUI(changeAmount)
    }



    /**
     * Unlike the authnet dialog, the callback runs while this dialog is still showing, and dismiss
     * follows it.
     */
    override fun onPositive() {
        callback()
        dismiss()
    }

    override fun onBackClicked() {
        dismiss()
    }


    private fun setFrameOfView() {
        val dpWidth = mainLayout.measuredWidth
        val dpHeight = mainLayout.measuredHeight

        // The medium ratios give a smaller box than the default ones used by the payment dialog.
        val width = (dpWidth * MPUtility.kDefaultMediumWidthRatioForDialog()).toInt()
        val height = (dpHeight * MPUtility.kDefaultMediumHeightRatioForDialog()).toInt()

        contentView.layoutParams =
            MPUtility.getFrameLayoutParam(0,MPUtility.kDefaultExtraSmallPadding(), width, height)
                .apply {
                    (this as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
                }
        contentView.setFrameOfActivityView()
    }

}
