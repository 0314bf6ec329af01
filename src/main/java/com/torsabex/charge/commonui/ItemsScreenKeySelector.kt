/*
 * Index-based key lookup that applies key to items[p1]. An out-of-range index throws.
 */
package com.torsabex.charge.commonui

class ItemsScreenKeySelector(private val key: (Any?) -> Any,
                             val items: List<Any?>): ((Int) -> Any) {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
