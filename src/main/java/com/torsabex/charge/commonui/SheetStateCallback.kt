/*
 * Maps a Boolean callback onto the bottom sheet: true expands it and false collapses it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetStateCallback(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        // The launch is needed because expand and collapse suspend while the sheet animates, and
        // the invoke caller may not be in a coroutine.
        scope.launch {
            if (!expanded) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}
