/*
 * Dismiss action for the picker sheet: ignores the index and passes false to hide the sheet.
 */
package com.torsabex.charge.commonui

class ImageSelectDismissAction(private val modalBottomSheetState: (Boolean)->Unit):
    ((Int) -> Unit) {
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
    }
}
