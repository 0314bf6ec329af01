/*
 * Turns an animated float State into a horizontally biased, vertically centred alignment, reading
 * the current value on each call.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.State
import androidx.compose.ui.BiasAlignment

private class AnimatedBiasAlignment(val bias: State<Float>) : () -> BiasAlignment {
    override fun invoke(): BiasAlignment {
        return BiasAlignment(bias.value, 0f)
    }
}
