/*
 * Turns the drag state's current horizontal offset into a rounded pixel IntOffset for placing
 * content, with no vertical movement.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.torsabex.charge.helpers.CBEnums
import kotlin.math.roundToInt

class SlideOffset(private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // Density is unused, and requireOffset throws if the offset has not been set yet.
        return IntOffset(
            x = stateSlide.requireOffset().roundToInt(),
            y = 0,
        )
    }
}
