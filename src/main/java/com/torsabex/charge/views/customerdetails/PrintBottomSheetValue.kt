/*
 * Writes the bottom sheet's current state value to standard output without changing the sheet.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.material.BottomSheetScaffoldState

class PrintBottomSheetValue(private val modalBottomSheetState: BottomSheetScaffoldState) {
    suspend operator fun invoke() {
        println(modalBottomSheetState.bottomSheetState.currentValue)
    }
}
