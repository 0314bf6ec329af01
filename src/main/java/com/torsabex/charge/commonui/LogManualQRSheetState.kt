/*
 * Prints the manual QR sheet's current state value to standard output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

suspend fun logManualQRSheetState(manualQRSheetState: BottomSheetScaffoldState) {
    println(manualQRSheetState.bottomSheetState.currentValue)
}
