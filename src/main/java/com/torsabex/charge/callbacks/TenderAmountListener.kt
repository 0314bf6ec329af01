/*
 * Tender dialog callbacks; both methods default to no-ops for implementers.
 */
package com.torsabex.charge.callbacks

interface TenderAmountListener {
    fun onCloseDialog(){}
    fun onTenderedAmount(changeAmount: Double, tenderedAmount: Double, splitPaymentDividend: Int) {}
}
