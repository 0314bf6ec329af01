/*
 * Click action that opens the amount pad in extended-decimal mode, prefilled with the current
 * quantity, and sends the entered value to QuantityAmountListener.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.R
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM

internal class QuantityAmountDialog(
    private val qty: Any,
    private val onClick: OnItemClickListener,
    private val demoData: MPCartCourseDM
) : () -> Unit {
    override fun invoke() {
        // A partially paid order gets only a toast, and no pad opens.
        if (MPAddOrderManager.isOrderPartiallyPaid) {
            QMessage.showToast("Partially Paid order cannot be modified")
            return
        }
        // qty is typed Any, so its toString text is what prefills the pad; a Double 2.0 shows as
        // 2.0.
        MPDialogManager.showAmountEnterDialog(
            localizedString(R.string.apply),
            "Enter Quantity",
            QuantityAmountListener(onClick, demoData),
            CBEnums.MPAmountPadType.EXTDECIMAL,
            qty.toString()
        )
    }
}
