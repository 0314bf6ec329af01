/*
 * Untyped form of ItemKeyAt: resolves index to its entry in items, then returns key applied to
 * that entry.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.functions.Function1

class ItemKeyOfIndex(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return key.invoke(items.get(index))
    }
}
