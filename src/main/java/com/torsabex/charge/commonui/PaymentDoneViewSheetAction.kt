/*
 * Calls the sheet callback with true whenever invoked; the Int argument is unused.
 */
package com.torsabex.charge.commonui

class PaymentDoneViewSheetAction(private val modalBottomSheetState: (Boolean) -> Unit) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        modalBottomSheetState(true)
    }
}
