package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores each edit unfiltered, keeping the TextFieldValue's selection and composition too.
 */
internal class Line2Setter(
    private val line2: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        line2.value = it
    }
}
