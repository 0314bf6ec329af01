/*
 * Suspends while the bottom sheet animates: expanded true calls expand and false calls collapse,
 * so it must be called from a coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

suspend fun toggleSheetState(expanded: Boolean, modalBottomSheetState: BottomSheetScaffoldState) {
    if (!expanded) {
        modalBottomSheetState.bottomSheetState.collapse()
    } else {
        modalBottomSheetState.bottomSheetState.expand()
    }
}
