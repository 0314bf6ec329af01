/*
 * Writes each new checked value into the shared Boolean state without any further checks.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

internal class SameAsBillingToggle(
    private val sameAsBilling: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        sameAsBilling.value = isChecked
    }
}
