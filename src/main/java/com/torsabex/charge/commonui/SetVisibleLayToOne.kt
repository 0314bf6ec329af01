/*
 * Callback that sets visibleLay to 1, turning off ChargeRowContent's highlighted look.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class SetVisibleLayToOne(
    private val visibleLay: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        visibleLay.value = 1
    }
}
