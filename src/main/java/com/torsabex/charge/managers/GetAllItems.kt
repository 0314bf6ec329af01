/*
 * Fetches one page of items for a given offset, search text and filters on the IO dispatcher,
 * optionally showing the refreshing loader on Main first. The result list is sorted in place, a
 * toast reports an empty result, and the caller's completion handler then receives the list on
 * Main.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAllItems(
    showLoader: Boolean,
    offset: Int,
    searchTxt: String,
    fetchOnlyItems: Boolean = false,
    filterCheck: Int? = 0,
    completionHandler: (ArrayList<Pair<MPItemDM, CBItem>>) -> Unit
) {
    withContext(Dispatchers.IO) {
        if (showLoader)
            withContext(Dispatchers.Main) {
                showRefreshingItemsLoader()
            }
        val aryItems = CouchbaseDBHelper.getAllItemss(
            offset,
            searchTxt,
            fetchOnlyItems,
            filterCheck
        )

        // Sorted in place: categories first, then by name and id
        aryItems.sortWith(compareByDescending<Pair<MPItemDM, CBItem>> { it.first.category }
            .thenBy { it.first.itemName }
            .thenBy { it.first.itemID }
        )
        // An empty result only adds the toast; the handler below is still called with the empty
        // list.
        if (aryItems.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                QMessage.showToast("No items found")
            }
        }
        withContext(Dispatchers.Main) {
            // The loader shown above goes once the items are there.
            if (showLoader) QMessage.hideLoader()
            completionHandler.invoke(aryItems)
        }
    }
}
