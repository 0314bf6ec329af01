/*
 * Watches scrolling in a nested-scroll chain and calls back with the catalog size while the final
 * row is on screen.
 */
package com.torsabex.charge.commonui

class CatalogNestedScrollConnection(
    private val state: androidx.compose.foundation.lazy.LazyListState,
    private val demoCatalog: androidx.compose.runtime.snapshots.SnapshotStateList<kotlin.Pair<com.torsabex.charge.model.datamodels.MPItemDM, com.torsabex.charge.model.cbmodels.CBItem?>>,
    private val onItemsScroll: kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Unit>,
) : androidx.compose.ui.input.nestedscroll.NestedScrollConnection {
    // Reports the catalog size whenever the last item is visible; consumes no scroll
    override fun onPreScroll(
        available: androidx.compose.ui.geometry.Offset,
        source: androidx.compose.ui.input.nestedscroll.NestedScrollSource,
    ): androidx.compose.ui.geometry.Offset {
        val lastItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
        // With 10 items the callback fires when the last visible index is 9. An empty catalog
        // gives -1, which no visible index matches.
        if (lastItem != null && lastItem.index == demoCatalog.size - 1) {
            onItemsScroll.invoke(demoCatalog.size)
        }
        return androidx.compose.ui.geometry.Offset.Companion.Zero
    }
}
