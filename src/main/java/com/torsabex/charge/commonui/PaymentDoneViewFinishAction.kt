/*
 * Ends the payment: clears the current customer, then the current order, in MPAddOrderManager, and
 * sends a back press to the top activity if present.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPAddOrderManager

object PaymentDoneViewFinishAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
        MPAddOrderManager.removeCurrentCustomer()
        MPAddOrderManager.removeCurrentOrder()
        MPUtility.topActivity?.onBackPressed()
    }
}
