/*
 * A full-screen dialog that hosts an MPTaxView and relays its events to the caller's TaxListener.
 * onCreate builds the background frame, sets it as content and adds the tax view. It sizes that
 * view to the frame once the frame has real measurements, either at once or after its first
 * layout. A selection dismisses the dialog and then passes the chosen tax on, while a close
 * request only dismisses and is not forwarded.
 */
package com.torsabex.charge.dialogs.tax

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBTaxClass

class MPTaxDialog(val ctx: Activity, val paymentType: CBEnums.MPOrderPayType, val listener: TaxListener): MPBaseFullDialog(ctx) {
    lateinit var mainLayout: FrameLayout
    private var mpTaxView: MPTaxView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The wrapper listener lets the dialog dismiss itself before the outer listener sees the
        // selection.
        mpTaxView = MPTaxView(paymentType, ctx, object : TaxListener {
            override fun onCloseDialog() {
                this@MPTaxDialog.dismiss()
            }

            override fun onTaxSelect(cbTaxClass: CBTaxClass?) {
                this@MPTaxDialog.dismiss()
                listener.onTaxSelect(cbTaxClass)
            }

        })
        setContentView(mainLayout)
        mainLayout.addView(mpTaxView)
        // Measured sizes are only valid after a completed layout with none pending; otherwise
        // sizing waits for the first layout pass.
        if (mainLayout.isLaidOut && !mainLayout.isLayoutRequested) {
            this.setFrameOfView()
        } else {
            mainLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed before anything else, so the view is sized only once and not on
                    // every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    this@MPTaxDialog.setFrameOfView()
                }
            })
        }
    }

    private fun setFrameOfView() {
        mpTaxView?.layoutParams = MPUtility.getFrameLayoutParam(0,0,mainLayout.measuredWidth,mainLayout.measuredHeight)
        // Runs after the layout params are set, so the view lays out its children against the
        // frame's full size.
        mpTaxView?.setFrameOfActivityView()
    }
}
