/*
 * Shows a full-screen dialog that hosts a terminal screen view inside a common background frame.
 * onCreate builds the frame, attaches the view, sizes it, then asks the view on the main looper to
 * load its terminal list. The view's completion callback dismisses the dialog before invoking the
 * listener.
 */
package com.torsabex.charge.dialogs.terminal

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommon1TopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.views.terminal.MPTerminalScreenView

class MPTerminalDialog(private val ctx:Context, private val listener: () -> Unit): MPBaseFullDialog(ctx),
    CatalogueListener,
    MPCommon1TopBar.MPCommonTopBarListener{

    private var mainLayout: FrameLayout? = null
    private var contentView: MPTerminalScreenView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The third argument lets this dialog receive the view's close, menu and back events
        // through the interfaces it implements.
        contentView = MPTerminalScreenView(ctx, null, this, {
            dismiss()
            listener()
        })
        setContentView(mainLayout!!)
        mainLayout?.addView(contentView)

        setFrameOfView()
        // Load the terminal list after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            contentView?.getTerminalList()
        }, 100)
    }

    private fun setFrameOfView() {
        // These sizes come from the frame's last measurement, so they are 0 if it has not been
        // measured yet.
        val screenWidth = mainLayout?.measuredWidth ?: 0
        val screenHeight = mainLayout?.measuredHeight ?: 0
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(0, 0, screenWidth, screenHeight)
        contentView?.setFrameOfActivityView()
    }

    /**
     * The close, menu and back handlers only dismiss and do not invoke the listener.
     */
    override fun onCloseDialog() {
        dismiss()
    }

    override fun onMenuClicked() {
        dismiss()
    }

    override fun onBackClicked() {
        dismiss()
    }
}
