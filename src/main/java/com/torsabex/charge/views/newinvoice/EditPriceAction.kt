package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Represents an action to edit the price of an item in the cart.
 *
 * @param invoiceListener The listener for item click events.
 * @param demoData The data of the cart course item.
 */
internal class EditPriceAction(
    private val invoiceListener: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : () -> Unit {

    override fun invoke() {
        // Unlike the quantity actions, no partially-paid check runs here; the listener is always
        // called.
        invoiceListener.clickToOpenEditPrice(demoData)
    }
}
