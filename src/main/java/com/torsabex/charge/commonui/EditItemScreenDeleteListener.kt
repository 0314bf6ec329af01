/*
 * Handles the positive choice of the delete confirmation by flagging the pair's CBItem as purged
 * through a partial Couchbase update, then leaving through the top activity's back press.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

import kotlin.Pair

class EditItemScreenDeleteListener(private val item: Pair<MPItemDM, CBItem?>) : CommonListeners {
    // On confirm: mark the item as purged and leave the screen
    override fun onPositive() {
        val props = HashMap<String, Any>()
        props["isPurged"] = 1
        // When the CBItem is null, an empty ID is passed rather than the update being skipped.
        CouchbaseDBHelper.updateCBItemWithPartialData(item.second?.itemID ?: "", props)
        MPUtility.topActivity?.onBackPressed()
    }
}
