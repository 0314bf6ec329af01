/*
 * Handles the QR choice from the price screen: it closes both sheets, clears the entered price,
 * switches manual entry off and calls the listener's onQRClick if a listener is set.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPPaymentManager

internal class ManualOrQRViewQrAction(
    private val manualQRSheetState: (Boolean) -> Unit,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        manualQRSheetState(false)
        modalBottomSheetState(false)
        mutablePrice.value = ""
        MPPaymentManager.enableManualEntry = false
        listener?.onQRClick()
    }
}
