/*
 * Shows an MPOpenItemDialogView inside a common background frame layout. The dialog also acts as
 * that view's catalogue and top-bar listener. The content is sized to the frame's measured size
 * only after the frame has been laid out, either right away or on its first layout change. An item
 * update dismisses the dialog and then passes the new object on to the outer listener, while a
 * close from the top bar only dismisses it.
 */
package com.torsabex.charge.dialogs.openitem

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPOpenItemDM

class MPOpenItemDialog(
    private val model: MPOpenItemDM,
    private val ctx: Activity,
    private val listener: CatalogueListener
) : MPBaseFullDialog(ctx), CatalogueListener,
    MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    /* Local Variable */
    private var mainLayout: FrameLayout? = null
    /**
     * Null until onCreate builds it, so setFrameOfView uses safe calls.
     */
    private var contentView: MPOpenItemDialogView? = null

    /* Main Methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* MainLayout */
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)

        /* ContentView */
        contentView = MPOpenItemDialogView(model, ctx, this, this)

        /* SetView */
        setContentView(mainLayout!!)

        /* Add ContentView */
        mainLayout?.addView(contentView)

        /* Invoke Frame Related Task after layout */
        mainLayout?.let { mainLayout ->
            if (mainLayout.isLaidOut && !mainLayout.isLayoutRequested) {
                // A finished layout with no pending request means the measured sizes can already
                // be read.
                setFrameOfView()
            } else {
                // Otherwise the frame setup waits until the layout pass gives the frame its size.
                mainLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself, so the frame setup runs only once and not
                        // on every later layout change.
                        view.removeOnLayoutChangeListener(this)
                        setFrameOfView()
                    }
                })
            }
        }
    }

    /* Set Frame of View */
    private fun setFrameOfView() {
        /* All Details of mainLayout Frame According to different Object */
        val mainWidth = mainLayout?.measuredWidth ?: 0
        // If mainLayout is null, the width and height fall back to 0.
        val mainHeight = mainLayout?.measuredHeight ?: 0

        /* Set ContentView frame */
        contentView?.layoutParams = MPUtility.getFrameLayoutParam(0, 0, mainWidth, mainHeight)
        // The content's layout params are set first, and then it arranges its own children.
        contentView?.setFrameOfActivityView()
    }

    /* Catalogue Listener Methods */
    override fun onOpenItemUpdate(newObj: MPOpenItemDM) {
        // The dialog is dismissed before the update is forwarded to the outer listener.
        dismiss()
        listener.onOpenItemUpdate(newObj)
    }

    /* Common Top Bar Dialog Listener */
    override fun onCloseDialog() {
        dismiss()
    }
}
