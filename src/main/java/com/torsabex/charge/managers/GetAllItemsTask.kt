/*
 * Fetches items from Couchbase by offset, search text and item ID, sorts them, saves them on
 * MPItemManager, appends item-model pairs to the caller's list and finishes on the main thread.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.toLower
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAllItemsTask(
    showLoader: Boolean,
    offset: Int,
    searchTxt: String,
    itemID: String,
    returnArray: ArrayList<Pair<MPItemDM, CBItem>>,
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit
) {
    if (showLoader) {
        withContext(Dispatchers.Main) {
            showRefreshingLoader()
        }
    }

    val aryItems = CouchbaseDBHelper.getAllItems(offset, searchTxt, itemID)
    // Categories first, then by sorting order, then by name
    aryItems.sortWith(compareByDescending<CBItem> { it.isCategory }
        .thenBy { it.sortingOrder }
        .thenBy { it.name.toLower() })

    // The toast only appears for loads without an itemID, so an empty result for a specific item
    // stays silent.
    if (aryItems.isEmpty() && itemID.isEmpty()) {
        withContext(Dispatchers.Main) {
            QMessage.showToast("No Category Found")
        }
    }

    MPItemManager.aryItems = aryItems

    // returnArray is appended to, not cleared, so any earlier pairs stay ahead of these.
    for (item in aryItems) {
        returnArray.add(Pair(MPItemManager.getItemDM(item), item))
    }

    withContext(Dispatchers.Main) {
        if (showLoader) QMessage.hideLoader()
        finishItemsLoad(completionHandler, returnArray)
    }
}
