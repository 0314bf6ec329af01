/*
 * Handles manual card entry for an existing invoice along two paths: with a WorldNet manual
 * gateway and ACH enabled, it swaps to the WorldNet sheet; otherwise it reloads the invoice's
 * order, puts the current order and customer on hold, makes the reloaded order current and hands
 * off to the listener with manual entry on.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBOrder

internal class ManualOrQRViewFromInvoiceManualEntryAction(
    private val manualQRSheetState: (Boolean) -> Unit,
    private val worldNetSheetState: (Boolean) -> Unit,
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // ACH counts as enabled only when the flag equals exactly 1, and on this branch the
        // invoice order is not loaded and the listener is not called.
        if (MPPaymentManager.isManualGatewayWorldNet() && MPCommonFunctions.enableACHPayment == 1) {
            manualQRSheetState(false)
            worldNetSheetState(true)
        } else {
            manualQRSheetState(false)

            val orderFromDB = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.getLocationID())

            MPAddOrderManager.getCurrentOrder()?.let { MPAddOrderManager.setOrderOnHold(it) }
            MPAddOrderManager.getCurrentCustomer()?.let {
                MPAddOrderManager.setCustomerOnHold(it)
                MPAddOrderManager.resetOnPreviousOrder = true
            }

            MPAddOrderManager.setCurrentOrder(orderFromDB)
            modalBottomSheetState(false)

            MPPaymentManager.enableManualEntry = true
            listener?.onManualClick()
        }
    }
}
