/*
 * Moves the scaffold's bottom sheet to collapsed on false or to expanded on true; because it
 * suspends, it must run inside a coroutine.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.material.BottomSheetScaffoldState

internal suspend fun setBottomSheetExpanded(
    expanded: Boolean,
    modalBottomSheetState: BottomSheetScaffoldState
) {
    if (!expanded)
        modalBottomSheetState.bottomSheetState.collapse()
    else modalBottomSheetState.bottomSheetState.expand()
}
