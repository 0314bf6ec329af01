/*
 * Copies each edited state field value, with its text and selection, into its shared Compose
 * state.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class StateChanged(
    private val state: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        state.value = it
    }
}
