/*
 * Writes the graphics layer's pixel width into a mutable float state each time the layer block
 * runs.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

class UpdateBoxSizeLayer(
    private val boxSize: MutableFloatState,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        boxSize.floatValue = graphicsLayer.size.width
    }
}
