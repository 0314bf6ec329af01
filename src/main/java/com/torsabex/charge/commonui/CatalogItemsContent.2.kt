package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.helpers.DemoCatalogItemData
import com.torsabex.charge.helpers.OnItemClickListener

/**
 * Because catalog is a SnapshotStateList, adding or removing entries updates the list.
 */
class CatalogItemsContent(private val catalog: SnapshotStateList<DemoCatalogItemData>,
                          private val listener: OnItemClickListener): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // No key is given, so rows are tracked by position.
        scope.items(catalog) { item ->
            MPCommonComposeUI6.CatalogItemsItem(item, listener)
        }
    }
}
