/*
 * Handles credit through a reader. It may first show a toast and stop, based on a config value;
 * otherwise it closes the sheet, clears the price and tells the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPConfigurationManager

internal class ChargeButtonReaderCreditAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
) : () -> Unit {
    override operator fun invoke() {
        // The key defaults to 0 when absent, so it blocks only when the config sets it to exactly
        // 1.
        if (MPConfigurationManager.getConfigurationIntValueForKey("enableReaderConnectError", 0) == 1) {
            QMessage.showToast(localizedString(R.string.please_connect_reader_to_use_this))
            // Returning early leaves the sheet open and the price unchanged.
            return
        }
        modalBottomSheetState(false)
        mutablePrice.value = ""
        listener?.onCreditClick()
    }
}
