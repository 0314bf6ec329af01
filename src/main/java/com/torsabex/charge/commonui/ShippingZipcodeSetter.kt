/*
 * Stores a new shipping zipcode only when its text has at most 6 characters. For example, typing a
 * seventh character after 123456 is dropped and the field keeps 123456, while an empty value is
 * stored.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ShippingZipcodeSetter(
    private val shippingZipcode: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        if (it.text.length <= 6) {
            shippingZipcode.value = it
        }
    }
}
