/*
 * Turns a per-item content-type function into an index-based one by looking up the item first.
 */
package com.torsabex.charge.commonui

import kotlin.jvm.internal.Lambda

class InvoiceSelectItemsContentTypeSelector(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
