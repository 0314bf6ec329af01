/*
 * Watches scrolling of the customer search list and asks the listener for more customers when the
 * last loaded row is on screen. On each pre-scroll pass it reads the visible items from the
 * LazyListState. When the last visible index equals customers.size - 1, it calls onCustomerRefresh
 * with the current count, the current search text and true. It never consumes scroll, so the list
 * itself still scrolls normally.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.datamodels.MPCustomerDM

class SearchCustomerNestedScrollConnection(
    private val state: LazyListState,
    private val customers: SnapshotStateList<MPCustomerDM>,
    private val listener: CustomerListener,
    private val searchText: MutableState<TextFieldValue>
) : NestedScrollConnection {
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Requests more customers once the last loaded one is visible; consumes no scroll.
        state.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
            // For example, with 20 customers the request fires when row 19 is the last one
            // visible, and it repeats on each scroll event while that stays true. With an empty
            // list the target index is -1, which matches no row, so no request is made.
            if (it?.index == customers.size - 1) {
                listener.onCustomerRefresh(
                    customers.size,
                    searchText.value.text,
                    true
                )
            }
        }
        return Offset.Zero
    }
}
