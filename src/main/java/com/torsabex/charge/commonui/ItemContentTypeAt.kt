/*
 * Turns a per-item content-type function into a per-index one by first looking up items[index].
 */
package com.torsabex.charge.commonui


class ItemContentTypeAt<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        return contentType.invoke(items.get(index))
    }
}
