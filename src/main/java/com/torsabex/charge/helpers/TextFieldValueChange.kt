/*
 * Stores each new TextFieldValue, selection included, in value, then reports only its plain text
 * through setValue.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldValueChange (
    private val value: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        value.value = it
        setValue(it.text)
    }
}
