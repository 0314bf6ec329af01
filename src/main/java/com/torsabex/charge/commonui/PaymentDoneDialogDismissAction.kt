/*
 * On dismiss, resets the held Int state to 0 and then calls the sheet callback with true, ignoring
 * the argument.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

class PaymentDoneDialogDismissAction(
    private val mutableState: MutableState<Int>,
    private val modalBottomSheetState: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        mutableState.value = 0
        modalBottomSheetState(true)
    }
}
