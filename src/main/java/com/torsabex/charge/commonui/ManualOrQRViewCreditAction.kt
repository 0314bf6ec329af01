/*
 * Handles the credit choice on the manual-or-QR sheet: it closes both sheets, clears the entered
 * price, turns manual entry off in MPPaymentManager, then notifies the listener if one is set.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPPaymentManager

internal class ManualOrQRViewCreditAction(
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
        listener?.onCreditClick()
    }
}
