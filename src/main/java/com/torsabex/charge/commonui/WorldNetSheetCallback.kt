/*
 * Maps a Boolean onto the sheet state it is given: true expands it and false collapses it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WorldNetSheetCallback(
    private val scope: CoroutineScope,
    private val worldNetSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        // Each call launches its own coroutine, so two quick calls can overlap, and the order in
        // which their animations run decides the sheet's final state.
        scope.launch {
            if (!expanded) {
                worldNetSheetState.bottomSheetState.collapse()
            } else {
                worldNetSheetState.bottomSheetState.expand()
            }
        }
    }
}
