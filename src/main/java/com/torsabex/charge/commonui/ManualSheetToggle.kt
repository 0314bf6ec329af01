/*
 * Wraps the manual QR sheet toggle as an object that implements (Boolean) -> Unit. It can then be
 * passed wherever a Boolean callback is expected.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class ManualSheetToggle(
    private val scope: CoroutineScope,
    private val manualQRSheetState: BottomSheetScaffoldState
) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) {
        // The coroutine is needed because collapse and expand suspend; true expands the sheet and
        // false collapses it.
        scope.launch {
            if (!expanded) {
                manualQRSheetState.bottomSheetState.collapse()
            } else {
                manualQRSheetState.bottomSheetState.expand()
            }
        }
    }
}
