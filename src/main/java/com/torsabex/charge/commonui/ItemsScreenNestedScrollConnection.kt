/*
 * Triggers pagination from scrolling: before each scroll delta reaches the list, it checks whether
 * the last visible row is the final catalogue entry and, if so, requests more data from the
 * current size, consuming none of the scroll.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class ItemsScreenNestedScrollConnection(
    private val state: LazyListState,
    private val demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val onPagination: (Int) -> Unit
) : NestedScrollConnection {

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()

        // For example, with 20 items and the last visible index at 19, onPagination(20) runs, and
        // it can run again on every later scroll event while the list stays at the end; an empty
        // list or no visible rows never matches.
        if (lastVisible?.index == demoCatalog.size - 1) {
            onPagination(demoCatalog.size)
        }

        return Offset.Zero
    }
}
