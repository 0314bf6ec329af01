/*
 * Passes the loaded item pairs to the caller's handler, and only afterwards clears
 * MPItemManager.itemsLoading.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal fun finishItemsLoad(
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit,
    itemList: ArrayList<Pair<MPItemDM, CBItem>>
) {
    completionHandler(itemList)
    MPItemManager.itemsLoading = false
}
