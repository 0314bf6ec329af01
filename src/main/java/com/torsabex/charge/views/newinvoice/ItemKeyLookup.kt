/*
 * Maps an index to the key function's result for that list item.
 */
package com.torsabex.charge.views.newinvoice

class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
