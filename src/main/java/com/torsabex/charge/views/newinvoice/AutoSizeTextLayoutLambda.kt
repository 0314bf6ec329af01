package com.torsabex.charge.views.newinvoice

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class AutoSizeTextLayoutLambda(private val multiplierDelegate: MutableFloatState, private val shouldDrawDelegate: MutableState<Boolean>) :
    Function1<TextLayoutResult, Unit> {

    // Shrink the text step by step while it overflows; draw it once it fits.
    override fun invoke(it: TextLayoutResult) {
        if (it.hasVisualOverflow) {
            // Each overflowing layout scales the multiplier by 0.95, e.g. 1.0 → 0.95 → 0.9025.
            multiplierDelegate.floatValue = multiplierDelegate.floatValue * 0.95F
        } else {
            // Nothing here sets it back to false, so text stays visible afterwards.
            shouldDrawDelegate.value = true
        }
    }

}
