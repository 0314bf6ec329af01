/*
 * Dismiss handler for the manual-or-QR sheet: it ignores its Int argument, turns manual entry off
 * and hides the sheet.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.managers.MPPaymentManager

internal class ManualOrQRViewDismissAction(
    private val manualQRSheetState: (Boolean) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        MPPaymentManager.enableManualEntry = false
        manualQRSheetState(false)
    }
}
