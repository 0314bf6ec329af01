/*
 * Flips the shared addresses flag on each call, as a no-argument click handler.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState

internal class AddressesToggle(private val addresses: MutableState<Boolean>):() -> Unit {
    override fun invoke() {
        addresses.value = !addresses.value
    }
}
