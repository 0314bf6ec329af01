package com.torsabex.charge.views.newcharge

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

/**
 * Handler for further items: clears the current item list when loading from
 * the start, then appends the loaded items.
 */
internal class FurtherItemsHandler(
    private val offSet: Int,
    private val currentMPItemDMList: MutableList<Pair<MPItemDM, CBItem>>
) : (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit {
    override fun invoke(pairs: ArrayList<Pair<MPItemDM, CBItem>>) {
        // An offset of zero or below is the first page, so existing items are replaced; a positive
        // offset, for example 20, appends.
        if (offSet <= 0) {
            currentMPItemDMList.clear()
        }
        currentMPItemDMList.addAll(pairs)
    }
}
