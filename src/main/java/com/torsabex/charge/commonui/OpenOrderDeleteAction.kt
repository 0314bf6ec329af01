package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.gestures.snapTo
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Slides the row back and asks the listener to open the delete flow for the order.
internal class OpenOrderDeleteAction(private val scope: CoroutineScope, private val listener: OrderListeners, private val item: MPOrderPayment, private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>) :
    kotlin.Function0<kotlin.Unit> {
    override operator fun invoke() {
        onOpenDelete()
    }

    fun onOpenDelete() {
        // The slide-back runs in its own coroutine, so the listener is called without waiting for
        // the row to settle.
        // Both the animation and the snap target Settled, so the row ends closed either way.
        scope.launch {
            scope.launch {
                stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
            }
            stateSlide.snapTo(CBEnums.HorizontalDragValue.Settled)
        }
        // A new payment is built from item.order with null, rather than passing item itself.
        listener.onOpenOrderDelete(MPOrderPayment(item.order, null))
    }
}
