/*
 * Builds the decrease callback for one cart line; its Int argument is ignored.
 */
package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal fun cartItemDecreaseAction(
    invoiceListener: OnItemClickListener, demoData: MPCartCourseDM
): (Int) -> Unit {
    return {
        // A partially paid order blocks the decrease: a toast is shown and the listener is not
        // called.
        if (!MPAddOrderManager.isOrderPartiallyPaid()) {
            invoiceListener.onItemDecreased(demoData)
        } else
            QMessage.showToast("Partially Paid order cannot be modified")
    }
}
