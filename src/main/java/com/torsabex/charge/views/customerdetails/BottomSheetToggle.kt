/*
 * Suspends while the scaffold's bottom sheet moves to expanded when expanded is true, or to
 * collapsed otherwise.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.material.BottomSheetScaffoldState

class BottomSheetToggle(
    private val expanded: Boolean,
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    suspend operator fun invoke() {
        if (!expanded)
            modalBottomSheetState.bottomSheetState.collapse()
        else
            modalBottomSheetState.bottomSheetState.expand()
    }
}
