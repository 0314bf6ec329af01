/*
 * Handles the card-on-file choice in the invoice payment sheet. The sheet is always closed first;
 * with a customer attached, the listener starts card on file, otherwise a prompt is shown and the
 * user is sent to the customer screen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPEnums

class PayFromInvoiceCardOnFileAction(
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        modalBottomSheetState(false)
        if (MPAddOrderManager.currentCustomer == null) {
            // A customer must be attached first; open the customer screen and resume card on file afterwards
            MPUtility.cardOnFileAfterCustSelect = true
            QMessage.showToast(
                localizedString(R.string.please_attach_customer_to_use) + " " + localizedString(R.string.card_on_file)
            )
            // The flag and the screen origin are both set before goToCustomercreen runs, so they
            // are in place when that screen opens.
            MPEnums.currentCustomerScreen = MPEnums.CustomerScreenFrom.CARD_ON_FILE
            MPUtility.goToCustomercreen()
        } else {
            listener?.onCardonFileClick()
        }
    }
}
