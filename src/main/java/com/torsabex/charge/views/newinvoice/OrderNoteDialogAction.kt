/*
 * Opens the order note dialog prefilled with the current note unless the order is partially paid,
 * in which case it only shows a toast.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager

internal class OrderNoteDialogAction(
    private val orderNote: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        if (!MPAddOrderManager.isOrderPartiallyPaid()) {
            // OrderNoteSaver writes the entered note back into the same state this action reads.
            MPDialogManager.showAddOrderNoteDialog(orderNote.value, OrderNoteSaver(orderNote))
        } else {
            QMessage.showToast("Partially Paid order cannot be modified")
        }
    }
}
