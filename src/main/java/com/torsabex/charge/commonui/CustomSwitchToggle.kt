/*
 * Toggle handler that flips the optional switch state, then calls the optional interaction
 * callback, ignoring its Boolean result.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

internal class CustomSwitchToggle(
    private val switchOn: MutableState<Boolean>?,
    private val onInteraction: ((Boolean) -> Boolean)?
): () -> Unit {

    override fun invoke() {
        switchOn?.let {
            it.value = !it.value
        }
        onInteraction?.let {
            // After the flip this passes the pre-toggle value; with no switch state it passes
            // true.
            it(!(switchOn?.value ?: false))
        }
    }
}
