/*
 * Handles the credit option by closing the sheet and hiding the card view, then clearing the price
 * and manual-entry flag before it tells the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPPaymentManager

internal class ChargeButtonCreditAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val cardVisble: MutableState<Boolean>,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        cardVisble.value = false
        mutablePrice.value = ""
        // The manual gateway action sets this shared flag to true, so credit resets it and always
        // starts with manual entry off.
        MPPaymentManager.enableManualEntry = false
        listener?.onCreditClick()
    }
}
