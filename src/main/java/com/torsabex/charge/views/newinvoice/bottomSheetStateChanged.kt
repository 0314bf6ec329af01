/*
 * Wraps the suspending expand or collapse of the bottom sheet in a plain Boolean callback by
 * launching a coroutine in the given scope.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun bottomSheetStateChanged(
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState
): (Boolean) -> Unit {
    return {
        scope.launch {
            setBottomSheetExpanded(it, modalBottomSheetState)
        }
    }
}
