/*
 * Records the width of a graphics layer into a shared float state each time the layer block runs.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class BoxSizeMeasure(
    private val boxSize: MutableFloatState,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        boxSize.floatValue = graphicsLayer.size.width
    }
}
