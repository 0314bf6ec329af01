/*
 * Handles the manual gateway option in one of two ways. It opens the WorldNet sheet when that
 * gateway is set and ACH is on; otherwise it closes the payment sheet, resets the card view and
 * price, turns manual entry on and tells the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.managers.MPPaymentManager

internal class ChargeButtonManualGatewayAction(
    private val worldNetSheetState: (Boolean) -> Unit,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val cardVisble: MutableState<Boolean>,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        // Both checks must hold; an ACH value other than 1 takes the manual path even with
        // WorldNet set.
        if (MPPaymentManager.isManualGatewayWorldNet() && MPCommonFunctions.enableACHPayment == 1) {
            // On this path the payment sheet, price and flag are left as they are.
            worldNetSheetState(true)
        } else {
            modalBottomSheetState(false)
            cardVisble.value = false
            mutablePrice.value = ""
            // Set before the callback so the listener already sees manual entry on.
            MPPaymentManager.enableManualEntry = true
            listener?.onManualClick()
        }
    }
}
