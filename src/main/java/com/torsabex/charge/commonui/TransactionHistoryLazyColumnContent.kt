package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment

/**
 * Builds one lazy-list row per entry of demoTransaction; an empty list adds no rows.
 */
internal class TransactionHistoryLazyColumnContent(
    private val demoTransaction: SnapshotStateList<MPOrderPayment>,
    private val orderType: CBEnums.MPOrderType,
    private val itemH: Float,
    private val itemHOpenOrder: Float,
    private val listener: OrderListeners,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val demoTransaction = this.demoTransaction
        val orderType = this.orderType
        val itemH = this.itemH
        val itemHOpenOrder = this.itemHOpenOrder
        val listener = this.listener
        // Items have no specific content type.
        val itemContentType: (MPOrderPayment) -> Any? = { null }
        // Size is read once per invoke; key = null keys rows by position, so removing an entry
        // shifts remembered state onto later rows.
        lazyColumn.items(
            count = demoTransaction.size,
            key = null,
            contentType = { index -> itemContentType(demoTransaction[index]) },
            itemContent = composableLambdaInstance(
                -632812321,
                true,
                TransactionHistoryItemContent(demoTransaction, orderType, itemH, itemHOpenOrder, listener),
            ),
        )
    }
}
