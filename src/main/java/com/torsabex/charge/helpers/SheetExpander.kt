/*
 * Turns a Boolean into a bottom sheet move: false collapses the sheet and true expands it.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetExpander(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {

    override fun invoke(expanded: Boolean) {
        // Expand and collapse are suspend functions, so each call launches them in the given scope
        // and returns immediately.
        scope.launch {
            if (!expanded) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}
