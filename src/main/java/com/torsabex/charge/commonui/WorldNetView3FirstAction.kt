/*
 * Handles the first WorldNet choice without loading an order. It calls both sheet callbacks with
 * false, hides the card, and clears the price text to an empty string. It then reports manual
 * choice 1 to the listener if one is set.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener

class WorldNetView3FirstAction(
    private val worldNetSheetState: (Boolean) -> Unit,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val cardVisible: MutableState<Boolean>,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        worldNetSheetState(false)
        modalBottomSheetState(false)
        cardVisible.value = false
        mutablePrice.value = ""
        listener?.onManualClick(1)
    }
}
