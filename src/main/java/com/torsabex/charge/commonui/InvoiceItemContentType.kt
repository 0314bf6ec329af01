/*
 * Turns a content-type function on orders into one on indexes by applying it to the item at that
 * position; an index outside the list throws IndexOutOfBoundsException.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.model.MPOrderPayment

class InvoiceItemContentType(private val contentType: (MPOrderPayment) -> Any?, private val items: List<MPOrderPayment>) : kotlin.Function1<kotlin.Int, kotlin.Any?> {
    override operator fun invoke(index: kotlin.Int): kotlin.Any? {
        return contentType(items[index])
    }
}
