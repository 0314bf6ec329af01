/*
 * Adds one lazy-list row per entry of the catalogue list. Each row's content comes from a factory
 * that is given the shared catalogue and selection lists, the dashboard flag, the listener and the
 * count state.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

import kotlin.Pair

/**
 * The row count is read from demoCatalog.size each time this builder runs. The row factory returns
 * a function that is then applied to the item scope and the row index, so a catalogue of 3 entries
 * yields rows for indexes 0, 1 and 2.
 */
fun LazyListScope.InvoiceSelectItemsListBuilder(
    demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    fromDash: Boolean,
    listener: CatalogueListener,
    selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    mutableCount: MutableState<Int>,
) {

   // Rows are keyed by position and share one content type.
   items(
      demoCatalog.size,
      contentType = InvoiceSelectItemsContentTypeSelector(
         InvoiceSelectItemsNullContentType,
         demoCatalog
      )
   ) { index ->
      InvoiceSelectItemsItemContent(
         demoCatalog,
         fromDash,
         listener,
         selectedCatalog,
         demoCatalog,
         mutableCount
      )(this, index)
   }
}
