package com.torsabex.charge.commonui

/**
 * Returns null for every item, so items are not told apart by content type.
 */
object DefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
