/*
 * Calls the sheet callback with true on every invocation, ignoring the Int argument.
 */
package com.torsabex.charge.commonui

class PaymentDoneViewDismissSheetAction(private val modalBottomSheetState: (Boolean) -> Unit) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        modalBottomSheetState(true)
    }
}
