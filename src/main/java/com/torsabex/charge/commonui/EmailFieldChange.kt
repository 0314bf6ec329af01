/*
 * Text-change handler for a field that takes an email or, in SMS mode, a mobile number, and always
 * puts the cursor at the end of the text.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class EmailFieldChange(
    private val isBySms: MutableState<Boolean>?,
    private val email: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Keeps the cursor at the end of the entered text
        val textValue = TextFieldValue(it.text, TextRange(it.text.length))
        // In SMS mode any input over ten characters is dropped and the field keeps its old value;
        // a null mode state counts as email mode.
        if (isBySms?.value == true) {
            if (it.text.length <= 10) email.value = textValue
        } else email.value = textValue
    }
}
