/*
 * Asks the cart cell to fetch cart transactions, passing true, but only when the observed cart
 * list holds at least one course.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.commonui.MPCartTableTransactionCell
import com.torsabex.charge.model.datamodels.MPCartCourseDM

class LoadTransactionsIfNotEmpty(private val cartListData: SnapshotStateList<MPCartCourseDM>) :
    (MPCartTableTransactionCell) -> Unit {
    override fun invoke(view: MPCartTableTransactionCell) {
        // An empty list skips the fetch entirely.
        if (cartListData.isNotEmpty()) {
            view.getTransactionsForCart(true)
        }
    }

}
