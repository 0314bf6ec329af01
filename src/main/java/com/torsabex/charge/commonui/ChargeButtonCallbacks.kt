/*
 * Implements ChargeButtonListener so that each of its two clicks first collapses the bottom sheet
 * in a coroutine on the given scope and then checks MPAddOrderManager for a current customer. With
 * no customer, it sets a flag in MPUtility, shows a toast, records where the customer screen was
 * opened from and navigates there. With a customer, it clears the shared price state and forwards
 * the click to the wrapped listener, if there is one.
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

/**
 * ChargeButtonListener that collapses the bottom sheet and, when no customer
 * is attached, sends the user to customer selection before forwarding the click.
 */
class ChargeButtonCallbacks(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val price: MutableState<String>,
    private val listener: ChargeButtonListener?
) : ChargeButtonListener {
    
    override fun onGenerateInvoiceClick() {
        scope.launch {
            // collapse suspends until the sheet settles, so the customer check runs only after the
            // sheet is closed.
            modalBottomSheetState.bottomSheetState.collapse()
            
            if (MPAddOrderManager.getCurrentCustomer() == null) {
                // The work is posted to the main looper 200 ms later, and the flag is set before
                // navigating so it is already in place when the customer screen opens.
                Handler(Looper.getMainLooper()).postDelayed({
                    MPUtility.setGenerateInvoiveAfterCustSelect(true)
                    QMessage.showToast(localizedString(R.string.please_attach_customer_to_generate))
                    MPEnums.currentCustomerScreen = MPEnums.CustomerScreenFrom.DASH
                    MPUtility.goToCustomercreen()
                }, 200)
            } else {
                // The price is emptied before the listener is called, so the listener sees an
                // empty amount.
                price.value = ""
                listener?.onGenerateInvoiceClick()
            }
        }
    }

    override fun onCardonFileClick() {
        scope.launch {
            modalBottomSheetState.bottomSheetState.collapse()
            
            if (MPAddOrderManager.getCurrentCustomer() == null) {
                // This follows the same path as the invoice click, but with the card-on-file flag
                // and CARD_ON_FILE as the screen origin.
                Handler(Looper.getMainLooper()).postDelayed({
                    MPUtility.setCardOnFileAfterCustSelect(true)
                    QMessage.showToast(localizedString(R.string.please_attach_customer_to_use) + " " + 
                            localizedString(R.string.card_on_file))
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
