/*
 * Deletes the current order from Couchbase, along with its check list when there is one. It then
 * removes the order from MPAddOrderManager. With no current order, nothing happens.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager

internal object DeleteCurrentOrderAction : (Boolean) -> Unit {
    override fun invoke(isDelete: Boolean) {
        val currentOrder = MPAddOrderManager.currentOrder
        if (currentOrder != null) {
            currentOrder.checkList?.let { CouchbaseDBHelper.deleteCheckListItem(it) }
            CouchbaseDBHelper.deleteOrder(currentOrder)
            MPAddOrderManager.removeCurrentOrder(true)
        }
    }
}
