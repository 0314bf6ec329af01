/*
 * Wraps a click listener and one fixed item pair as a no-argument function, so every call passes
 * that same pair to the listener.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.Pair

internal class InvoiceAddItemsItemClick(
        private val onClick: OnItemClickListener,
        private val demoDat: Pair<MPItemDM, CBItem>,
) : () -> Unit
{
    override fun invoke()
    {
        onClick.onItemClick(demoDat)
    }
}
