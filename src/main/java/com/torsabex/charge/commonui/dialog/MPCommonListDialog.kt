/*
 * Shows a full-screen dialog that lists strings, can mark one of them as preselected, and reports
 * the user's choice. It passes itself as both the item listener and the top-bar listener of
 * MPCommonListDialogView, so row taps and close taps reach it first. A row tap closes the dialog
 * after a short delay and then calls the caller's listener with the position. In onCreate the
 * frame is built, made the content view, given the list view, and only then sized.
 */
package com.torsabex.charge.commonui.dialog

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard

class MPCommonListDialog(
    private val list: List<String>,
    private val title: String,
    private val selectedItemPosition: Int = -1,
    private val ctx: Activity,
    private val listener: CommonListeners
) : MPBaseFullDialog(ctx), CommonListeners, MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    private var contentView: MPCommonListDialogView? = null

    private var mainLayout: FrameLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(getContext())

        contentView = MPCommonListDialogView(
            list, title,
            selectedItemPosition,
            ctx, this, this
        )

        // mainLayout is assigned just above, so this non-null assertion holds, and the list view
        // is added only after the frame has become the dialog content.
        setContentView(mainLayout!!)
        mainLayout?.addView(contentView)

        setFrameOfView()
    }

    private fun setFrameOfView() {
        // Uses the frame's measured size, or 0 when the frame is null.
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(
            0,
            0,
            mainLayout?.measuredWidth ?: 0,
            mainLayout?.measuredHeight ?: 0
        )

        contentView?.setFrameOfActivityView()
    }

    override fun onItemSelect(position: Int, text: String) {
        // Short delay so the selected state is visible before the dialog closes
        Handler(Looper.getMainLooper()).postDelayed({
            dismiss()
            // Dismiss runs first, so the caller's handler runs with the dialog already closed. The
            // position is the value that identifies the choice.
            listener.onItemSelect(position, "")
        }, 100)
    }

    override fun onCloseDialog() {
        // Hides any soft keyboard through the owning activity before the dialog is dismissed.
        ctx.hideKeyboard()
        dismiss()
    }
}
