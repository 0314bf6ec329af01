/*
 * Draws the add-new button view inside a column and turns each Boolean it reports into an expand
 * or collapse of the given bottom sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CatalogAddNewButtonContent(private val scope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState){
    @Composable
    operator fun ColumnScope.invoke() {
        // Expands the sheet when asked to show it, collapses it otherwise
        MPCommonComposeUI6.AddNewButtonClickView {
            // Collapse and expand are suspending calls, so they run in a coroutine on the given
            // scope rather than directly in the click callback.
            scope.launch {
                if (!it) modalBottomSheetState.bottomSheetState.collapse() else modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}
