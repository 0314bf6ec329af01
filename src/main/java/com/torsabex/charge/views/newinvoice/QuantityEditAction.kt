package com.torsabex.charge.views.newinvoice

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.AmountListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

/**
 * Represents a quantity edit action for an item in the cart.
 *
 * @property qty The quantity of the item.
 * @property invoiceListener The listener object for item click events.
 * @property demoData The cart course data.
 */
internal class QuantityEditAction(
    private val qty: Any,
    private val invoiceListener: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : () -> Unit {

    override fun invoke() {
        // Checked at each invocation, so an order that becomes partially paid after construction
        // still blocks editing.
        if (MPAddOrderManager.isOrderPartiallyPaid()) {
            QMessage.showToast("Partially Paid order cannot be modified")
        } else {
            // Prefilled with qty.toString(); a Double quantity of 2 shows as "2.0".
            MPDialogManager.showAmountEnterDialog(
                localizedString(R.string.apply),
                "Enter Quantity",
                object : AmountListener {
                    override fun onAmountEnter(amount: Double) {
                        // The entered amount is forwarded unchanged; no range or zero check
                        // happens here.
                        invoiceListener.onChangeQuantity(amount, demoData)
                    }
                },
                CBEnums.MPAmountPadType.EXTDECIMAL,
                qty.toString()
            )
        }
    }
}
