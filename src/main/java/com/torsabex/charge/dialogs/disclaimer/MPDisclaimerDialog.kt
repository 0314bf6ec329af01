/*
 * Shows a full-screen disclaimer for a payment request, optionally with credit surcharge data, and
 * passes on the user's choice. The dialog listens to both the view's top bar and its positive and
 * negative actions. Each action dismisses the dialog before calling the matching method on the
 * caller's listeners. onCreate builds the background, attaches the view, sizes it and then
 * refreshes its data, in that order.
 */
package com.torsabex.charge.dialogs.disclaimer

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge

class MPDisclaimerDialog(private val transObj: MPPaymentRequestObject, private val data: CBCreditSurcharge? = null, private val ctx: Context, val listeners: CommonListeners): MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener, CommonListeners {

    /**
     * This field is nullable, so sizing falls back to a width and height of 0 when it is unset.
     */
    private var mainLayout: FrameLayout? = null
    private lateinit var contentView: MPDisclaimerDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The dialog itself is passed as the listener rather than the caller's listeners, so that
        // it can dismiss itself before forwarding a choice.
        contentView = MPDisclaimerDialogView(transObj,data,ctx,this)
        setContentView(mainLayout!!)
        mainLayout?.addView(contentView)

        // Set frames of views
        setFrameOfView()

        // Refresh data for screen
        contentView.refreshDataForScreen()
    }

    private fun setFrameOfView() {
        val width = mainLayout?.measuredWidth ?: 0
        val height = mainLayout?.measuredHeight ?: 0

        val params = MPUtility.getFrameLayoutParam(0, 0, width, height)
        contentView.layoutParams = params

        contentView.setFrameOfActivityView()
    }

    /**
     * Closing from the top bar calls neither listener method, so the caller gets no choice.
     */
    override fun onCloseDialog() {
        dismiss()
    }

    override fun onNegative() {
        // The dialog is dismissed before the caller's handler runs.
        dismiss()
        listeners.onNegative()
    }

    override fun onPositive() {
        dismiss()
        listeners.onPositive()
    }
}
