/*
 * Scales a distance to 30 percent of itself, so a distance of 200 gives 60.
 */
package com.torsabex.charge.commonui

internal object SlideVelocityScale : kotlin.Function1<kotlin.Float, kotlin.Float> {
    override operator fun invoke(distance: kotlin.Float): kotlin.Float = distance * 0.3F
}
