/*
 * Returns a fixed fraction of 0.3 on every call.
 */
package com.torsabex.charge.views.newinvoice

internal object SlideFraction : Function0<Float> {
    override fun invoke(): Float = 0.3f
}
