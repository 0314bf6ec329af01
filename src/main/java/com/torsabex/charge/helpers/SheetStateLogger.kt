/*
 * Prints the bottom sheet's current state value to standard output each time this suspend function
 * runs.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope

internal class SheetStateLogger(
    private val modalBottomSheetState: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        println(modalBottomSheetState.bottomSheetState.currentValue)
    }
}
