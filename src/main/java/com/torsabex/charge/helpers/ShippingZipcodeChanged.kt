/*
 * Stores edited shipping zipcode values of up to six characters. A longer edit is dropped, and the
 * previous value stays shown.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ShippingZipcodeChanged(
    private val shippingZipcode: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        // Accept at most six characters
        if (it.text.length <= 6) {
            shippingZipcode.value = it
        }
    }
}
