/*
 * Shows a full-screen dialog that places an MPUserDefinedDialogView inside a common background
 * frame, sizes it and then asks it to load its data. Selecting or saving a payment in the view
 * passes it to the caller's matching callback and then closes the dialog. Closing hides the
 * keyboard before dismissing.
 */
package com.torsabex.charge.dialogs.userdefined

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBUserDefinedPayment

class MPUserDefinedDialog(
    private val ctx: Context,
    private val disSelectCallback: (CBUserDefinedPayment) -> Unit,
    private val disSaveCallback: (CBUserDefinedPayment) -> Unit
) :
    MPBaseFullDialog(ctx), CatalogueListener,
    MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPUserDefinedDialogView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // Each view callback forwards the payment to the caller first and then closes the dialog,
        // so callers never dismiss it themselves. The dialog is also passed in as the top-bar
        // listener.
        contentView = MPUserDefinedDialogView(ctx, disSelectCallback = {
            disSelectCallback(it)
            onCloseDialog()
        }, disSaveCallback = {
            disSaveCallback(it)
            onCloseDialog()
        }, this)
        setContentView(mainLayout)
        mainLayout.addView(contentView)
        setFrameOfView()
        // Data is fetched only after the view is attached and framed.
        contentView.fetchData()
    }

    private fun setFrameOfView() {
        // The content view takes the frame's measured size at offset 0,0.
        val presentationAreaWidth = mainLayout.measuredWidth
        val presentationAreaHeight = mainLayout.measuredHeight
        contentView.layoutParams =
            MPUtility.getFrameLayoutParam(
                0,
                0,
                presentationAreaWidth,
                presentationAreaHeight
            )

        // 2. Align view to center
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        // 3. Set frame of contentview
        contentView.setFrameOfActivityView()
    }

    override fun onCloseDialog() {
        // The keyboard is hidden before dismiss, while the view is still attached.
        MPUtility.hideKeyboard(contentView)
        this.dismiss()
    }
}
