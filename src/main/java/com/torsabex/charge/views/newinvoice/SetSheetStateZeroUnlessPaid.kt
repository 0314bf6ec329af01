/*
 * Sets the sheet state to 0 and opens the bottom sheet, unless the order is partially paid, when
 * it only shows a toast.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager

internal class SetSheetStateZeroUnlessPaid(
    private val state: MutableState<Int>,
    private val modalBottomSheetState: Function1<Boolean, Unit>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        if (!MPAddOrderManager.isOrderPartiallyPaid()) {
            state.value = 0
            modalBottomSheetState(true)
        } else {
            // The state and the sheet stay untouched in this case.
            QMessage.showToast("Partially Paid order cannot be modified")
        }
    }
}
