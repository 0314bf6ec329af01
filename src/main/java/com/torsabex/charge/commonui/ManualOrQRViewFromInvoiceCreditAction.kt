/*
 * Starts a credit payment for an existing invoice: it closes the manual-or-QR sheet, reloads the
 * order for the current location, puts any current order and customer on hold, makes the reloaded
 * order current, then closes the bottom sheet and notifies the listener with manual entry off.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBOrder

internal class ManualOrQRViewFromInvoiceCreditAction(
    private val manualQRSheetState: (Boolean) -> Unit,
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        manualQRSheetState(false)

        val orderFromDB = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.getLocationID())

        // The hold happens before setCurrentOrder, so the in-progress order is kept rather than
        // overwritten.
        MPAddOrderManager.getCurrentOrder()?.let { MPAddOrderManager.setOrderOnHold(it) }
        MPAddOrderManager.getCurrentCustomer()?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.resetOnPreviousOrder = true
        }
        MPAddOrderManager.setCurrentOrder(orderFromDB)
        modalBottomSheetState(false)

        MPPaymentManager.enableManualEntry = false
        listener?.onCreditClick()
    }
}
