/*
 * Handles a charge through a configurable pay option. It starts hiding the bottom sheet, clears
 * the entered price, and then calls one of two listener methods depending on the option's type.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.datamodels.MPPayOptionDM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class UserDefinedChargeAction(
        val scope: CoroutineScope,
        val mutablePrice: MutableState<String>,
        val userDefined: MPPayOptionDM,
        val listener: ChargeButtonListener?,
        val modalBottomSheetState: ModalBottomSheetState) : Function0<Unit> {
    override fun invoke() {
        scope.launch { modalBottomSheetState.hide() }
        mutablePrice.value = ""
        // Only USER_DEFINED_PAYMENT options are passed on with the option itself. Any other type
        // falls back to the plain onUserDefinedClick, which receives no data. With a null
        // listener, neither method is called.
        if (userDefined.type == CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT) {
            listener?.onUserDefinedPaymentClick(userDefined)
        } else {
            listener?.onUserDefinedClick()
        }
    }
}
