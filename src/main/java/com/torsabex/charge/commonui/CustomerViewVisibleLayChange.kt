/*
 * Copies the given Int into the shared visibleLay state without any range check.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class CustomerViewVisibleLayChange(private val visibleLay: MutableState<Int>): (Int) -> Unit {
    override fun invoke(i: Int) {
        visibleLay.value=i
    }

}
