/*
 * Reads the bottom sheet's current value when invoked and prints it to standard output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class CatalogBottomSheetsCurrentValueLogger(private val modalBottomSheetState: BottomSheetScaffoldState) {
    suspend operator fun invoke() {
        val currentValue = modalBottomSheetState.bottomSheetState.currentValue
        println(currentValue)
    }
}
