package com.torsabex.charge.commonui

// Positional threshold: 30% of the total drag distance
object SlideOffsetScale : (Float) -> Float {
    /**
     * A total distance of 300 gives a threshold of 90.
     */
    override fun invoke(totalDistance: Float): Float {
        return totalDistance * 0.3f
    }
}
