/*
 * Starts a credit payment for an invoice. It reloads the invoice's order for the current location,
 * parks the active order and customer, and makes the reloaded order current. It then closes the
 * sheet and any visible card view, clears manual entry and calls the listener's credit callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceCreditAction(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val cardVisble: MutableState<Boolean>,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // The invoice is re-read by ID and location rather than using the passed-in copy; a null
        // result still goes to setCurrentOrder.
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
            // resetOnPreviousOrder is raised only when a customer was parked; a parked order alone
            // does not set it.
            MPAddOrderManager.resetOnPreviousOrder = true
        }
        MPAddOrderManager.setCurrentOrder(orderByOrderID)
        modalBottomSheetState(false)
        if (cardVisble.value) {
            cardVisble.value = false
        }
        MPPaymentManager.enableManualEntry = false
        listener?.onCreditClick()
    }
}
