/*
 * Draws one customer search row: it looks up the customer at the given index and renders it with
 * MPCommonComposeUI4.SearchCustomerItem. A click on that row sends the customer's ID to the
 * listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.datamodels.MPCustomerDM

class SearchCustomerItemContent(
    private val items: List<MPCustomerDM>,
    private val listenerInlined: CustomerListener
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val dm = items[index]
        MPCommonComposeUI4.SearchCustomerItem(
            dm,
            object : OnItemClickListener {
                override fun onItemClick() {
                    listenerInlined.onCustomerSelect(dm.customerID)
                }
            }
        )
    }
}
