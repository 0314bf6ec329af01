/*
 * Draws the item catalog view for the shared catalog list, forwarding the item listener and drawer
 * opener, and turns each Boolean the view reports into an expand or collapse of the given bottom
 * sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.helpers.DemoCatalogItemData
import com.torsabex.charge.helpers.OnItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CatalogItemListContent(
    private val catalog: SnapshotStateList<DemoCatalogItemData>,
    private val listener: OnItemClickListener,
    private val openDrawer: () -> Unit,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
){
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Expands the sheet when asked to show it, collapses it otherwise
        MPCommonComposeUI6.ItemCatalogView({
            // Launched on the scope because collapse and expand suspend until the sheet animation
            // finishes.
            scope.launch {
                if (!it) modalBottomSheetState.bottomSheetState.collapse() else modalBottomSheetState.bottomSheetState.expand()
            }
        }, catalog = catalog, listener = listener, openDrawer = openDrawer)
    }
}
