package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.helpers.formatizePrice

/**
 * Handler for price TextField value changes.
 *
 * Passed to the price TextField's `onValueChange`.
 * When invoked it formats the incoming `TextFieldValue` using `formatizePrice(...)` and updates
 * the provided `price` mutable state with the formatted value, placing the caret at the end.
 */
internal class EditItemPriceChange(
    private val price: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // Format incoming value using helper then update state
        val formatted = formatizePrice(newValue.text, price)
        // A collapsed caret at the end replaces the typed selection, so mid-text edits move the
        // caret to the end; composition is dropped too.
        price.value = TextFieldValue(
            text = formatted,
            selection = TextRange(formatted.length)
        )
    }
}
