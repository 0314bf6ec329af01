/*
 * Ignores its Int, passes false to the sheet callback, then opens edit-item with null and 0.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

class AddNewButtonEditItemOption(private val modalBottomSheetState: (Boolean) -> Unit) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
        MPUtility.goToEditItemScreen(null,0)
    }
}
