/*
 * Copies each edited shipping second-line field value, with its text and selection, into its
 * shared Compose state.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ShippingLine2Changed(
    private val shippingLine2: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        shippingLine2.value = it
    }
}
