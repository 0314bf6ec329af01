/*
 * Wraps a coroutine scope and sheet state as a plain (Boolean) -> Unit callback; each invoke
 * returns at once and launches ModalSheetToggle on scope.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ModalSheetToggleLauncher(
    private val scope: CoroutineScope,
    private val sheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit
{
        override fun invoke(expanded: Boolean) {
            scope.launch {
                ModalSheetToggle(expanded, sheetState)
            }
        }
}
