/*
 * Builds the anchors for a horizontal swipe: settled at zero, and end-to-start at a negative
 * offset scaled from the box width.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState
import com.torsabex.charge.helpers.CBEnums

class DraggableAnchorsBuilder(
    private val boxSize: MutableFloatState
) : (DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) -> Unit {

    override fun invoke(config: DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) {
        with(config) {
            // The width is read each time this runs, so a width of 300 gives anchors at 0 and
            // -100.
            CBEnums.HorizontalDragValue.Settled at 0f
            // Swiping left reveals an action area a third of the row wide
            CBEnums.HorizontalDragValue.EndToStart at -(boxSize.floatValue / 3)
        }
    }
}
