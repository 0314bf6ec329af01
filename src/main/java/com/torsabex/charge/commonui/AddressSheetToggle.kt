/*
 * Builds a callback that animates a bottom sheet in the caller's scope; the trailing Unit makes it
 * return nothing instead of the launched Job.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AddressSheetToggle(
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState,
) = { onBackPress: Boolean ->
    scope.launch {
        // False collapses and true expands; the animation runs in the launched coroutine, so the
        // callback returns before it finishes.
        if (!onBackPress) {
            modalBottomSheetState.bottomSheetState.collapse()
        } else {
            modalBottomSheetState.bottomSheetState.expand()
        }
    }
    Unit
}
