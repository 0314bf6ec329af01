/*
 * Resets visibleLay to 0, which ChargeViewContent shows as the price pad.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

class ClearVisibleLayAction(private val visibleLay: MutableState<Int>) : () -> Unit {

    override fun invoke() {
        visibleLay.value = 0
    }
}
