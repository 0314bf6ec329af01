/*
 * Key function that ignores its item and returns null every time, exposed as one shared INSTANCE.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.functions.Function1

class NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null;
    }

    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
