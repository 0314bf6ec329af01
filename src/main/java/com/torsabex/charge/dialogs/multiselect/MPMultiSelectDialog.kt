/*
 * Full-screen dialog that puts MPMultiSelectDialogView inside a common background FrameLayout and
 * relays the view's events to the caller's listener. The content is given explicit pixel sizes
 * taken from the frame's measured width and height, so framing waits until that frame has been
 * laid out. The done action dismisses the dialog and passes the list on. A single item pick
 * dismisses after a short delay. Closing from the top bar hides the keyboard and dismisses.
 */
package com.torsabex.charge.dialogs.multiselect

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.model.datamodels.MPMultiSelectDM

class MPMultiSelectDialog(private val list: ArrayList<MPMultiSelectDM>, private val title: String, private val titleBtn: String,private val ctx: Context, private val listener: CommonListeners) :
    MPBaseFullDialog(ctx), CommonListeners, MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    private var contentView: MPMultiSelectDialogView? = null
    private var mainLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The dialog is passed twice, as the list/done listener and as the top bar's close
        // listener.
        contentView = MPMultiSelectDialogView(list, title,titleBtn,ctx,this,this)
        setContentView(mainLayout!!)

        mainLayout?.addView(contentView)

        if (mainLayout != null) {
            // Measured sizes are only valid once laid out with no layout pending; otherwise
            // framing waits for the first layout pass.
            if (mainLayout!!.isLaidOut && !mainLayout!!.isLayoutRequested) {
                setFrameOfView()
            } else {
                mainLayout!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        l: Int,
                        t: Int,
                        r: Int,
                        b: Int,
                        oldL: Int,
                        oldT: Int,
                        oldR: Int,
                        oldB: Int,
                    ) {
                        // Unregistering first makes the framing run once, not on every later
                        // layout change.
                        view.removeOnLayoutChangeListener(this)
                        setFrameOfView()
                    }
                })
            }
        }
    }

    private fun setFrameOfView() {
        // A null mainLayout yields a 0 by 0 frame.
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(0,0,mainLayout?.measuredWidth?:0,mainLayout?.measuredHeight?:0)
        contentView?.setFrameOfActivityView()
    }

    override fun onMultiItemSelect(aryModel: ArrayList<MPMultiSelectDM>) {
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        dismiss()
        listener.onMultiItemSelect(aryModel)
    }

    override fun onItemSelect(position: Int, text: String) {
        // Waits 100 ms on the main thread, then forwards the position with an empty string instead
        // of the received text.
        Handler(Looper.getMainLooper()).postDelayed({
            dismiss()
            listener.onItemSelect(position, "")
        }, 100)    }

    override fun onCloseDialog() {
        hideKeyboard(ctx)
        dismiss()
    }
}
