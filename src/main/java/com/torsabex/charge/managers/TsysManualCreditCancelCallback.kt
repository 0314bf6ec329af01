/*
 * Zeroes the entered amount, then refreshes the pay screen's tendered amount.
 */
package com.torsabex.charge.managers

val TsysManualCreditCancelCallback: () -> Unit = {
    MPPaymentManager.setEnteredAmount(0.0)
    MPPaymentManager.refreshPayScreenTenderedAmount()
}
