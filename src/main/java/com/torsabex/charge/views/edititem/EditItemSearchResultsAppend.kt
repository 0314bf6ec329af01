/*
 * Appends each fetched item pair to the list given at construction. Unlike the load variant, it
 * returns nothing.
 */
package com.torsabex.charge.views.edititem

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class EditItemSearchResultsAppend(private val data: ArrayList<Pair<MPItemDM, CBItem>>) :
    (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit {

    override fun invoke(dataGetAll: ArrayList<Pair<MPItemDM, CBItem>>) {
        data.addAll(dataGetAll)
    }
}
