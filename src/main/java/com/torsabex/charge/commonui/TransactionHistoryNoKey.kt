/*
 * A key function that returns null for every item, whatever it is.
 */
package com.torsabex.charge.commonui

object TransactionHistoryNoKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
