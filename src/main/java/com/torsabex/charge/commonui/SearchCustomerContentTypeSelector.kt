/*
 * Gives a lazy list the content type for an index by applying the supplied function to the
 * customer at that position; an index outside items throws.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.model.datamodels.MPCustomerDM

class SearchCustomerContentTypeSelector(
    private val contentType: (MPCustomerDM) -> Any?,
    private val items: List<MPCustomerDM>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
