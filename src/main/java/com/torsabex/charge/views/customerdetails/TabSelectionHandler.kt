/*
 * Handles a tab click by marking the tab whose position matches as selected, then storing the
 * index in screenPosition.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class TabSelectionHandler(
    private val tabSelectors: SnapshotStateList<TabSelector>,
    private val screenPosition: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(tabIndex: Int) {
        tabSelectors.forEach {
            // Every other tab is set to false, not left unchanged.
            it.selected = it.position == tabIndex
        }

        screenPosition.value = tabIndex
    }
}
