/*
 * Behaves exactly like CatalogViewDashHomeClick: it ignores its Int argument, clears the selected
 * category text, and only then calls the listener's onHomeClick.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.helpers.OnItemClickListener
import kotlin.jvm.internal.Lambda

internal class CatalogViewDashHomeClickAlt(
    private val categorySelected: MutableState<TextFieldValue>,
    private val onItemClick: OnItemClickListener
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        // Clearing happens before the listener call, so any state read inside onHomeClick is
        // already empty.
        categorySelected.value = TextFieldValue("")
        onItemClick.onHomeClick()
    }

}
