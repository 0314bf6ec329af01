/*
 * Same as option 1 but opens add-category with 2, after passing false to the sheet callback.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

class AddNewButtonCategoryOption2(private val modalBottomSheetState: (Boolean) -> Unit) : (Int) -> Unit{
    override fun invoke(p1: Int) {
        modalBottomSheetState(false)
        MPUtility.goToAddCategoryScreen(null,2)
    }
}
