/*
 * Turns a key function on orders into one on indexes by applying it to items[index].
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.model.MPOrderPayment

class InvoiceItemKey(private val key: (MPOrderPayment) -> Any, private val items: List<MPOrderPayment>) : kotlin.Function1<kotlin.Int, kotlin.Any> {
    override operator fun invoke(index: kotlin.Int): kotlin.Any {
        return key(items[index])
    }
}
