/*
 * Function object whose result is the constant 0.3 on every call.
 */
package com.torsabex.charge.commonui

internal object SlideDefaultValue : kotlin.Function0<kotlin.Float> {
    override operator fun invoke(): kotlin.Float = 0.3F
}
