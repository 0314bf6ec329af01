/*
 * Builds the anchors for a horizontally draggable row, reading the stored size through
 * InvoiceListContent.getBoxSize each time the anchor block runs.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.runtime.MutableFloatState
import com.torsabex.charge.helpers.CBEnums

// Anchors: resting at 0, swiped open by a third of the row width.
internal class BoxSizeAnchorsConfig(private val boxSize: MutableFloatState) : kotlin.Function1<DraggableAnchorsConfig<CBEnums.HorizontalDragValue>, kotlin.Unit> {
    override operator fun invoke(anchors: DraggableAnchorsConfig<CBEnums.HorizontalDragValue>) {
        with(anchors) { CBEnums.HorizontalDragValue.Settled at 0F }
        // A negative anchor lies left of rest, so if getBoxSize returns 300, this anchor sits at
        // -100.
        with(anchors) { CBEnums.HorizontalDragValue.EndToStart at -InvoiceListContent.getBoxSize(boxSize) / 3 }
    }
}
