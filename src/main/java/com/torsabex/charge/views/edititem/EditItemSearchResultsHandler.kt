/*
 * Handles dropdown state like the load-results handler but returns Unit. When expandedCheck is
 * true, non-empty results open the dropdown after a delay unless categorySelect is set. Otherwise
 * the flag resets and the dropdown closes.
 */
package com.torsabex.charge.views.edititem

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class EditItemSearchResultsHandler(private val expandedCheck: Boolean?, private val fragment: EditItemFragment) :
    (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit {

    override fun invoke(data: ArrayList<Pair<MPItemDM, CBItem>>) {
        expandedCheck?.let {
            if (it) {
                if (data.isNotEmpty() && !fragment.categorySelect) {
                    fragment.showDropDownWithDelay()
                } else {
                    fragment.categorySelect = false
                    fragment.dropDownExpanded.value = false
                }
            }
        }
        // This runs whatever expandedCheck is, so the running flag clears and the results are
        // appended even when the dropdown is skipped.
        fragment.apiRunning = false
        fragment.arySuperCategory.addAll(data)
    }
}
