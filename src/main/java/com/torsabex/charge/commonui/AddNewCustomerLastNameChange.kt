/*
 * Stores every last name edit unchanged in the held state, with no trimming, length limit or
 * check.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AddNewCustomerLastNameChange(private val lastname: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        lastname.value=it
    }
}
