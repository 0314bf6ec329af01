/*
 * Supplies a constant 0.3f on each call and takes no input.
 */
package com.torsabex.charge.commonui

object SlideOffsetDefault : () -> Float {
    override fun invoke(): Float {
        return 0.3f
    }
}
