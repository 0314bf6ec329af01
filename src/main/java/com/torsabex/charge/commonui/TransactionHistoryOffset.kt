/*
 * Offset lambda that shifts the row horizontally by the drag state's offset, rounded to whole
 * pixels, with no vertical shift.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.torsabex.charge.helpers.CBEnums
import kotlin.math.roundToInt

class TransactionHistoryOffset(
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) : (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        // requireOffset throws until anchors give the state an offset.
        return IntOffset(stateSlide.requireOffset().roundToInt(), 0)
    }
}
