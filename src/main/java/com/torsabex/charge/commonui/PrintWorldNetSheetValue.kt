/*
 * A suspend action that prints the WorldNet sheet's current state, such as Collapsed, to standard
 * output.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class PrintWorldNetSheetValue(private val worldNetSheetState: BottomSheetScaffoldState) : suspend () -> Unit {

    override suspend fun invoke() {
        println(worldNetSheetState.bottomSheetState.currentValue)
    }

}
