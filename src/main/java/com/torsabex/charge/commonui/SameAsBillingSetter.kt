/*
 * Callback that stores each Boolean it receives into the shared sameAsBilling state with no
 * filtering.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class SameAsBillingSetter(
    private val sameAsBilling: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        sameAsBilling.value = value
    }
}
