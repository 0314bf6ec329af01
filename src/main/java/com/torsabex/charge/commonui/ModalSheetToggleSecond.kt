/*
 * Same toggle as the ModalSheetToggle class, as a second callable type: true expands the sheet and
 * false collapses it, in a coroutine launched from the held scope so invoke returns at once.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetToggleSecond(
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
