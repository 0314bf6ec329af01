/*
 * Handles the add action of the item picker: it lets the listener save, resets the selection count
 * and closes the sheet through the supplied visibility callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import kotlin.jvm.internal.Lambda

internal class InvoiceSelectItemsAddAction(
    private val selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val listener: CatalogueListener,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutableCount: MutableState<Int>
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // A count of zero means nothing is selected, so leftover entries are dropped before the
        // listener saves.
        if (mutableCount.value == 0)
            selectedCatalog.clear()

        listener.onAddItemSave()
        // Resetting to zero makes the next picker session clear selectedCatalog on its first tap.
        mutableCount.value = 0
        modalBottomSheetState(false)
    }
}
