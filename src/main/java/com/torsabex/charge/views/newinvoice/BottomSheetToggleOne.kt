/*
 * Turns a Boolean into a bottom sheet move: true expands the sheet and false collapses it.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetToggleOne(private val scope : CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState) : Function1<Boolean, Unit> {


    override fun invoke(expanded: Boolean) {
        // Both calls suspend while the sheet animates, so they run in a coroutine on the given
        // scope and the caller does not wait.
        scope.launch {
            if (expanded.not()) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }


}
