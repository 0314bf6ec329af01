/*
 * Invoice dismiss handler: it ignores its index and only hides the manual-or-QR sheet.
 */
package com.torsabex.charge.commonui

internal class ManualOrQRViewFromInvoiceDismissAction(
 private val manualQRSheetState: (Boolean) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(idx: Int) {
        manualQRSheetState(false)
    }
}
