package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Handler for the item name TextField's value change event.
 *
 * A lambda that will be passed as the `onValueChange` callback for the
 * item-name input. When invoked it updates the provided `itemname`
 * MutableState<TextFieldValue> with the newly typed value.
 */
internal class EditItemNameChange(
    private val itemname: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        // The value is stored unchanged, keeping the caller's selection and composition; no
        // trimming or length limit applies here.
        itemname.value = newValue
    }
}
