/*
 * Expands a BottomSheetScaffoldState's sheet; the call runs as an operator invoke on a
 * CoroutineScope receiver.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope

internal class InvoiceFilterSheetExpand(
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    /**
     * Suspends until the sheet has finished expanding.
     */
    suspend operator fun CoroutineScope.invoke() {
        modalBottomSheetState.bottomSheetState.expand()
    }
}
