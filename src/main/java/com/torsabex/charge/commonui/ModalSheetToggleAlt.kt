/*
 * Turns a plain Boolean callback into a sheet change: true expands the modal sheet and false
 * collapses it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetToggleAlt(private val scope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) {
        // A coroutine is launched because expand and collapse suspend, and this invoke does not.
        scope.launch {
            ToggleModalSheetStateAlt(expanded, modalBottomSheetState).invoke()
        }

    }
}
