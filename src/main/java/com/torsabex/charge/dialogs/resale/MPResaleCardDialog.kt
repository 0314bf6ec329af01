/*
 * A full-screen dialog that hosts MPResaleCardDialogView and reports a choice through callback: a
 * selected card model, or null when the top bar's close is used. In onCreate the dialog sets the
 * frame as its content, sizes the content view to the frame's measured size and frames its
 * children. It then posts the content's default data load to the main looper with a 100 ms delay.
 */
package com.torsabex.charge.dialogs.resale

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.MPUtility

class MPResaleCardDialog(private val ctx : Context, private val callback: (MPResaleCardCell.MPResaleCardCellDM?) -> Unit) : MPBaseFullDialog(ctx),
    MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var contentView : MPResaleCardDialogView
    private lateinit var mainLayout : FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // On selection, the keyboard is hidden and the dialog dismissed before the caller's
        // callback receives the model.
        contentView = MPResaleCardDialogView(ctx, this, callback =  { model: MPResaleCardCell.MPResaleCardCellDM ->
            hideKeyboard(ctx)
            dismiss()
            callback(model)
        })
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
    }

    private fun setFrameOfView() {
        val targetWidth = mainLayout.measuredWidth
        val targetHeight = mainLayout.measuredHeight
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, targetWidth, targetHeight)
        (contentView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        contentView.setFrameForViews()
        // The data load runs as a later main-thread message, 100 ms after the content view has
        // been framed.
        Handler(Looper.getMainLooper()).postDelayed({
            contentView.loadDefaultCartDataIfCustomerExit()
        }, 100)
    }

    /**
     * On close, the callback gets null before dismiss runs, which is the reverse of the selection
     * path.
     */
    override fun onCloseDialog() {
        hideKeyboard(ctx)
        callback(null)
        dismiss()
    }


}
