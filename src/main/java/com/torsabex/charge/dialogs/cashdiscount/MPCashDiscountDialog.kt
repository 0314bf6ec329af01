/*
 * Shows a full-screen dialog hosting a cash discount view built from the tendered amount, and
 * reports whether a discount was applied. On creation the content view is placed inside a common
 * background frame. It is sized to that frame once the frame has a measured size, either at once
 * or after the next layout pass, and then its data is refreshed. When the view calls back, the
 * dialog dismisses itself before passing the flag on; onCloseDialog only dismisses and does not
 * call the listener.
 */
package com.torsabex.charge.dialogs.cashdiscount

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility

class MPCashDiscountDialog(private val tenderedAmount: Double?, private val ctx: Context, private val listener: (isApplying: Boolean) -> Unit): MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {
    //region Variables
    private var mainLayout: FrameLayout? = null
    private lateinit var contentView: MPCashDiscountDialogView
    //endregion

    //region Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Dismissing before invoking the listener means the caller's code runs after the dialog
        // has already started closing.
        this.contentView = MPCashDiscountDialogView(ctx, tenderedAmount) {
            isAppliedCashDiscount: Boolean ->
            dismiss()
            listener.invoke(isAppliedCashDiscount)
        }
        setContentView(mainLayout!!)
        this.mainLayout?.addView(contentView)
        
        this.mainLayout?.let {
            // A settled layout means the measured size can be read now; otherwise sizing waits for
            // a layout change so setFrameOfView does not read 0 by 0.
            if (it.isLaidOut && !it.isLayoutRequested) {
                setFrameOfView()
                contentView.refreshDataForScreen()
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?, l: Int, t: Int, r: Int, b: Int,
                        oldL: Int, oldT: Int, oldR: Int, oldB: Int
                    ) {
                        // Removing the listener first makes the sizing and the data refresh run
                        // once, not on every later layout change.
                        view?.removeOnLayoutChangeListener(this)
                        setFrameOfView()
                        contentView.refreshDataForScreen()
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
        // The content fills the frame from origin 0,0; if mainLayout were null both sizes would
        // fall back to 0.
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0,0, width = mainWidth, height = mainHeight)
        contentView.setFrameOfActivityView()
    }
    //endregion

    //region Common Listeners
    override fun onCloseDialog() {
        dismiss()
    }
    //endregion
}
