/*
 * Starts a QR payment for an existing invoice: it closes the manual-or-QR sheet, reloads the order
 * by ID for the current location, puts any current order and customer on hold, installs the
 * reloaded order, closes the bottom sheet and calls onQRClick with manual entry off.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBOrder

internal class ManualOrQRViewFromInvoiceQrAction(
    private val manualQRSheetState: (Boolean) -> Unit,
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        manualQRSheetState(false)

        val orderFromDB = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.getLocationID())

        MPAddOrderManager.getCurrentOrder()?.let { MPAddOrderManager.setOrderOnHold(it) }
        // resetOnPreviousOrder is set only when a customer was present to hold.
        MPAddOrderManager.getCurrentCustomer()?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.resetOnPreviousOrder = true
        }
        MPAddOrderManager.setCurrentOrder(orderFromDB)
        modalBottomSheetState(false)

        MPPaymentManager.enableManualEntry = false
        listener?.onQRClick()
    }
}
