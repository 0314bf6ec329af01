/*
 * Scales a drag distance to 30 percent, so 200 becomes 60.
 */
package com.torsabex.charge.commonui

internal object SlideStateScale : (Float) -> Float {
    override fun invoke(distance: Float): Float = distance * 0.3f
}
