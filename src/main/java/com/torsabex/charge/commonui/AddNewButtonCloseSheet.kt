/*
 * Ignores its Int and only passes false to the sheet callback.
 */
package com.torsabex.charge.commonui

class AddNewButtonCloseSheet(private val modalBottomSheetState: (Boolean) -> Unit) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
    }
}
