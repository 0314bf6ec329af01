/*
 * Sets the sheet state to 2 and opens the bottom sheet, and does not use the index.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState

internal class SheetStateTwoAndOpen(
    private val state: MutableState<Int>,
    private val modalBottomSheetState: Function1<Boolean, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        state.value = 2
        modalBottomSheetState(true)
    }
}
