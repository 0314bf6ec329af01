/*
 * Work phone field callback that accepts an edit only while its text is ten characters or fewer.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class WorkPhoneChanged(
    private val workphone: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        // Longer text is ignored, leaving the state unchanged.
        if (it.text.length <= 10) {
            workphone.value = it
        }
    }
}
