/*
 * Scales its input by 0.3, so 200f becomes 60f.
 */
package com.torsabex.charge.views.newinvoice

internal object SlideFractionScale : Function1<Float, Float> {
    override fun invoke(it: Float): Float = it * 0.3f
}
