/*
 * Pays an invoice with a user-defined payment option. It reloads the invoice's order, parks the
 * active order and customer, makes the reloaded order current and closes the sheet, then picks the
 * listener callback from the option's type.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.datamodels.MPPayOptionDM

class PayFromInvoiceUserDefinedAction(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val userDefined: MPPayOptionDM,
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
        // An option typed USER_DEFINED_PAYMENT is passed along to onUserDefinedPaymentClick; every
        // other type calls onUserDefinedClick without the option, so its details do not reach the
        // listener on that path.
        if (userDefined.type == CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT) {
            listener?.onUserDefinedPaymentClick(userDefined)
        } else {
            listener?.onUserDefinedClick()
        }
    }
}
