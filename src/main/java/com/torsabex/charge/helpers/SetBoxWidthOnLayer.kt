/*
 * On each graphics layer pass, copies the layer's width into the shared state that the drag anchor
 * builder reads.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

class SetBoxWidthOnLayer(private val boxSize: MutableFloatState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        boxSize.floatValue = graphicsLayerScope.size.width
    }
}
