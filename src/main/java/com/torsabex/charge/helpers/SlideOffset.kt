/*
 * Converts the drag state's current offset into a pixel offset, rounding to an integer, so the row
 * moves horizontally while its vertical position stays 0.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class SlideOffset(private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>) :
    (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // requireOffset throws when the offset has not yet been initialized, so anchors must be
        // set before this runs.
        return IntOffset(stateSlide.requireOffset().roundToInt(), 0)
    }
}
