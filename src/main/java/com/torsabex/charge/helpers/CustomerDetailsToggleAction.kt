/*
 * Inverts a shared Boolean MutableState on each call; being private, it is usable only within this
 * file.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

/** Toggles the customer details state. */
private class CustomerDetailsToggleAction(
    private val customerDetailsState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        customerDetailsState.value = !customerDetailsState.value
    }
}
