/*
 * Supplies the same threshold of 0.3 on every call.
 */
package com.torsabex.charge.commonui

internal object SlideStateThreshold : () -> Float {
    override fun invoke(): Float = 0.3f
}
