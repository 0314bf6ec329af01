/*
 * Requests more invoices while the user scrolls. Before each scroll delta reaches the list, it
 * checks whether the last visible item sits at the final index, and if so it calls refreshData
 * with the current search text. It consumes no scroll itself.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.model.MPOrderPayment

class InvoiceNestedScrollConnection internal constructor(
    private val state : LazyListState,
    private val cbInvoices : ArrayList<MPOrderPayment>,
    private val invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
    private val refreshData : ( String ) -> Unit,
    private val searchText : MutableState<TextFieldValue>
) : NestedScrollConnection {

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset {

        val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
        if (lastVisibleItem != null) {
            // The final index is cbInvoices.size + invoices.size - 1; for example, 8 payments and
            // 2 groups give index 9. The refresh fires on every pre-scroll event while that item
            // stays visible, not just once.
            if (lastVisibleItem.index == cbInvoices.size + invoices.size - 1) {
                val keyword = searchText.value.text
                refreshData(keyword)
            }
        }


        // Nothing is consumed, so the list receives the full available delta.
        return Offset.Zero
    }
}
