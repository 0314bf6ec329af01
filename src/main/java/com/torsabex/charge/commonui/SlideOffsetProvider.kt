/*
 * Gives a horizontal shift equal to the drag state's current offset, rounded to whole pixels, with
 * no vertical shift; the density argument is not read.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.torsabex.charge.helpers.CBEnums
import kotlin.math.roundToInt

internal class SlideOffsetProvider(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) : (Density) -> IntOffset {
    override operator fun invoke(density: Density): IntOffset {
        // requireOffset throws if the offset has not been initialized yet, and roundToInt turns an
        // offset of -99.6 into -100.
        return IntOffset(
            stateSlide.requireOffset().roundToInt(), 0
        )
    }
}
