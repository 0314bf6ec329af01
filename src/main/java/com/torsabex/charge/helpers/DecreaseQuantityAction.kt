/*
 * Quantity-step callback that forwards a decrease to the item listener unless the current order is
 * partially paid, when it only shows a toast; the Int argument is ignored.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class DecreaseQuantityAction(
    private val onClick: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (!MPAddOrderManager.isOrderPartiallyPaid) {
            onClick.onItemDecreased(demoData)
        } else {
            QMessage.showToast("Partially Paid order cannot be modified")
        }
    }
}
