/*
 * Fills a lazy list with one catalog row per pair in the snapshot list, drawing each pair's item
 * model and wrapping the outer click listener. A click on a category entry writes its name into
 * the shared selected-category text state before the listener hears of it.
 */
package com.torsabex.charge.commonui


internal class CatalogItemsContent(
    private val demoCatalog: androidx.compose.runtime.snapshots.SnapshotStateList<kotlin.Pair<com.torsabex.charge.model.datamodels.MPItemDM, com.torsabex.charge.model.cbmodels.CBItem?>>,
    private val categorySelected: androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val onItemClick: com.torsabex.charge.helpers.OnItemClickListener,
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> {
    /**
     * Rows have no keys, so positions identify them, and each row reads the list by index when it
     * is composed.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope): Unit = scope.items(
        count = demoCatalog.size,
        key = null,
        contentType = { null }
    ) { index ->
        com.torsabex.charge.commonui.MPCommonComposeUI6.CatalogItem(
            demoCatalog[index].first,
            object : com.torsabex.charge.helpers.OnItemClickListener {
                override fun onItemClick(demoCatalogData: com.torsabex.charge.model.datamodels.MPItemDM?) {
                    super.onItemClick(demoCatalogData)
                    // Categories update the selected category; other items are passed on as item clicks
                    if (demoCatalogData != null && (demoCatalogData.isCategory == 1 || demoCatalogData.isCategory == 2)) {
                        categorySelected.value =
                            androidx.compose.ui.text.input.TextFieldValue(demoCatalogData.itemName ?: "")
                        onItemClick.onCategoryClick(demoCatalogData)
                    } else onItemClick.onItemClick(demoCatalogData)
                }
            })
    }

}
