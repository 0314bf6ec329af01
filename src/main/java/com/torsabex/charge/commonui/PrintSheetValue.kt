/*
 * Reads the bottom sheet's current value and prints it to standard output, leaving the sheet
 * unchanged.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

internal fun printSheetValue(modalBottomSheetState: BottomSheetScaffoldState) {
    val sheetValue = modalBottomSheetState.bottomSheetState.currentValue
    println(sheetValue)
}
