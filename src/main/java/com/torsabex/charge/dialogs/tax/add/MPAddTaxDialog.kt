/*
 * Dialog for adding a tax class. It fills its window with a common frame, hosts MPAddTaxDialogView
 * and passes itself in as that view's TaxListener. The content is sized only once the frame has a
 * measured size. On add, it stores the class through the cache manager, calls getAllTaxClass,
 * tells the outer listener and then dismisses.
 */
package com.torsabex.charge.dialogs.tax.add

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.dialogs.tax.TaxListener
import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPExecutionManager

class MPAddTaxDialog(val ctx:Activity, val listener:TaxListener):Dialog(ctx), TaxListener {

    private lateinit var contentView:MPAddTaxDialogView
    private lateinit var mainLayout:FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(getContext())
        contentView = MPAddTaxDialogView(ctx, this)

        setContentView(mainLayout)
        mainLayout.addView(contentView)

        // The measured size is valid only after a layout pass with nothing pending; otherwise
        // sizing waits for the next layout change.
        if(mainLayout.isLaidOut && !mainLayout.isLayoutRequested)
            setFrameOfView()
        else
            mainLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View?, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int,
                                            p7: Int, p8: Int)
                {
                    // Removing the listener first makes sizing run once, not on every later
                    // relayout.
                    view?.removeOnLayoutChangeListener(this)
                    setFrameOfView()
                }
            })
    }

    private fun setFrameOfView() {
         val sw = mainLayout.measuredWidth
         val sh = mainLayout.measuredHeight
        // The content view is pinned at the origin and given the frame's full measured size.
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0,0, sw, sh)
        contentView.setFrameOfActivityView()
    }

    override fun onTaxAdd(taxClassName: String, taxRate: Double) {
        MPCacheManager.addNewTaxClass(taxClassName, taxRate)
        MPExecutionManager.getAllTaxClass()
        // The outer listener hears about the new class only after the cache update and fetch calls
        // have been made.
        listener.onNewTaxAdded()
        dismiss()
    }

    override fun onCloseDialog() {
        ctx.hideKeyboard()
        dismiss()
    }
}
