/*
 * Graphics-layer block that writes the layer's width in pixels into a shared float state whenever
 * it runs.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

class TransactionHistoryBoxSize(
    private val boxSizeDelegate: MutableFloatState
): (GraphicsLayerScope) -> Unit {

    override fun invoke(layerScope: GraphicsLayerScope) {
        boxSizeDelegate.floatValue = layerScope.size.width
    }
}
