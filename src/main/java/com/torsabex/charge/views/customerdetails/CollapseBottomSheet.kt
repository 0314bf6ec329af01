/*
 * Suspending call that collapses the scaffold's bottom sheet, launched by ApplySelectedFilters.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.material.BottomSheetScaffoldState

class CollapseBottomSheet(private val modalBottomSheetState: BottomSheetScaffoldState) {
    suspend operator fun invoke() {
        modalBottomSheetState.bottomSheetState.collapse()
    }
}
