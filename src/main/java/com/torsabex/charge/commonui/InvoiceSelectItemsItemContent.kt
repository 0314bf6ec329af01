/*
 * Renders one row of the catalogue picker's lazy list. It takes the item at the given index as a
 * catalogue pair and draws it with MPCommonComposeUI7.InvoiceAddItemsItem, attaching a new
 * InvoiceSelectItemsItemClick that shares this instance's selection list, catalogue list and
 * counter.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class InvoiceSelectItemsItemContent(
    private val items: List<Any?>,
    private val fromDash: Boolean,
    private val listener: CatalogueListener,
    private val selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val mutableCount: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Only the Pair type is checked at runtime; its element types are erased, so a wrong
        // element type fails later where first or second is used.
        val demoCatalogData = items[index] as Pair<MPItemDM, CBItem>
        // INVOKE THE UI FOR CATALOG ITEMS
        MPCommonComposeUI7.InvoiceAddItemsItem(
            demoCatalogData,
            InvoiceSelectItemsItemClick(
                fromDash,
                listener,
                selectedCatalog,
                demoCatalog,
                mutableCount
            )
        )
    }
}
