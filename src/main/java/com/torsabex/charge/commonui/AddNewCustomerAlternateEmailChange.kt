/*
 * Stores every alternate email edit unchanged in the held Compose state, keeping text, cursor and
 * selection together.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AddNewCustomerAlternateEmailChange(private val alternateemail: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        alternateemail.value=it
    }
}
