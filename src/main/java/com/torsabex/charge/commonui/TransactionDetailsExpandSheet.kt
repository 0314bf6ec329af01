/*
 * Adapts the suspending sheet expansion into a plain no-argument callback that launches it in the
 * given coroutine scope, so click handlers can call it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
internal class TransactionDetailsExpandSheet(private val coroutineScope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState) :
    () -> Unit {
    override fun invoke() {
        // invoke returns at once, and the expansion is cancelled along with this scope.
        coroutineScope.launch {
            expandTransactionDetailsSheet(modalBottomSheetState)
        }
    }
}
