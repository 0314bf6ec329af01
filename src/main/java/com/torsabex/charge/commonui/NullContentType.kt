/*
 * Content-type function that returns null for every item, shared through a single INSTANCE field.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.functions.Function1

class NullContentType : Function1<Any?, Nothing?> {

    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullContentType()
    }
}
