/*
 * Clears the pending tendered and change amounts in MPUtility, then switches the UI from the
 * customer profile to the charge view and opens the bottom sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

import com.torsabex.charge.helpers.MPUtility

fun doCodeToCharge(
    isCustomerProfile: MutableState<Boolean>,
    isChargeButton: MutableState<Boolean>,
    modalBottomSheetState: (Boolean) -> Unit
) {
    // Each done total is cleared only when its pending amount is already zero, so these checks
    // must run before the reset below, which would otherwise make both true every time.
    if (MPUtility.tempTenderedAmount.value == 0.0)
        MPUtility.tempDoneTenderedAmount.value = 0.0
    if (MPUtility.tempChangeAmount.value == 0.0)
        MPUtility.tempDoneChangeAmount.value = 0.0

    MPUtility.tempTenderedAmount.value = 0.0
    MPUtility.tempChangeAmount.value = 0.0

    isCustomerProfile.value = false
    isChargeButton.value = true
    modalBottomSheetState(true)
}
