/*
 * Asks a cart transaction cell to fetch transactions for the cart invoice, but only when the
 * shared cart list holds at least one item.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.commonui.MPCartTableTransactionCell
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class CartTransactionsLoader(
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
) : Function1<MPCartTableTransactionCell, Unit> {
    override fun invoke(view: MPCartTableTransactionCell) {
        // An empty list skips the fetch, so the cell is left unchanged.
        if (!cartListData.isNullOrEmpty()) {
            view.getTransactionsForCartInvoice(true)
        }
    }
}
