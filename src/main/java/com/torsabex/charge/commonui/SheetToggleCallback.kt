/*
 * Exposes toggleSheetState as a Boolean callback, launching it on the given scope so callers need
 * no coroutine of their own.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Expands or collapses the bottom sheet when invoked.
 */
class SheetToggleCallback(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        scope.launch {
            toggleSheetState(expanded, modalBottomSheetState)
        }
    }
}
