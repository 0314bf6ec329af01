/*
 * Draw callback that lets content be drawn only once a shared Boolean state is true.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class AutoSizeTextDrawLambda(private val shouldDrawDelegate: MutableState<Boolean>) : Function1<ContentDrawScope, Unit> {
    override fun invoke(drawWithContent: ContentDrawScope) {
        // AutoSizeTextLayoutLambda sets such a flag once the text stops overflowing, so partly
        // resized text is never shown.
        if (shouldDrawDelegate.value) {
            drawWithContent.drawContent()
        }
    }

}
