/*
 * Suspends while the scaffold's bottom sheet animates to collapsed when isExpanded is false, or to
 * expanded when it is true.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

internal suspend fun animateSheet(
    modalBottomSheetState: BottomSheetScaffoldState,
    isExpanded: Boolean
) {
    if (!isExpanded) {
        modalBottomSheetState.bottomSheetState.collapse()
    } else {
        modalBottomSheetState.bottomSheetState.expand()
    }
}
