/*
 * Text-change callback that replaces the shared primary email state with each new TextFieldValue,
 * accepting any content.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class EmailChanged(
    private val email: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        email.value = it
    }
}
