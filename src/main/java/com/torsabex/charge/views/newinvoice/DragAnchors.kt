/*
 * Defines two horizontal drag anchors from a box width held in shared float state.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState
import com.torsabex.charge.helpers.CBEnums

internal class DragAnchors(
    private val boxSize: MutableFloatState,
) : Function1<DraggableAnchorsConfig<CBEnums.HorizontalDragValue>, Unit> {
    override fun invoke(anchors: DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) {
        with(anchors) {
            CBEnums.HorizontalDragValue.Settled at 0f
            // The end-to-start anchor sits a third of the width to the left, so a 300f width gives
            // -100f and a width of 0 puts both anchors at 0f.
            CBEnums.HorizontalDragValue.EndToStart at -(boxSize.floatValue / 3)
        }
    }
}
