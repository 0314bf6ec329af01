/*
 * Handles a tap on an invoice entry. It marks the invoiced screen as active, clears the current
 * order, and reloads the tapped order from Couchbase by its ID and the current location. It then
 * installs that order as a placed order with the invoice tab shown, and opens the invoiced screen
 * only if the lookup found it.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.ChargeEnums

internal class InvoiceItemOnClick(
    val demoData: MPOrderPayment,
    val callBack: ((Boolean) -> Unit)
) : (() -> Unit) {

    override fun invoke() {

        // Setting Active Screen for InvoicedScreen
        ChargeEnums.currentActiveInvoiceScreen = ChargeEnums.InvoiceScreen.INVOICED.rawValue

        MPAddOrderManager.removeCurrentOrder()

        var order =
            CouchbaseDBHelper.getOrderByOrderID(demoData.order.orderID, MPLocationManager.locationID)

        MPAddOrderManager.setCurrentOrder(
            currentOrder = order,
            isPlacedOrder = true,
            showInvoiceTabOfMPOrder = true
        )
        // A null lookup still reaches setCurrentOrder above but skips navigation, so callBack is
        // not passed on in that case.
        order?.let {
            showLogs("orderlatererror", "InvoiceItem ${order.balanceAmount}")
            MPUtility.goToInvoicedScreen(
                order,
                callBack = callBack
            )
        }
    }

}
