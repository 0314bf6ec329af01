/*
 * Wraps a click listener as a no-argument function that calls onItemClick with no item data.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener

internal class TransactionItemClick(
    private val onClick: OnItemClickListener,
) : () -> Unit {
    override fun invoke() {
        onClick.onItemClick()
    }
}
