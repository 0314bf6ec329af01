/*
 * Supplies the index-based item content for the catalog's lazy list. Each call looks up the
 * MPItemDM/CBItem pair at the given index and renders it with MPCommonComposeUI6.CatalogItemsItem,
 * passing the shared click listener. The LazyItemScope argument is not used.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class ItemsScreenItemContent(private val items: List<Pair<MPItemDM?, CBItem>>,
                             private val listener: OnItemClickListener): @Composable
    (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws during composition.
        val item = items[index]
        MPCommonComposeUI6.CatalogItemsItem(item, listener)
    }
}
