/*
 * Turns a Boolean callback into sheet movement: true expands the bottom sheet and false collapses
 * it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetExpandLambda(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expand: Boolean) {
        // Launched because both sheet calls suspend, so invoke returns before the animation ends.
        scope.launch {
            if (!expand) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()

            }
        }
    }
}
