/*
 * Prints the bottom sheet's current value to standard output when invoked, and because the call is
 * a suspend function, callers run it from a coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState

class TransactionDetailsLogger(
    private val modalBottomSheetState: BottomSheetScaffoldState
) {
    suspend operator fun invoke() {
        val value = modalBottomSheetState.bottomSheetState.currentValue
        println(value)
    }
}
