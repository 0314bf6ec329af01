/*
 * Strip label click callback that ignores its index argument and always passes on the bound item's
 * first value.
 */
package com.torsabex.charge.helpers

import kotlin.jvm.internal.Lambda

internal class TopSelectionBarStripLabelClick(
    private val onClick: (Int) -> Unit,
    private val item: Pair<Int, String>
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) {
        onClick.invoke(item.first)
    }
}
