/*
 * Prints the WorldNet sheet's current state value to standard output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

suspend fun logWorldNetSheetState(worldNetSheetState: BottomSheetScaffoldState) {
    println(worldNetSheetState.bottomSheetState.currentValue)
}
