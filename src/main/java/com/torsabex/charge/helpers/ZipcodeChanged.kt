/*
 * Stores edited zipcode values of up to six characters. A seven-character edit is ignored, so the
 * earlier value stays shown.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ZipcodeChanged(
    private val zipcode: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        // Accept at most six characters
        if (it.text.length <= 6) {
            zipcode.value = it
        }
    }
}
