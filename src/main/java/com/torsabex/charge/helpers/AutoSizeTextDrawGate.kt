/*
 * Draw callback that skips the content while a shared Boolean state is false and draws it once
 * that state turns true.
 */
package com.torsabex.charge.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class AutoSizeTextDrawGate(
    private val shouldDrawDelegate: MutableState<Boolean>,
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        // The state is read at draw time, so Compose redraws when it changes.
        if (shouldDraw) {
            drawWithContent.drawContent()
        }
    }

    private val shouldDraw: Boolean
        get() = shouldDrawDelegate.value
}
