/*
 * Text-change callback that copies each edited TextFieldValue, text plus selection and
 * composition, into the shared category state with no validation.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Lambda

internal class CategoryChanged(
    private val category: MutableState<TextFieldValue>
) : Lambda<Unit>(1), Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        category.value = it
    }
}
