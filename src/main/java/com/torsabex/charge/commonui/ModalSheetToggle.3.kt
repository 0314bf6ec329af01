package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class ModalSheetToggle(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) {
        // Collapse and expand suspend until the sheet settles, so they need a coroutine. Each
        // invocation launches its own job in scope.
        scope.launch {
            if (!expanded) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}
