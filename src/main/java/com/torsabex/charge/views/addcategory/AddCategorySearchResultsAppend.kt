/*
 * Callable that appends a batch of search result pairs to the caller's list and discards addAll's
 * changed flag.
 */
package com.torsabex.charge.views.addcategory

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class AddCategorySearchResultsAppend(private val data: MutableList<Pair<MPItemDM, CBItem>>) :
    Function1<ArrayList<Pair<MPItemDM, CBItem>>, Unit> {
    override fun invoke(it : ArrayList<Pair<MPItemDM, CBItem>>) {
        data.addAll(it)
    }
}
