/*
 * Delete-button handler for a swipeable transaction row: it animates the row back to the Settled
 * anchor in a coroutine and, without waiting for that animation, asks the listener to delete the
 * payment item.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TransactionHistoryDeleteClick(
    private val scope: CoroutineScope,
    private val listener: OrderListeners?,
    private val item: MPOrderPayment,
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
        }
        listener?.onOpenOrderDelete(item)
    }
}
