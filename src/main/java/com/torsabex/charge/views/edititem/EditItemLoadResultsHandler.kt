/*
 * A function object called with fetched item pairs. It updates the fragment's dropdown state,
 * clears apiRunning, then appends the pairs to arySuperCategory and returns whether that list
 * changed.
 */
package com.torsabex.charge.views.edititem

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class EditItemLoadResultsHandler(private val expandedCheck: Boolean?, private val fragment: EditItemFragment) :
    (ArrayList<Pair<MPItemDM, CBItem>>) -> Boolean {

    override fun invoke(data: ArrayList<Pair<MPItemDM, CBItem>>): Boolean {
        // A null or false expandedCheck leaves the dropdown untouched. When true, empty results or
        // a set categorySelect reset the flag and close the dropdown.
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
        fragment.apiRunning = false
        return fragment.arySuperCategory.addAll(data)
    }
}
