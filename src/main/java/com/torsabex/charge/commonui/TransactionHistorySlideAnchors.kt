/*
 * Side-effect block that pushes a prebuilt anchor set into the drag state, which the offset and
 * delete handlers then read and animate against.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import com.torsabex.charge.helpers.CBEnums

class TransactionHistorySlideAnchors(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
    private val anchors: DraggableAnchors<CBEnums.HorizontalDragValue>
) : () -> Unit {

    override fun invoke() {
        stateSlide.updateAnchors(anchors)
    }
}
