/*
 * Deletes the current order from the database, its checks first when present, then resets it in
 * MPAddOrderManager; with no current order nothing happens.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager

object DeleteTabAfterLastItemOnPositive : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val currentOrder = MPAddOrderManager.currentOrder
        if (currentOrder != null) {
            val checkList = currentOrder.checkList
            if (checkList != null)
                CouchbaseDBHelper.deleteCheckListItem(checkList = checkList)
            // The order is deleted even when checkList is null.
            CouchbaseDBHelper.deleteOrder(order = currentOrder)
            // reset current order
            MPAddOrderManager.removeCurrentOrder(endedOrderprocess = true)
        }
    }
}
