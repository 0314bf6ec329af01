/*
 * Text-layout callback that keeps shrinking a shared size multiplier while the laid-out text
 * overflows, and sets a shared draw flag once a layout fits.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class AutoSizeTextOverflowHandler(
    private val multiplierDelegate: MutableFloatState,
    private val shouldDrawDelegate: MutableState<Boolean>,
) : (TextLayoutResult) -> Unit {
    // Shrinks the text step by step until it fits, then lets it be drawn.
    override fun invoke(result: TextLayoutResult) {
        if (result.hasVisualOverflow) {
            // Each overflowing layout scales by 0.95, so after three overflows the multiplier is
            // about 0.857 of its start; nothing here resets it.
            multiplier *= 0.95f
        } else {
            // Only ever set to true here, never back to false.
            shouldDraw = true
        }
    }

    private var multiplier: Float
        get() = multiplierDelegate.floatValue
        set(value) {
            multiplierDelegate.floatValue = value
        }

    private var shouldDraw: Boolean
        get() = shouldDrawDelegate.value
        set(value) {
            shouldDrawDelegate.value = value
        }
}
