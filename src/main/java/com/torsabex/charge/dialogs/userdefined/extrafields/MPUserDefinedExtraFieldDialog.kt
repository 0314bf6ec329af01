/*
 * Shows a full-screen dialog that wraps MPUserDefinedExtraFieldDialogView for one user-defined
 * payment. onCreate builds a background frame, adds the view, sizes it and then refreshes its
 * data. When the view reports a selection, the payment goes to disSelectCallback and the dialog
 * closes with the entered amount kept. Closing from the top bar resets that amount first.
 */
package com.torsabex.charge.dialogs.userdefined.extrafields

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

class MPUserDefinedExtraFieldDialog(private val ctx: Context, private val selectedUserDefined: CBUserDefinedPayment, private val disSelectCallback: (CBUserDefinedPayment) -> Unit) : MPBaseFullDialog(ctx), CatalogueListener, MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPUserDefinedExtraFieldDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The view gets a selection lambda that forwards the payment and then closes the dialog,
        // and it gets this dialog as its top-bar listener.
        contentView = MPUserDefinedExtraFieldDialogView(ctx, selectedUserDefined, { selectedUsersDefinedPayment ->
            disSelectCallback(selectedUsersDefinedPayment)
            onCloseDialogg()
        }, this)
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
        contentView.refreshData()
    }

    private fun setFrameOfView() {
        // The content is sized to the frame's current measured width and height.
        val discRectWidth = mainLayout.measuredWidth
        val discRectHeight = mainLayout.measuredHeight
        contentView.layoutParams = MPUtility.getFrameLayoutParam(0, 0, discRectWidth, discRectHeight)
        (contentView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        contentView.setFrameOfActivityView()
    }

    // Closes after a selection without resetting the entered amount.
    private fun onCloseDialogg() {
        MPUtility.hideKeyboard(contentView as View)
        dismiss()
    }

    /**
     * Called through the top-bar listener; it sets the entered amount to 0.0 before hiding the
     * keyboard and dismissing.
     */
    override fun onCloseDialog() {
        MPPaymentManager.setEnteredAmount(0.0)
        MPUtility.hideKeyboard(contentView as View)
        dismiss()
    }

}
