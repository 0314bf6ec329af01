/*
 * Click handler for manual payment of an invoice; it follows the same hold-then-swap sequence as
 * the cash and QRACH handlers and differs only in calling onManualClick.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceManualClick(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        val dbOrder = CouchbaseDBHelper.getOrderByOrderID(order.getOrderID(), MPLocationManager.getLocationID())
        MPAddOrderManager.currentOrder?.let {
            MPAddOrderManager.setOrderOnHold(it)
        }

        MPAddOrderManager.currentCustomer?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.setResetOnPreviousOrder(true)
        }
        // This comes after the hold steps, which read currentOrder, so the held order is the
        // previous one rather than the invoice's.
        MPAddOrderManager.setCurrentOrder(dbOrder)
        modalBottomSheetState(false)
        listener?.onManualClick()
    }
}
