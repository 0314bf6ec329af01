/*
 * Passes the Double entered on the quantity pad straight to the item listener's quantity change
 * for this cart item.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class QuantityAmountListener(
    private val onClick: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : AmountListener {
    override fun onAmountEnter(amount: Double) {
        onClick.onChangeQuantity(amount, demoData)
    }
}
