/*
 * Shows a full-screen dialog that hosts a config module view for a settings model and a list of
 * module rows. The content view is placed inside a common background frame and sized to the
 * frame's measured size, either at once if the frame is already laid out or after the first layout
 * change. The dialog passes itself to the view as its CommonListeners. Its onCloseDialog hides the
 * keyboard, informs the outer listener and then dismisses.
 */
package com.torsabex.charge.dialogs.configmodulebased

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.model.datamodels.MPSettingsConfigDM

class MPConfigModuleDialog(private val model: MPSettingsConfigDM, private val list: ArrayList<MPConfigModuleDM>, private val ctx: Context, private val listener: CommonListeners): MPBaseFullDialog(ctx), CommonListeners, MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    //region Variables
    private var mainLayout: FrameLayout? = null
    private var contentView: MPConfigModuleDialogView? = null
    //endregion

    //region Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Passing this dialog as the listener gives the view access to onCloseDialog below.
        this.contentView = MPConfigModuleDialogView(ctx, model,list, this)
        setContentView(mainLayout!!)
        this.mainLayout?.addView(contentView!!)

        this.mainLayout?.let {
            // Sizing waits for a real layout pass unless the frame already has a settled measured
            // size.
            if (it.isLaidOut && !it.isLayoutRequested) {
                setFrameOfView()
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?, l: Int, t: Int, r: Int, b: Int,
                        oldL: Int, oldT: Int, oldR: Int, oldB: Int
                    ) {
                        // One-shot: the listener removes itself so sizing is not repeated on later
                        // layout changes.
                        view?.removeOnLayoutChangeListener(this)
                        setFrameOfView()
                    }
                })
            }
        }
    }
    //endregion

    //region Layout Methods
    private fun setFrameOfView() {
        val mainWidth = mainLayout?.measuredWidth ?: 0
        val mainHeight = mainLayout?.measuredHeight ?: 0
        // Safe calls skip sizing if contentView is still null; otherwise it fills the frame from
        // 0,0.
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(0,0, width = mainWidth, height = mainHeight)
        contentView?.setFrameOfActivityView()
    }
    //endregion

    //region Common Listeners
    override fun onCloseDialog() {
        // The keyboard is hidden and the outer listener is told before the dialog is dismissed.
        ctx.hideKeyboard()
        listener.onCloseDialog()
        dismiss()
    }
    //endregion
}
