package com.torsabex.charge.commonui

object MPCommonComposeUI4_SearchCustomer_1_2_invoke_items_default_1 : Function1<Any?, Nothing?> {
    /**
     * Returns null for every input, whatever the item is.
     */
    override fun invoke(it: Any?): Nothing? = null
}
