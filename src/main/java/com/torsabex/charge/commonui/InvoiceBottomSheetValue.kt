package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

// Prints the current value of the bottom sheet state
@ExperimentalMaterialApi
fun BottomSheetScaffoldState.printInvoiceBottomSheetValue() {
    // Debug output to stdout of the sheet's settled value, such as Collapsed or Expanded.
    System.out.println(this.bottomSheetState.currentValue)
}
