/*
 * Callback for a text field that writes every edited TextFieldValue, including its selection,
 * straight into the shared alternate-email state without filtering.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class AlternateEmailChanged(
    private val alternateemail: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        alternateemail.value = it
    }
}
