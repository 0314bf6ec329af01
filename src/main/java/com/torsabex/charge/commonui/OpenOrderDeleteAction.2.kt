package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.gestures.snapTo
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenOrderDeleteAction(
    private val scope: CoroutineScope,
    private val listener: OrderListeners,
    private val item: MPOrderPayment,
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
) : () -> Unit {

    /**
     * The listener is called at once; the launched slide reset finishes later, so the row may
     * still be open when the delete is handled.
     */
    override fun invoke() {
        // Both the animation and the snap target Settled, so the row ends closed either way.
        scope.launch {
            scope.launch {
                stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
            }
            stateSlide.snapTo(CBEnums.HorizontalDragValue.Settled)
        }
        listener.onOpenOrderDelete(item)
    }
}
