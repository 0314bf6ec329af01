/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.torsabex.charge.commonui


class ItemKeyAt<T>(val key: Function1<T, Any?>, val items: List<T>): Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
