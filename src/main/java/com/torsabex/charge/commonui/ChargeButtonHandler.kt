/*
 * Wraps a ChargeButtonListener so that both charge-sheet actions first collapse the bottom sheet
 * inside the given coroutine scope, then check MPAddOrderManager.currentCustomer. With no
 * customer, a main-thread task 200 ms later raises a per-action flag in MPUtility, shows a toast,
 * records the origin screen in MPEnums and calls MPUtility.goToCustomercreen. With a customer, the
 * shared price state is cleared and the call is forwarded to the wrapped listener.
 */
package com.torsabex.charge.commonui

import android.os.Handler
import android.os.Looper
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPEnums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChargeButtonHandler(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val price: MutableState<String>,
    private val listener: ChargeButtonListener?
) : ChargeButtonListener {
    override fun onGenerateInvoiceClick() {
        scope.launch {
            modalBottomSheetState.bottomSheetState.collapse()
            // collapse() suspends until the sheet animation ends, so this check and the delayed
            // post run only after the sheet is down.
            if (MPAddOrderManager.currentCustomer == null) {
                // No customer attached yet: send the user to customer selection first
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    MPUtility.generateInvoiveAfterCustSelect = true
                    QMessage.showToast(localizedString(R.string.please_attach_customer_to_generate))
                    MPEnums.currentCustomerScreen = MPEnums.CustomerScreenFrom.DASH
                    MPUtility.goToCustomercreen()
                }, 200)
            } else {
                // The price is cleared even when listener is null, in which case nothing is
                // forwarded.
                price.value = ""
                listener?.onGenerateInvoiceClick()
            }
        }
    }

    override fun onCardonFileClick() {
        scope.launch {
            modalBottomSheetState.bottomSheetState.collapse()

            if (MPAddOrderManager.currentCustomer == null) {
                // No customer attached yet: send the user to customer selection first
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    MPUtility.cardOnFileAfterCustSelect = true
                    QMessage.showToast(localizedString(R.string.please_attach_customer_to_use) + " " + localizedString(R.string.card_on_file))
                    // Unlike the invoice path, the origin is CARD_ON_FILE and the toast joins two
                    // localized strings with a space.
                    MPEnums.currentCustomerScreen = MPEnums.CustomerScreenFrom.CARD_ON_FILE
                    MPUtility.goToCustomercreen()
                }, 200)
            } else {
                price.value = ""
                listener?.onCardonFileClick()
            }
        }
    }
}
