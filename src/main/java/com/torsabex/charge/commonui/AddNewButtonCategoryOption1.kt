/*
 * Ignores its Int, passes false to the sheet callback, then opens add-category with 1.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

class AddNewButtonCategoryOption1(private val modalBottomSheetState: (Boolean) -> Unit) : (Int) -> Unit{
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
        MPUtility.goToAddCategoryScreen(null,1)
    }
}
