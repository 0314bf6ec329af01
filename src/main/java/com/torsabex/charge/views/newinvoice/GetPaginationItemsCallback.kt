/*
 * Receives one page of items for the fragment's list: a first page, at offset zero or below,
 * replaces the list, and later pages are appended.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.Pair

class GetPaginationItemsCallback(
    private val offSet: Int,
    private val fragment: MPInvoiceAddEditFragment,
) : Function1<ArrayList<Pair<MPItemDM, CBItem>>, Unit> {

    override fun invoke(items: ArrayList<Pair<MPItemDM, CBItem>>) {
        if (offSet <= 0)
            fragment.itemsList.clear()
        fragment.itemsList.addAll(items)
    }
}
