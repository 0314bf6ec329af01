/*
 * Builds the two horizontal drag anchors from the measured row width, so the anchor positions
 * follow whatever width is stored in the shared float state.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState

class DraggableAnchorsBuilder(
    private val boxSize: MutableFloatState
) : (DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) -> Unit {
    override fun invoke(config: DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) {
        with(config) {
            CBEnums.HorizontalDragValue.Settled at 0.0f
            // Swiping left reveals a third of the row width
            CBEnums.HorizontalDragValue.EndToStart at -boxSize.floatValue / 3
        }
    }
}
