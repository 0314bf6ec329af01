/*
 * Positive-button handler for the delete dialog: it marks the item purged with a partial Couchbase
 * update instead of removing the document.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class ItemDeleteListener(
	private val item: Pair<MPItemDM, CBItem>
) : CommonListeners {
	override fun onPositive() {
		val taskValues = HashMap<String, Any?>()
		taskValues["isPurged"] = 1
		val itemId = item.second?.itemID.orEmpty()
		CouchbaseDBHelper.updateCBItemWithPartialData(itemId, taskValues)
		// Back navigation runs after the update call returns, and is skipped when no top activity
		// is set.
		MPUtility.topActivity?.onBackPressed()
	}
}
