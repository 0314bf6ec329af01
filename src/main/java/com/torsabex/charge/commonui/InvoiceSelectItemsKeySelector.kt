/*
 * Turns a per-item key function into an index-based one by looking up the item first.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.internal.Lambda

class InvoiceSelectItemsKeySelector(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
