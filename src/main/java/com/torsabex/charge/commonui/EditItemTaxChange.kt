package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Handler for the Tax TextField's value change event.
 *
 * A lambda that will be passed as the `onValueChange` callback for the
 * tax input. When invoked it updates the provided `tax`
 * MutableState<TextFieldValue> with the newly typed value.
 */
internal class EditItemTaxChange(
    private val tax: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // Tax is stored as typed, unlike price, which goes through formatizePrice before it is
        // stored.
        tax.value = newValue
    }
}
