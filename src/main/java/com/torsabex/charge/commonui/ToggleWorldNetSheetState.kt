/*
 * A suspend action that expands the WorldNet sheet when built with true and collapses it when
 * built with false. It runs in a coroutine and suspends while the sheet animates.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class ToggleWorldNetSheetState(private val expanded: Boolean, private val worldNetSheetState: BottomSheetScaffoldState) : suspend () -> Unit {


    override suspend fun invoke() {
        if (expanded == false) {
            worldNetSheetState.bottomSheetState.collapse()

        } else {
            worldNetSheetState.bottomSheetState.expand()

        }
    }

}
