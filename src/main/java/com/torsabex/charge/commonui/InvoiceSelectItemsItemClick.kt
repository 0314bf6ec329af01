/*
 * Handles a tap on an item in the catalogue picker. When not opened from the dashboard it toggles
 * the tapped item: the matching demoCatalog entry has isSelected flipped, is added to or removed
 * from selectedCatalog, and is written back at the same index, while mutableCount tracks how many
 * are selected. From the dashboard the tapped pair goes straight to the listener and no state
 * changes.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

class InvoiceSelectItemsItemClick(
    private val fromDash: Boolean,
    private val listener: CatalogueListener,
    private val selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val mutableCount: MutableState<Int>
) : OnItemClickListener {

    override fun onItemClick(demoCatalogData: Pair<MPItemDM, CBItem>) {
        super.onItemClick(demoCatalogData)
        // SET THE ITEM IF ONLY DASHBOARD IS NOT SENT
        if (!fromDash) {
            // A zero count marks a fresh selection, so entries left from an earlier session are
            // cleared before this tap applies.
            if (mutableCount.value == 0)
                selectedCatalog.clear()

            if (demoCatalogData.first?.isSelected == true) {
                // REMOVING FROM LIST OF SELECTED ITEMS, IF ALREADY ADDED
                for (j in demoCatalog.indices) {
                    // Entries are matched by itemID rather than by identity, so the tapped pair
                    // need not be the same instance as the one in demoCatalog.
                    if (demoCatalog[j].first?.itemID == demoCatalogData.first?.itemID) {
                        val data = demoCatalog[j]

                        // REMOVE THE ITEM FROM SELECTED LIST
                        selectedCatalog.firstOrNull { it.first?.itemID == demoCatalog[j].first?.itemID }
                            .also { if (it != null) selectedCatalog.remove(it) }
                        data.first?.isSelected = false
                        // Removing and re-adding at j keeps the order while making demoCatalog
                        // record a write for the updated item.
                        demoCatalog.removeAt(j)
                        demoCatalog.add(j, data)
                        break
                    }
                }
                // SELECTED ITEM COUNT MANUAL DECREMENT
                mutableCount.value = mutableCount.value - 1
            } else {
                for (j in demoCatalog.indices) {
                    if (demoCatalog[j].first?.itemID == demoCatalogData.first?.itemID) {
                        val data = demoCatalog[j]

                        // PUSHING THE DATA TO THE SELECTED LISTING FROM COMPLETE LIST
                        selectedCatalog.add(data)
                        // The same object was just added to selectedCatalog, so its entry there
                        // also reads as selected.
                        data.first?.isSelected = true
                        demoCatalog.removeAt(j)
                        demoCatalog.add(j, data)
                        break
                    }
                }
                // SELECTED ITEM COUNT MANUAL INCREMENT
                mutableCount.value = mutableCount.value + 1
            }
        } else
            listener.onAddItemSave(demoCatalogData)
    }
}
