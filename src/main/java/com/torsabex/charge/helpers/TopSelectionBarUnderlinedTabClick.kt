/*
 * Underlined tab click callback that discards the passed index and forwards the bound item's first
 * component instead.
 */
package com.torsabex.charge.helpers

import kotlin.jvm.internal.Lambda

internal class TopSelectionBarUnderlinedTabClick(
    private val onClick: (Int) -> Unit,
    private val item: Pair<Int, String>
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) {
        onClick.invoke(item.first)
    }
}
