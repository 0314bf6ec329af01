/*
 * Stores a new billing zipcode only when its text is 6 characters or shorter. An edit giving
 * 1234567 is ignored and the previous value stays, while an empty value is accepted.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ZipcodeSetter(
    private val zipcode: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        if (it.text.length <= 6) {
            zipcode.value = it
        }
    }
}
