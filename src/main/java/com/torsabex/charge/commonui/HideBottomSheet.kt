/*
 * Suspending helper that hides the given modal bottom sheet and returns once hide() completes.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideBottomSheet(modalBottomSheetState: ModalBottomSheetState) {
    modalBottomSheetState.hide()
}
