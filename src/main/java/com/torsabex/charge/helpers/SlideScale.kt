/*
 * Scales a distance to 30 percent, so 300 gives 90.
 */
package com.torsabex.charge.helpers

object SlideScale : (Float) -> Float {
    override fun invoke(totalDistance: Float): Float {
        return totalDistance * 0.3f
    }
}
