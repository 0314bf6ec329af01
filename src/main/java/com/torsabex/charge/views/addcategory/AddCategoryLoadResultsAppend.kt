/*
 * Callable that appends loaded item pairs to a shared list and returns addAll's result, which is
 * false for an empty batch.
 */
package com.torsabex.charge.views.addcategory

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class AddCategoryLoadResultsAppend(private val data: MutableList<Pair<MPItemDM, CBItem>>) :
    Function1<ArrayList<Pair<MPItemDM, CBItem>>, Boolean> {
    override fun invoke(it : ArrayList<Pair<MPItemDM, CBItem>>): Boolean {
        return data.addAll(it)
    }
}
