/*
 * Text-change callback that stores each edited TextFieldValue in the shared last-name state as is,
 * without any check.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class LastNameChanged(
    private val lastname: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        lastname.value = it
    }
}
