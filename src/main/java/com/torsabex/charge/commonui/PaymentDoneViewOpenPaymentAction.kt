/*
 * Sets the openPaymentScreen flag first, then sends a back press to the top activity if one
 * exists.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

object PaymentDoneViewOpenPaymentAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
        MPUtility.openPaymentScreen = true
        MPUtility.topActivity?.onBackPressed()
    }
}
