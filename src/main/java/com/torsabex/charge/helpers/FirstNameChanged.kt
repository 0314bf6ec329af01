/*
 * Text-change callback that writes each edited TextFieldValue into the shared first-name state
 * unchanged, so empty input clears it.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class FirstNameChanged(
    private val firstname: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        firstname.value = it
    }
}
