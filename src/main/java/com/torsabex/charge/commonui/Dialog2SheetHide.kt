/*
 * Suspending wrapper that hides the given modal bottom sheet, so it must be called from a
 * coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState

internal class Dialog2SheetHide(private val modalBottomSheetState: ModalBottomSheetState) {
    suspend operator fun invoke() {
        modalBottomSheetState.hide()
    }
}
