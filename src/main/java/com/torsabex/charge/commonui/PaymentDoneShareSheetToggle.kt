/*
 * Turns a Boolean callback into coroutine work: each call launches ModalSheetToggle with that
 * value and the sheet state on the given scope, then returns at once without waiting.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaymentDoneShareSheetToggle(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        scope.launch  {
            ModalSheetToggle(it,modalBottomSheetState)
        }
        }
}
