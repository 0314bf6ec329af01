/*
 * Same flow as payFromInvoiceCash, but it ends in onCreditClick. It reloads the order by ID, puts
 * any current order and customer on hold and makes the reloaded order current. Then it hides the
 * sheet and notifies the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState

import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

internal suspend fun payFromInvoiceCredit(
    order: CBOrder,
    modalBottomSheetState: ModalBottomSheetState,
    listener: ChargeButtonListener?
) {
    val newOrder = CouchbaseDBHelper.getOrderByOrderID(order.orderID, MPLocationManager.getLocationID())


    //place on hold

    val cbOrder = MPAddOrderManager.currentOrder
    if(cbOrder!=null)MPAddOrderManager.setOrderOnHold(cbOrder)
    val cbCustomer = MPAddOrderManager.currentCustomer
    // The reset flag is set only when a customer was actually put on hold.
    if(cbCustomer!=null){
        MPAddOrderManager.setCustomerOnHold(cbCustomer)
        MPAddOrderManager.setResetOnPreviousOrder(true)
    }

    MPAddOrderManager.setCurrentOrder(newOrder)
    // onCreditClick is reached only after the suspending hide returns.
    modalBottomSheetState.hide()
    listener?.onCreditClick()

}
