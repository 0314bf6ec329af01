/*
 * Index callback that ignores its argument and launches the suspending hide() of the modal bottom
 * sheet in the given scope.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChargeButtonSheetHide(
    private val scope: CoroutineScope, private val modalBottomSheetState: ModalBottomSheetState) : (Int) -> Unit {

    override fun invoke(index: Int) {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

}
