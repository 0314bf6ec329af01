/*
 * A top-bar listener that dismisses the given bottom-sheet dialog when the bar reports a close.
 */
package com.torsabex.charge.views.customerdetails

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torsabex.charge.commonui.MPCommonDialogTopBar

class DateTimeViewListener(private val dialog: BottomSheetDialog) : MPCommonDialogTopBar.MPCommonTopBarDialogListener{
    override fun onCloseDialog() {
        dialog.dismiss()

    }

}
