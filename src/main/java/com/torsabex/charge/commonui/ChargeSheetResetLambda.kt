/*
 * Resets the tender and change values in MPUtility and sets the flags that select the charge view.
 * It then suspends while the bottom sheet expands, so callers need a coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

import com.torsabex.charge.helpers.MPUtility

import kotlinx.coroutines.CoroutineScope

// Clears the temporary tender amounts and opens the charge sheet.
internal class ChargeSheetResetLambda(
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Must come before the zeroing below. A done amount is cleared only if its temp amount is
        // already 0.0, so a temp of 5.0 keeps it.
        if (MPUtility.tempTenderedAmount.value == 0.0)
            MPUtility.tempDoneTenderedAmount.value = 0.0
        if (MPUtility.tempChangeAmount.value == 0.0)
            MPUtility.tempDoneChangeAmount.value = 0.0

        MPUtility.tempTenderedAmount.value = 0.0
        MPUtility.tempChangeAmount.value = 0.0
        isCustomerProfile.value = false
        isChargeButton.value = true
        modalBottomSheetState.bottomSheetState.expand()
    }
}
