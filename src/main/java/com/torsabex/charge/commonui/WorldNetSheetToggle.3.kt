package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class WorldNetSheetToggle(
    private val scope: CoroutineScope,
    private val worldNetSheetState: BottomSheetScaffoldState
) :
    Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) {
        // true expands and false collapses. The suspending call runs in a coroutine launched in
        // scope, so invoke returns before the sheet settles.
        scope.launch {
            if (!expanded) {
                worldNetSheetState.bottomSheetState.collapse()
            } else {
                worldNetSheetState.bottomSheetState.expand()
            }
        }
    }
}
