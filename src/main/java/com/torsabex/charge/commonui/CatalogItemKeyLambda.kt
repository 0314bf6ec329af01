/*
 * Maps a list index to a key by applying the key function to that element.
 */
package com.torsabex.charge.commonui

internal class CatalogItemKeyLambda(
    private val key: (kotlin.Any?) -> kotlin.Any,
    private val list: kotlin.collections.List<*>,
) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Any?> {
    override fun invoke(index: kotlin.Int): kotlin.Any = key(list[index])
}
