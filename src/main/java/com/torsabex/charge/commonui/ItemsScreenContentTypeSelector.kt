/*
 * Adapts a per-item contentType function into an index-based one by applying it to items[p1]. An
 * index outside the list throws.
 */
package com.torsabex.charge.commonui

class ItemsScreenContentTypeSelector(private val contentType: (Any?) -> Any?,
                                     private val items: List<Any?>): ((Int) -> Any?) {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
