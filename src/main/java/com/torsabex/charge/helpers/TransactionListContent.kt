/*
 * Fills a lazy column with one transaction row per payment in the observed list, and gives each
 * row its own click listener bound to that payment.
 */
package com.torsabex.charge.helpers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.commonui.MPCommonComposeUI7
import com.torsabex.charge.model.MPOrderPayment

internal class TransactionListContent(private val demoTransaction: SnapshotStateList<MPOrderPayment>) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val data = demoTransaction as List<MPOrderPayment>
        // No key is given, so rows are identified by position, and every row is drawn with the
        // CLOSEDORDERS order type.
        lazyColumn.items(
            items = data,
            itemContent = { payment ->
                MPCommonComposeUI7.TransactionItem(
                    CBEnums.MPOrderType.CLOSEDORDERS,
                    demoData = payment,
                    TransactionItemClickListener(payment), true
                )
            })
    }
}
