/*
 * Stores every first name edit unchanged in the held state; the whole TextFieldValue, including
 * selection, is kept.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AddNewCustomerFirstNameChange(private val firstname: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        firstname.value=it
    }
}
