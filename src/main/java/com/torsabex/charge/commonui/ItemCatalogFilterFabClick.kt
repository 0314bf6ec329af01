/*
 * Maps a filter FAB menu item's itemType to a navigation call. Type 0 opens the category screen
 * with mode 2 and type 1 with mode 1, so the order is reversed. Type 2 opens item editing, and
 * other values do nothing.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility

object ItemCatalogFilterFabClick: (FilterFabMenuItem) -> Unit {
    override fun invoke(filterItem: FilterFabMenuItem) {
        if(filterItem.itemType == 0) {
            MPUtility.goToAddCategoryScreen(null, 2)
        } else if(filterItem.itemType == 1) {
            MPUtility.goToAddCategoryScreen(null, 1)
        } else if(filterItem.itemType == 2) {
            MPUtility.goToEditItemScreen(null, 0)
        }
    }
}
