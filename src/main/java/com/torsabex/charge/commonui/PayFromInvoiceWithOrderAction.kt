/*
 * Reopens an invoice's order for payment through the manual callback. It reloads the order by ID
 * and location, parks the active order and customer, makes the order current, closes the sheet and
 * calls onManualClick with an argument of 2. Unlike the manual action, it neither checks the
 * gateway nor changes enableManualEntry or a card view.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceWithOrderAction(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        val orderByOrderID: CBOrder? =
            CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.locationID)
        // Put the current order and customer on hold before switching to the invoice's order
        val currentOrder: CBOrder? = MPAddOrderManager.currentOrder
        if (currentOrder != null) {
            MPAddOrderManager.orderOnHold = currentOrder
        }
        val currentCustomer: CBCustomer? = MPAddOrderManager.currentCustomer
        if (currentCustomer != null) {
            MPAddOrderManager.customerOnHold = currentCustomer
            MPAddOrderManager.resetOnPreviousOrder = true
        }
        MPAddOrderManager.setCurrentOrder(orderByOrderID)
        modalBottomSheetState(false)
        // Passes 2, whereas the manual action calls onManualClick with no argument.
        listener?.onManualClick(2)
    }
}
