/*
 * Handles manual entry by closing the sheet and clearing the price, then calling the listener's
 * manual callback with no argument.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener

internal class ChargeButtonManualEntryAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        mutablePrice.value = ""
        // Unlike the gateway action, this path leaves the shared manual-entry flag as it is.
        listener?.onManualClick()
    }
}
