/*
 * Handles a dismiss press in two stages: if the card view is showing it only hides it, otherwise
 * it closes the bottom sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

class PayFromInvoiceCardVisibleToggle(
    private val cardVisble: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (cardVisble.value) {
            cardVisble.value = false
        } else {
            modalBottomSheetState(false)
        }
    }
}
