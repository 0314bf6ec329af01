/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.torsabex.charge.helpers

internal class CartItemsKeyLambda(
	private val key: (Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(index: Int) = key(items[index])
}
