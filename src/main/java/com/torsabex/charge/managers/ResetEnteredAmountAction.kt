/*
 * Zeroes the entered payment amount and refreshes the tendered amount shown on the pay screen.
 */
package com.torsabex.charge.managers

internal object ResetEnteredAmountAction : Function0<Unit> {
    override fun invoke() {
        MPPaymentManager.enteredAmount = 0.0
        MPPaymentManager.refreshPayScreenTenderedAmount()
    }
}
