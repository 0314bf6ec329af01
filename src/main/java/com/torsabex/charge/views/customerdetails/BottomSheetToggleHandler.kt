/*
 * Adapts a Boolean callback to the suspending BottomSheetToggle by launching it in the given
 * scope, so callers need not be inside a coroutine.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.material.BottomSheetScaffoldState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetToggleHandler(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(expand: Boolean) {
        scope.launch {
            BottomSheetToggle(expand, modalBottomSheetState).invoke()
        }
    }

}
