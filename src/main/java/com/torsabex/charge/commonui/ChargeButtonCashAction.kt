/*
 * Handles the cash option by closing the bottom sheet, clearing the entered price and then telling
 * the listener, if there is one, that cash was picked.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener

internal class ChargeButtonCashAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        // An empty string clears the amount field, so the next charge starts blank.
        mutablePrice.value = ""
        listener?.onCashClick()
    }
}
