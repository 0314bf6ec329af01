/*
 * Maps the positive and negative dialog buttons onto one completion, passing true and false
 * respectively.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.callbacks.CommonListeners

internal class CashPaymentAlertListener(private val completion: (Boolean) -> Unit) :
    CommonListeners {
    override fun onPositive() {
        completion.invoke(true)
    }

    override fun onNegative() {
        completion.invoke(false)
    }
}
