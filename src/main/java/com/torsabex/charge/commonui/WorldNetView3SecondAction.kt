/*
 * Handles the second WorldNet choice without loading an order. It hides the WorldNet sheet and the
 * card, calls the modal sheet callback with false, and empties the price text. It then passes
 * choice 2 to the listener's onManualClick, if a listener exists.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener

class WorldNetView3SecondAction(
    private val worldNetSheetState: (Boolean) -> Unit,
    private val cardVisible: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        worldNetSheetState(false)
        cardVisible.value = false
        modalBottomSheetState(false)
        mutablePrice.value = ""
        listener?.onManualClick(2)
    }
}
