/*
 * Returns the constant 0.3 on every call.
 */
package com.torsabex.charge.helpers

object SlideThreshold : () -> Float {
    override fun invoke(): Float {
        return 0.3f
    }
}
