/*
 * Fills a lazy list with one row per customer in a snapshot-backed list. The row count is read
 * once per builder run, each index is drawn by SearchCustomerItemContent with the same listener,
 * and SearchCustomerContentTypeSelector supplies each row's content type.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.model.datamodels.MPCustomerDM

class SearchCustomerLazyColumn(
    private val customers: SnapshotStateList<MPCustomerDM>,
    private val listener: CustomerListener
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val customersSnapshot = customers
        val listenerRef = listener
        // With key = null, rows are keyed by position, so inserting or removing a customer moves
        // the kept row state onto whichever customer now sits at that index.
        lazyColumn.items(
            count = customersSnapshot.size,
            key = null,
            contentType = SearchCustomerContentTypeSelector(
                SearchCustomerNullContentType,
                customersSnapshot
            )
        ) { index ->
            SearchCustomerItemContent(customersSnapshot, listenerRef)(this, index)
        }
    }
}
