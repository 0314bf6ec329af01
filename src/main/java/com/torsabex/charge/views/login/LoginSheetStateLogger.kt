/*
 * Prints the bottom sheet's current value to standard output; it is declared suspend, so callers
 * need a coroutine.
 */
package com.torsabex.charge.views.login

import androidx.compose.material.BottomSheetScaffoldState

class LoginSheetStateLogger(private val modalBottomSheetState: BottomSheetScaffoldState) {
    suspend operator fun invoke() {
        val state = modalBottomSheetState.bottomSheetState.currentValue
        println(state)
    }
}
