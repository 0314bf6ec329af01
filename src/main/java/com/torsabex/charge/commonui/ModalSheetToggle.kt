/*
 * Opens or closes the bottom sheet of a BottomSheetScaffoldState: the class does it as a (Boolean)
 * -> Unit callback that launches in its scope, while the suspend function of the same name does it
 * inline for callers already in a coroutine.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetToggle(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expand: Boolean) {
        scope.launch {
            if (!expand) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}

internal suspend  fun ModalSheetToggle(expanded: Boolean, sheetState: BottomSheetScaffoldState)
{
    if (!expanded)
    {
        sheetState.bottomSheetState.collapse()
    }
    else
    {
        sheetState.bottomSheetState.expand()
    }
}
