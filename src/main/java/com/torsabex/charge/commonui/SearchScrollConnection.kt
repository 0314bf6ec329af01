/*
 * Watches nested scrolling of a lazy list and asks for more search results once the final loaded
 * row is on screen.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

import kotlin.Pair

class SearchScrollConnection(
   private val state: LazyListState,
   private val demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
   private val onSearchScroll: (foldersCount: Int) -> Unit
) : NestedScrollConnection {
   // Requests more items while the last loaded item is visible; consumes no scroll.
   override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
      val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
      // For example, with 20 loaded items the check passes when index 19 is the last visible row,
      // and the callback receives 20. An empty catalogue compares against -1, which no visible
      // index matches. The check runs on every pre-scroll event, so the same count can be sent
      // many times.
      if (lastVisibleItem != null && lastVisibleItem.index == demoCatalog.size - 1) {
         onSearchScroll(demoCatalog.size)
      }
      // Returning zero leaves the whole scroll delta for the list itself.
      return Offset.Zero
   }
}
