/*
 * Click callback that clears the temporary tendered and change amounts held in MPUtility, then
 * asks the listener to pay the pending order by its ID.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.MPOrderPayment

internal class TransactionDetailsPayAction(
    private val listener: CatalogueListener,
    private val order: MPOrderPayment
) :
    () -> Unit {
    override fun invoke() {
        // Each done amount is zeroed only when its temporary amount is already exactly 0.00. A
        // nonzero temporary leaves its done amount untouched before both temporaries are reset.
        if (MPUtility.tempTenderedAmount.value == 0.00)
            MPUtility.tempDoneTenderedAmount.value = 0.00
        if (MPUtility.tempChangeAmount.value == 0.00)
            MPUtility.tempDoneChangeAmount.value = 0.00

        MPUtility.tempTenderedAmount.value = 0.00
        MPUtility.tempChangeAmount.value = 0.00
        listener.onPayPendingOrder(order.order.orderID)
    }
}
