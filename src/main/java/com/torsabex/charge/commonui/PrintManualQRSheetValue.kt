/*
 * A suspend action that prints the manual QR sheet's current state, such as Collapsed, to standard
 * output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class PrintManualQRSheetValue(private val manualQRSheetState: BottomSheetScaffoldState) : suspend () -> Unit {

    override suspend fun invoke() {
        println(manualQRSheetState.bottomSheetState.currentValue)
    }

}
