/*
 * Wraps an anchor update as a no-argument callback, so each call passes the anchor set captured at
 * construction to the slide state's updateAnchors.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import com.torsabex.charge.helpers.CBEnums

class InvoiceCartSlideAnchorsUpdate(
    private val stateSlide : AnchoredDraggableState<CBEnums.HorizontalDragValue>,
    private val anchors: DraggableAnchors<CBEnums.HorizontalDragValue>
) : () -> Unit {
    override fun invoke() {
        stateSlide.updateAnchors(anchors)
    }
}
