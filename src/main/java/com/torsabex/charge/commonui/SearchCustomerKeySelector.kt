/*
 * Gives a lazy list the key for an index by applying the supplied key function to the customer at
 * that position.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.model.datamodels.MPCustomerDM

class SearchCustomerKeySelector(
    private val key: (MPCustomerDM) -> Any?,
    private val items: List<MPCustomerDM>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
