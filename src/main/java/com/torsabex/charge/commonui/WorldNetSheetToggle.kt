/*
 * Toggle callback for the sheet held in worldNetSheetState: invoke(true) expands and invoke(false)
 * collapses it, each in a new coroutine from worldNetscope, so invoke returns before the animation
 * ends.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WorldNetSheetToggle(
    private val worldNetscope: CoroutineScope,
    private val worldNetSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expand: Boolean) {
        worldNetscope.launch {
            if (!expand) {
                worldNetSheetState.bottomSheetState.collapse()
            } else {
                worldNetSheetState.bottomSheetState.expand()
            }
        }
    }
}
