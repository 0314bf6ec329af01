/*
 * Measures the child with the given constraints and lays out a box of the child's height, placing
 * the child at the top.
 */
package com.torsabex.charge.helpers

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Widens the content by a third of its height (at least square) and centres it horizontally.
object BadgeLayoutMeasure : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val smallEdge = measurable.measure(constraints)
        val largeEdge = smallEdge.height
        val extraPadding = largeEdge / 3
        // With integer maths a 60x30 child gives a 70-wide box at x = 5, and a 20x30 child gives a
        // 30-wide box at x = 5.
        val maxSize = (smallEdge.width + extraPadding).coerceAtLeast(smallEdge.height)
        return measureScope.layout(maxSize, smallEdge.height) {
            smallEdge.place((maxSize - smallEdge.width) / 2, 0)
        }
    }

}
