/*
 * Adapts a bottom sheet scaffold to a (Boolean) -> Unit callback, so non-suspending UI code can
 * open or close the sheet.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Expands the bottom sheet when given true, collapses it otherwise
internal class CustomerAddressSheetToggle(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
) : Function1<Boolean, kotlin.Unit> {
    override operator fun invoke(expand: Boolean) {
        // Expand and collapse suspend while animating, so each call launches its own coroutine and
        // returns before the animation finishes.
        scope.launch {
            if (expand == false) {
                modalBottomSheetState.bottomSheetState.collapse()
            } else {
                modalBottomSheetState.bottomSheetState.expand()
            }
        }
    }
}
