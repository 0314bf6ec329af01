/*
 * Click handler for paying an invoice by credit: unless a configuration flag blocks it, it swaps
 * the invoice's stored order in as current, puts the previous order and customer on hold, closes
 * the sheet and notifies the listener.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.R
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPConfigurationManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.cbmodels.CBOrder

class PayFromInvoiceCreditClick(
    private val order: CBOrder,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val listener: ChargeButtonListener?
) : Function0<Unit> {
    override fun invoke() {
        // The key defaults to 0 when absent, so only an explicit value of 1 shows the toast and
        // stops here, before any order state is changed.
        val showPopup = MPConfigurationManager.getConfigurationIntValueForKey("enableReaderConnectError", 0)
        if (showPopup == 1) {
            QMessage.showToast(localizedString(R.string.please_connect_reader_to_use_this))
            return
        }

        val dbOrder = CouchbaseDBHelper.getOrderByOrderID(order.getOrderID(), MPLocationManager.getLocationID())
        MPAddOrderManager.currentOrder?.let {
            MPAddOrderManager.setOrderOnHold(it)
        }
        MPAddOrderManager.currentCustomer?.let {
            MPAddOrderManager.setCustomerOnHold(it)
            MPAddOrderManager.setResetOnPreviousOrder(true)
        }
        MPAddOrderManager.setCurrentOrder(dbOrder)
        modalBottomSheetState(false)
        listener?.onCreditClick()
    }
}
