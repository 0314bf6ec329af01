/*
 * Key function that ignores its item and always returns null.
 */
package com.torsabex.charge.helpers

internal object CartItemsNullKey : (Any?) -> Nothing? {
	override fun invoke(item: Any?) = null
}
