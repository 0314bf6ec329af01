/*
 * Adapts an index callback into a sheet-hiding action by starting a coroutine in the given scope
 * for each call.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideBottomSheetOnIndex(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) : (Int) -> Unit {

    /**
     * The index is ignored, and launching is needed because hiding suspends while invoke cannot.
     */
    override fun invoke(index: Int) {
        scope.launch { hideBottomSheet(modalBottomSheetState) }
    }
}
