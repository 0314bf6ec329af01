/*
 * Suspending block launched by ApplyFilters, with the same steps as CollapseSheetAndHideKeyboard.
 * It waits for the sheet to collapse, then hides the keyboard if MPUtility.topActivity is not
 * null.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard
import kotlinx.coroutines.CoroutineScope

internal class CollapseSheetOnApply(private val modalBottomSheetState: BottomSheetScaffoldState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.bottomSheetState.collapse()
        MPUtility.topActivity?.let { it.hideKeyboard() }
    }
}
