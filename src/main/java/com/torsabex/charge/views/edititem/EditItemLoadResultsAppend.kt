/*
 * A function object that appends each fetched item pair to the list given at construction. It
 * returns addAll's result, which is true when the list changed.
 */
package com.torsabex.charge.views.edititem

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class EditItemLoadResultsAppend(private val data: ArrayList<Pair<MPItemDM, CBItem>>) :
    (ArrayList<Pair<MPItemDM, CBItem>>) -> Boolean {

    override fun invoke(dataGetAll: ArrayList<Pair<MPItemDM, CBItem>>): Boolean {
        return data.addAll(dataGetAll)
    }
}
