/*
 * Wraps animateSheet as a plain (Boolean) -> Unit callback for non-suspending callers. Each call
 * launches a coroutine in the given scope, so the call returns at once while the sheet expands or
 * collapses.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetToggle(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(isExpanded: Boolean) {
        scope.launch {
            animateSheet(modalBottomSheetState, isExpanded)
        }
    }
}
