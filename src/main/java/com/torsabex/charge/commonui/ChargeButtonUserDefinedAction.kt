/*
 * Handles a user-defined pay option by closing the sheet and clearing the price, then using the
 * option's type to pick the listener callback.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.datamodels.MPPayOptionDM

internal class ChargeButtonUserDefinedAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val userDefined: MPPayOptionDM,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        modalBottomSheetState(false)
        mutablePrice.value = ""
        // Only the user-defined payment type passes the option to the listener; any other type
        // gets the callback with no argument.
        if (userDefined.type == CBEnums.MPPaymentScreenOption.USER_DEFINED_PAYMENT) {
            listener?.onUserDefinedPaymentClick(userDefined)
        } else {
            listener?.onUserDefinedClick()
        }
    }
}
