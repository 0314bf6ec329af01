/*
 * Shows the merchant list in a full-screen dialog and reports a pick back to the caller. onCreate
 * builds the frame, then sizes the content once the frame has real measured dimensions. Only after
 * that is the merchant list fetched and handed to the content view. The dialog listens for both a
 * row pick and the top bar's close, and it dismisses itself in either case.
 */
package com.torsabex.charge.dialogs.multimerchant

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
import com.torsabex.charge.managers.MPMerchantManager
import com.torsabex.charge.model.cbmodels.CBMerchantDetail

class MPMultiMerchantDialog(val ctx: Context, val listener: CommonListeners) :
    MPBaseFullDialog(ctx), CommonListeners, MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private var mainLayout: FrameLayout? = null
    private var contentView: MPMultiMerchantDialogView? = null
    private var cbMerchantDetailList: ArrayList<CBMerchantDetail>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        contentView = MPMultiMerchantDialogView(ctx, this, this)
        setContentView(mainLayout!!)
        mainLayout?.addView(contentView)
        mainLayout?.let {
            // Sizing needs measured dimensions, which are zero before the first layout, so the
            // work waits for a one-shot layout listener.
            if (it.isLaidOut && !it.isLayoutRequested) {
                setFrameOfView()
            } else {
                // Wait for the first layout pass, then lay out once
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first so later layout changes don't resize
                        // and refetch again.
                        view.removeOnLayoutChangeListener(this)
                        setFrameOfView()
                    }
                })
            }
        }
    }

    private fun setFrameOfView() {
        // If the frame is null, the size falls back to 0 and the content view gets zero size.
        val rootWidth = mainLayout?.measuredWidth ?: 0
        val rootHeight = mainLayout?.measuredHeight ?: 0

        contentView?.layoutParams = MPUtility.getFrameLayoutParam(
            0, 0,
            rootWidth, rootHeight
        )
        contentView?.setFrameOfActivityView()
        getMerchantList()
    }

    override fun onItemSelect(position: Int, text: String) {
        this.dismiss()
        // The picked text is not passed on; the caller gets only the position and an empty string.
        listener.onItemSelect(position, "")

    }

    private fun getMerchantList() {
        MPMerchantManager.getMerchantDMList { arylist, list ->
            cbMerchantDetailList = list
            contentView?.setRecyclerView(arylist)
        }
    }

    override fun onCloseDialog() {
        ctx.hideKeyboard()
        this.dismiss()
    }


}
