/*
 * Starts a manual card payment for an invoice, with one gateway-dependent detour: when the manual
 * gateway is WorldNet and ACH is enabled, it only opens the WorldNet sheet and changes no order
 * state. Otherwise it follows the credit action's steps: reload the invoice's order, park the
 * active order and customer, make the reloaded order current, close the sheet and card view. It
 * then turns manual entry on before calling the manual callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceManualAction(
    private val worldNetSheetState: (Boolean) -> Unit,
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val cardVisble: MutableState<Boolean>,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // enableACHPayment must equal exactly 1; any other value takes the else path.
        if (MPPaymentManager.isManualGatewayWorldNet() && MPCommonFunctions.enableACHPayment == 1) {
            worldNetSheetState(true)
        } else {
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
            if (cardVisble.value) {
                cardVisble.value = false
            }
            // Set before onManualClick so the flag is already true when the listener runs.
            MPPaymentManager.enableManualEntry = true
            listener?.onManualClick()
        }
    }
}
