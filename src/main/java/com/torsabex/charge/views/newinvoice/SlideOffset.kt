/*
 * Turns the current anchored drag offset into a horizontal-only integer offset, without using the
 * density.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.torsabex.charge.helpers.CBEnums
import kotlin.math.roundToInt

internal class SlideOffset(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        // requireOffset throws if the offset is not yet initialized, and an offset of -99.6f
        // rounds to x = -100.
        return IntOffset(stateSlide.requireOffset().roundToInt(), 0)
    }
}
