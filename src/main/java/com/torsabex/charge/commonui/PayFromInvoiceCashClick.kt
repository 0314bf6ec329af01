/*
 * Click handler that makes an invoice's stored order the current one and hands off to cash
 * payment, first putting any active order and customer on hold.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceCashClick(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {

    override fun invoke() {
        val dbOrder = CouchbaseDBHelper.getOrderByOrderID(order.getOrderID(), MPLocationManager.getLocationID())
        MPAddOrderManager.currentOrder?.let {
            MPAddOrderManager.setOrderOnHold(it)
        }

        // Only a held customer sets the reset flag; an active order with no customer is held
        // without it.
        MPAddOrderManager.currentCustomer?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.setResetOnPreviousOrder(true)
        }
        MPAddOrderManager.setCurrentOrder(dbOrder)
        modalBottomSheetState(false)
        listener?.onCashClick()
    }
}
