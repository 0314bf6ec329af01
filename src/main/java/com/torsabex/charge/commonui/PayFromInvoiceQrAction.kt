/*
 * Starts a QR payment for an invoice. It reloads the invoice's order by ID and location, parks the
 * active order and customer, makes the reloaded order current, closes the sheet, turns manual
 * entry off and calls the listener's QR callback. Unlike the credit and manual actions, it takes
 * no card-view state, so it leaves that view alone.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceQrAction(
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
        // The hold values are captured before this call, so they keep what was active before the
        // switch.
        MPAddOrderManager.setCurrentOrder(orderByOrderID)
        modalBottomSheetState(false)
        MPPaymentManager.enableManualEntry = false
        listener?.onQRClick()
    }
}
