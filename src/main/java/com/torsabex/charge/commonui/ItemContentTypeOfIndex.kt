/*
 * Untyped form of ItemContentTypeAt: applies contentType to the entry at index, and an
 * out-of-range index throws.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.functions.Function1

class ItemContentTypeOfIndex(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return contentType.invoke(items.get(index))
    }
}
