/*
 * Handles the manual option by closing the sheet, clearing the price and calling the listener's
 * manual callback with the value 2.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener

internal class ChargeButtonManualAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        mutablePrice.value = ""
        // Passes 2, while the manual entry action calls the same callback with no argument.
        listener?.onManualClick(2)
    }
}
