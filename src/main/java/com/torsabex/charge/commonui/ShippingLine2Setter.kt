package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores each edit unfiltered, keeping the TextFieldValue's selection and composition too.
 */
internal class ShippingLine2Setter(
    private val shippingLine2: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        shippingLine2.value = it
    }
}
