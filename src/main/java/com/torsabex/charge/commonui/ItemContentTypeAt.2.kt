package com.torsabex.charge.commonui

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Looks up the item at index and returns its content type; index must be within items.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
