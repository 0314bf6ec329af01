/*
 * Handles the QR ACH option by closing the sheet and clearing the price, then turning manual entry
 * off before telling the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPPaymentManager

internal class ChargeButtonQRACHAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        mutablePrice.value = ""
        // Reset before the callback, since the gateway action may have left this shared flag true.
        MPPaymentManager.enableManualEntry = false
        listener?.onQRACHClick()
    }
}
