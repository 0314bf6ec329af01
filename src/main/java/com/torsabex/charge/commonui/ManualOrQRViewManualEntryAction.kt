/*
 * Handles manual entry from the price screen: with a WorldNet manual gateway and the ACH flag at
 * 1, it swaps to the WorldNet sheet; otherwise it closes both sheets, clears the price, enables
 * manual entry and calls onManualClick.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.managers.MPPaymentManager

internal class ManualOrQRViewManualEntryAction(
    private val manualQRSheetState: (Boolean) -> Unit,
    private val worldNetSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // On this branch the price is kept and the listener is not called.
        if (MPPaymentManager.isManualGatewayWorldNet() && MPCommonFunctions.enableACHPayment == 1) {
            manualQRSheetState(false)
            worldNetSheetState(true)
        } else {
            manualQRSheetState(false)
            worldNetSheetState(false)
            mutablePrice.value = ""
            MPPaymentManager.enableManualEntry = true
            listener?.onManualClick()
        }
    }
}
