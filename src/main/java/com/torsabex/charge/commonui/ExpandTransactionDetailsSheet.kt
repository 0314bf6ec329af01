/*
 * Suspends until the bottom sheet of the given scaffold state has finished moving to its expanded
 * position.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

@ExperimentalMaterialApi
internal suspend fun expandTransactionDetailsSheet(modalBottomSheetState: BottomSheetScaffoldState) {
    modalBottomSheetState.bottomSheetState.expand()
}
