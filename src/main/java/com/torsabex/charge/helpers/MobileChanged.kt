/*
 * Mobile field callback that keeps edits of up to ten characters.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class MobileChanged(
    private val mobile: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        // An 11-character edit is discarded and the previous value stays.
        if (it.text.length <= 10) {
            mobile.value = it
        }
    }
}
