/*
 * Adapts onRightIconClicked into an Int listener that drops its own argument and forwards
 * screenPosition's value instead.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

class DetailsTopBarRightIconClickFirst (
    private val onRightIconClicked: (Int) -> Unit,
    private val screenPosition: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        onRightIconClicked(screenPosition.value)
    }
}
