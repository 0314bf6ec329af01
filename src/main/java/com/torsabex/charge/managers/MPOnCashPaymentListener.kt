/*
 * Answers the cash confirmation dialog: Yes performs the cash payment, and No zeroes the entered
 * amount and refreshes the tendered amount on the pay screen.
 */
package com.torsabex.charge.managers

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.model.MPPaymentRequestObject

internal class MPOnCashPaymentListener(
    private val payObject:MPPaymentRequestObject
) : CommonListeners {
    override fun onPositive() {
        MPPaymentManager.performCashPayment( payObject)
    }
    override fun onNegative() {
        MPPaymentManager.enteredAmount = 0.0
        MPPaymentManager.refreshPayScreenTenderedAmount()
    }
}
