/*
 * Watches scrolling of a transaction list so that more pages can be loaded on demand. Before each
 * scroll it checks whether the last loaded payment is on screen. If so, it asks for the next page,
 * using the current search text and the number of payments already loaded as the start position.
 * The other scroll and fling hooks keep the default behavior.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Velocity

import com.torsabex.charge.model.MPOrderPayment

class TransactionScrollConnection(private val listState: LazyListState,private val demoTransaction: SnapshotStateList<MPOrderPayment>,private val onTransactionsRefresh: (Pair<String,Int>)->Unit,private val searchText: MutableState<TextFieldValue>) : NestedScrollConnection  {

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val layoutInfo = listState.layoutInfo
        val visibleItemsInfo = layoutInfo.visibleItemsInfo
        val lastItem = visibleItemsInfo.lastOrNull()
        // Request the next page once the last loaded transaction is visible
        if (lastItem != null) {
            // With 20 payments loaded, a visible last index of 19 sends the search text with 20.
            // An empty list shows no items, so nothing is requested.
            if (lastItem.index == demoTransaction.size - 1) {
                onTransactionsRefresh(Pair(searchText.value.text,demoTransaction.size))
            }
        }
        // Returning zero consumes none of the scroll, so the list moves as usual. Because this
        // runs on every scroll event, the same request can repeat until the list grows.
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

}
