/*
 * Handles the credit charge choice. It starts hiding the bottom sheet in the given scope, clears
 * the entered price, and calls onCreditClick if a listener is present.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class CreditChargeAction(val scope: CoroutineScope, val mutablePrice: MutableState<String>, val listener: ChargeButtonListener?, val modalBottomSheetState: ModalBottomSheetState) : Function0<Unit> {
    override fun invoke() {
        // hide() suspends during the animation, so it is launched and does not delay the reset or
        // the callback.
        scope.launch { modalBottomSheetState.hide() }
        mutablePrice.value = ""
        listener?.onCreditClick()
    }
}
