package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Content builder for the transaction details list. Rows appear in this order: customer, one per
 * check, order note, then a final summary row.
 */
internal class MPCommonComposeUI4TransactionDetailsView3112(
    private val order: MPOrderPayment,
    private val checks: SnapshotStateList<MPCartCourseDM>
) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val list: SnapshotStateList<MPCartCourseDM> = checks
        // The customer row is added only when customerID is neither null nor empty.
        if (!order.order.customerID.isNullOrEmpty()) {
            lazyListScope.item {
                MPCommonComposeUI4TransactionDetailsView31121(order)
            }
        }
        // Without keys, check rows are identified by position, and the count is taken from list
        // size when this runs.
        lazyListScope.items(
            count = list.size,
            key = null,
            contentType = MPCommonComposeUI4TransactionDetailsView3112ItemsDefault3(
                MPCommonComposeUI4TransactionDetailsView3112ItemsDefault1,
                list
            ),
            itemContent = MPCommonComposeUI4TransactionDetailsView3112ItemsDefault4(list)
        )
        if (!order.order.orderNote.isNullOrEmpty()) {
            lazyListScope.item {
                MPCommonComposeUI4TransactionDetailsView31123(order)
            }
        }
        // This row is always added, even when checks is empty.
        lazyListScope.item {
            MPCommonComposeUI4TransactionDetailsView31124(checks)
        }
    }
}
