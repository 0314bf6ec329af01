/*
 * Suspending block launched by DismissFilterSheet. It suspends until collapse() returns, then
 * hides the keyboard on MPUtility.topActivity and skips that step when it is null.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard
import kotlinx.coroutines.CoroutineScope

internal class CollapseSheetAndHideKeyboard(private val modalBottomSheetState: BottomSheetScaffoldState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        modalBottomSheetState.bottomSheetState.collapse()
        MPUtility.topActivity?.let { it.hideKeyboard() }
    }
}
