/*
 * Replaces the drag state's anchors with the set given at construction, so the state uses those
 * positions from then on.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors

class UpdateAnchorsAction(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
    private val anchors: DraggableAnchors<CBEnums.HorizontalDragValue>
) : () -> Unit {
    override fun invoke() {
        stateSlide.updateAnchors(anchors)
    }
}
