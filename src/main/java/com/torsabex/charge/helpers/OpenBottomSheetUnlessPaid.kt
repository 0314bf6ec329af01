/*
 * Opens the bottom sheet after clearing the customer profile and charge button flags, or shows a
 * toast instead when the current order is partially paid.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import com.torsabex.charge.managers.MPAddOrderManager

class OpenBottomSheetUnlessPaid(
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!MPAddOrderManager.isOrderPartiallyPaid()) {
            // Both flags are reset before the sheet opens.
            isCustomerProfile.value = false
            isChargeButton.value = false
            modalBottomSheetState(true)
        } else {
            QMessage.showToast("Partially Paid order cannot be modified")
        }
    }
}
