/*
 * Passes the graphics layer's width in pixels, together with the shared float state, to
 * InvoiceListContent.setBoxSize whenever the layer block runs.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class BoxSizeLayerUpdater(private val boxSize: MutableFloatState) : kotlin.Function1<GraphicsLayerScope, kotlin.Unit> {
    override operator fun invoke(layer: GraphicsLayerScope) {
        InvoiceListContent.setBoxSize(boxSize, layer.size.width)
    }
}
