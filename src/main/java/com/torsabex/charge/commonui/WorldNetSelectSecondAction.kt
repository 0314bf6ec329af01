/*
 * Handles the second WorldNet choice for a given order. It hides the WorldNet sheet and the card,
 * then reloads the order from Couchbase using its ID and the current location. The current order
 * and customer are moved to the on-hold fields, the reloaded order becomes current, the modal
 * sheet callback gets false, and the listener, if present, receives onManualClick(2).
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

class WorldNetSelectSecondAction(
    private val worldNetSheetState: (Boolean) -> Unit,
    private val cardVisible: MutableState<Boolean>,
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        worldNetSheetState(false)
        cardVisible.value = false
        val orderOpen = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.locationID)
        // Parking must happen before setCurrentOrder overwrites currentOrder. A null order or
        // customer leaves its on-hold field unchanged, and only a held customer sets
        // resetOnPreviousOrder.
        MPAddOrderManager.currentOrder?.let {
            MPAddOrderManager.orderOnHold = it
        }
        MPAddOrderManager.currentCustomer?.let {
            MPAddOrderManager.customerOnHold = it
            MPAddOrderManager.resetOnPreviousOrder = true
        }
        MPAddOrderManager.setCurrentOrder(orderOpen)
        modalBottomSheetState(false)
        listener?.onManualClick(2)
    }
}
