/*
 * On a click, reloads the stored order matching the payment's order and location IDs, makes it the
 * current order flagged as coming from a tabled item cell, then opens the payment's transaction
 * details screen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.MPOrderPayment

class TransactionHistoryItemClickListener(private val item: MPOrderPayment) : OnItemClickListener {
    override fun onItemClick() {
        // Runs the interface's default click handling before loading the order.
        super.onItemClick()
        val orderTemp = CouchbaseDBHelper.getOrderByOrderID(
            item.order.orderID, item.order.locationID
        )
        MPAddOrderManager.setCurrentOrder(orderTemp, isComingFromAnyTabledItemCellClick = true)
        MPUtility.goToTransactionDetailsScreen(item)
    }
}
