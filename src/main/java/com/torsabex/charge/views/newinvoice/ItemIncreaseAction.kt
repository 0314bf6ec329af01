package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Represents an action to increase the quantity of an item in the invoice.
 * It handles the case where the order is partially paid and shows a toast message.
 * If the order is not partially paid, it invokes the onItemIncreased function of the corresponding listener.
 *
 * @property invoiceListener The listener for item click events.
 * @property demoData The cart course data associated with the item.
 */
internal class ItemIncreaseAction(
    private val invoiceListener: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : (Int) -> Unit {

    override fun invoke(count: Int) {
        // Evaluated on every call, so no increase reaches the listener once the order is partially
        // paid.
        if (MPAddOrderManager.isOrderPartiallyPaid()) {
            QMessage.showToast("Partially Paid order cannot be modified")
        } else {
            // The count argument is not passed on; the listener receives only demoData.
            invoiceListener.onItemIncreased(demoData)
        }
    }
}
