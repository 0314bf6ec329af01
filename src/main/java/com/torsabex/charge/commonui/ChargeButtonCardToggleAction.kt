/*
 * Serves as a dismiss handler that takes an index and ignores it, closing in two steps: the first
 * call hides the card view, and a later call closes the sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class ChargeButtonCardToggleAction(private val cardVisble: MutableState<Boolean>, private val modalBottomSheetState: (Boolean) -> Unit) :
    (Int) -> Unit {
    override operator fun invoke(index: Int) {
        // When the card view is showing, only that view is hidden and the sheet stays open.
        if (cardVisble.value) {
            cardVisble.value = false
        } else {
            modalBottomSheetState(false)
        }
    }
}
