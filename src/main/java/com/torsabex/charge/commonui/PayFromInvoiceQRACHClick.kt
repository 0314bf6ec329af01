/*
 * Click handler for QRACH payment of an invoice: it reloads the order by its ID and the current
 * location, holds any active order and customer, makes the reloaded order current, closes the
 * bottom sheet and calls onQRACHClick.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceQRACHClick(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // The order is re-read from the database instead of using the constructor's copy.
        val dbOrder = CouchbaseDBHelper.getOrderByOrderID(order.getOrderID(), MPLocationManager.getLocationID())
        MPAddOrderManager.currentOrder?.let {
            MPAddOrderManager.setOrderOnHold(it)
        }

        MPAddOrderManager.currentCustomer?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.setResetOnPreviousOrder(true)
        }
        MPAddOrderManager.setCurrentOrder(dbOrder)
        modalBottomSheetState(false)
        listener?.onQRACHClick()
    }
}
