/*
 * Handles the generate-invoice click: it hides the modal bottom sheet inside the given coroutine
 * scope, then branches on whether an order customer is set. With no customer it flags the request,
 * shows a toast and opens the customer screen from the dashboard; otherwise it clears the price
 * and notifies the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.ModalBottomSheetState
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

internal class ChargeButtonGenerateClick (
    private val scope: CoroutineScope, private val modalBottomSheetState: ModalBottomSheetState,
    private val mutablePrice: MutableState<String>,
    private val listener: ChargeButtonListener?
): () -> Unit {

    override fun invoke() {
        scope.launch {
            // hide() suspends until the sheet is hidden, so the branch below runs only after it
            // closes.
            modalBottomSheetState.hide()
            // An invoice needs a customer; otherwise open the customer screen first
            if(MPAddOrderManager.getCurrentCustomer() == null)
            {
                MPUtility.setGenerateInvoiveAfterCustSelect(true)
                QMessage.showToast(localizedString(R.string.please_attach_customer_to_generate))
                MPEnums.currentCustomerScreen = MPEnums.CustomerScreenFrom.DASH
                MPUtility.goToCustomercreen()
            } else {
                // The price text is reset before the listener call; a null listener skips only the
                // notification.
                mutablePrice.value = ""
                listener?.onGenerateInvoiceClick()
            }
        }
    }

}
