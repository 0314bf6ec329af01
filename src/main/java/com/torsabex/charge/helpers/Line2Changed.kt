/*
 * Copies each edited second-line field value, with its text and selection, into its shared Compose
 * state.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class Line2Changed(
    private val line2: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        line2.value = it
    }
}
