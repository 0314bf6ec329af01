package com.torsabex.charge.views.newcharge

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

/**
 * Handler for pagination items: clears the search list when loading from
 * the start, then appends the loaded items.
 */
internal class PaginationItemsHandler(
    private val offSet: Int,
    private val searchItemsList: MutableList<Pair<MPItemDM, CBItem>>
) : (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit {
    override fun invoke(pairs: ArrayList<Pair<MPItemDM, CBItem>>) {
        // An offset of zero or below starts a new search, so old results are dropped; a positive
        // offset appends the next page.
        if (offSet <= 0) {
            searchItemsList.clear()
        }
        searchItemsList.addAll(pairs)
    }
}
