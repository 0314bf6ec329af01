/*
 * A suspend action that prints the modal sheet's current state, such as Expanded or Collapsed, to
 * standard output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class PrintModalSheetValue(private val modalBottomSheetState: BottomSheetScaffoldState) : suspend () -> Unit {

    override suspend fun invoke() {
        println(modalBottomSheetState.bottomSheetState.currentValue)
    }

}
