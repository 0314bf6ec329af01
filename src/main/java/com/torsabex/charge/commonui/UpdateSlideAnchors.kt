/*
 * Applies a fixed anchor set to an anchored drag state when invoked.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import com.torsabex.charge.helpers.CBEnums

class UpdateSlideAnchors(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
    private val anchors: DraggableAnchors<CBEnums.HorizontalDragValue>,
) : () -> Unit {

    override fun invoke() {
        // The anchors are captured when the object is built, so new anchors need a new instance.
        stateSlide.updateAnchors(anchors)
    }
}
