/*
 * Callback taking a Boolean whose body is empty, so calls have no effect.
 */
package com.torsabex.charge.commonui

internal object SlideDraggingNoOp : kotlin.Function1<kotlin.Boolean, kotlin.Unit> {
    override operator fun invoke(value: kotlin.Boolean) {
    }
}
