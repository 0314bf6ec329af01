package com.torsabex.charge.commonui

import com.torsabex.charge.model.datamodels.MPCustomerDM

class MPCommonComposeUI4_SearchCustomer_1_2_invoke_items_default_2(
    private val key: (MPCustomerDM) -> Any?,
    private val items: List<MPCustomerDM>
) : Function1<Int, Any?> {
    /**
     * Maps a row index to its item's key. The index must lie within items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
