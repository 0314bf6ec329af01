/*
 * Turns a row index into a content type by applying contentType to the item at that index.
 */
package com.torsabex.charge.views.newinvoice

class InvoiceCartItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
