/*
 * Builds the two anchor positions for a horizontally draggable row, reading the row width from
 * shared mutable float state each time the anchors are configured.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState
import com.torsabex.charge.helpers.CBEnums

// Settled at 0, swiped open to a third of the row width.
internal class HorizontalDragAnchors(
    private val boxSize: MutableFloatState
) : Function1<DraggableAnchorsConfig<CBEnums.HorizontalDragValue>, Unit> {
    override fun invoke(anchors: DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) {
        with(anchors) { CBEnums.HorizontalDragValue.Settled at 0f }
        with(anchors) {
            // A negative offset puts the open anchor left of rest; a width of 300 gives -100, and
            // a width of 0 puts both anchors at 0.
            CBEnums.HorizontalDragValue.EndToStart at -boxSize.floatValue / 3
        }
    }
}
