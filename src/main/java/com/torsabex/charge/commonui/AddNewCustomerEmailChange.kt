/*
 * Stores every email edit unchanged in the held Compose state, with no length limit or validation.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AddNewCustomerEmailChange(private val email: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        email.value=it
    }
}
