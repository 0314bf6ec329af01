/*
 * Gives a no-argument action that sets the shared visibleLay state to 2.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class SetVisibleLayTwo(private val visibleLay: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        visibleLay.value = 2
    }
}
