/*
 * Callback that writes each new shipping state value, including its cursor and selection, straight
 * into the shared state with no filtering.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ShippingStateSetter(
    private val shippingState: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        shippingState.value = it
    }
}
