package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back-key click handler for the Dialog2 top bar.
 *
 * Explanation:
 * - onBackPressed: lambda returning Boolean, executed when the back icon is tapped.
 * - scope: the CoroutineScope used to run suspend functions (like hiding the sheet).
 * - modalBottomSheetState: ModalBottomSheetState used to hide the bottom sheet.
 *
 * Executes the provided onBackPressed() callback, then launches a coroutine in the given scope to hide the bottom sheet.
 */
internal class Dialog2TopBarBackClick(
    private val onBackPressed: () -> Boolean,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) : (Int) -> Unit {
    override fun invoke(v: Int) {
        // On tap: call provided back handler and hide the bottom sheet using the provided scope
        onBackPressed()
        // hide() is a suspend call, so it runs in a coroutine. The Boolean from onBackPressed() is
        // ignored, and the sheet hides whatever the handler returns.
        scope.launch { modalBottomSheetState.hide() }
    }
}
