/*
 * Gives a draw block that paints a circle in the theme highlight colour behind content.
 */
package com.torsabex.charge.commonui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.torsabex.charge.utils.MPTheme

internal object HighlightCircleBackground : (DrawScope) -> Unit {
    /**
     * The radius is the larger side of the draw area, so a 40×30 area gets radius 40, which
     * reaches past its bounds.
     */
    override fun invoke(it: DrawScope) {
        /**
         * Draws a highlighted circle behind the content.
         */
        it.drawCircle(
            color = Color(MPTheme.highlightColor),
            radius = it.size.maxDimension
        )
    }
}
