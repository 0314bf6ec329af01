/*
 * Shows a full-screen dialog for editing a list of custom fields and returns the edited list to
 * the caller. onCreate builds a common background frame, places an MPCustomFieldDialogView inside
 * it and sizes that view to the frame. The view reports the list through a callback, which closes
 * the dialog and then passes the list on, while the top-bar close only dismisses.
 */
package com.torsabex.charge.dialogs.customfields

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.torsabex.charge.base.MPBaseFullDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonUI
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPCustomFieldDM

class MPCustomFieldDialog(val ctx: Context, private val arDat: ArrayList<MPCustomFieldDM>, private val listener: (ArrayList<MPCustomFieldDM>) -> Unit): MPBaseFullDialog(ctx), MPCommonDialogTopBar.MPCommonTopBarDialogListener {

    private lateinit var mainLayout: FrameLayout
    private lateinit var contentView: MPCustomFieldDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLayout = MPCommonUI.getDialogFrameLayoutCommonBackgroundView(context)
        // The dialog is dismissed before the caller's listener gets the list, so the listener runs
        // with the dialog already gone.
        contentView = MPCustomFieldDialogView(ctx,arDat,this){arDa ->
            dismiss()
            listener(arDa)
        }
        setContentView(mainLayout)
        mainLayout.addView(contentView)

        // Set frames of views
        setFrameOfView()
    }

    private fun setFrameOfView() {
        val width = mainLayout.measuredWidth
        val height = mainLayout.measuredHeight

        // The content view starts at the frame's top-left corner and takes the frame's measured
        // width and height.
        val params = MPUtility.getFrameLayoutParam(0, 0, width, height)
        contentView.layoutParams = params

        contentView.setFrameOfActivityView()
    }

    override fun onCloseDialog() {
        dismiss()
    }
}
