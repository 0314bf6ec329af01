/*
 * Shows the order note dialog prefilled with the current note, wiring SaveOrderNote as its result
 * callback, unless the order is partially paid, which produces a toast.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager

class OpenOrderNoteDialogAction(val orderNote: MutableState<String>) : () -> Unit {
    override fun invoke() {
        if (!MPAddOrderManager.isOrderPartiallyPaid()) {
            MPDialogManager.showAddOrderNoteDialog(
                orderNote.value,
                SaveOrderNote(orderNote)
            )
        } else {
            QMessage.showToast("Partially Paid order cannot be modified")
        }
    }
}
