/*
 * Updates the held work phone state from field edits.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AddNewCustomerWorkPhoneChange(private val workphone: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Accept input only up to 10 characters
        if(it.text.length<=10)
            // An 11-character paste is dropped whole, not cut to ten; the old value stays.
            workphone.value=it
    }
}
