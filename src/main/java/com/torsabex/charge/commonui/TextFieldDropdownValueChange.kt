/*
 * Text field change handler that stores the whole TextFieldValue in state, keeping its selection,
 * and passes only its text to setValue.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextFieldDropdownValueChange(
    private val value: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        value.value = it
        setValue(it.text)
    }
}
