/*
 * Turns a per-item key function into a per-index one by looking up items[index], so the index must
 * be within the list's range.
 */
package com.torsabex.charge.helpers

class ItemKeyFunction(private val key :((Any?)->Any?), private val items:List<Any?>) :
        ( (Int) -> Any?) {
        override fun invoke(index: Int): Any? {
            val res = key.invoke(items[index])
            return res
        }
    }
