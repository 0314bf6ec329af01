/*
 * Registers the catalogue rows of a lazy column: when invoked with a LazyListScope, it adds one
 * row per pair in the snapshot list, each drawn by ItemsScreenItemContent with the shared
 * listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class ItemsScreenLazyColumnContent(
    private val demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val listener: OnItemClickListener
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null key makes rows keyed by position, and the count is read again on each invocation.
        lazyColumn.items(
            count = demoCatalog.size,
            key = null,
            contentType = { null },
            itemContent = ItemsScreenItemContent(demoCatalog, listener)
        )
    }
}
