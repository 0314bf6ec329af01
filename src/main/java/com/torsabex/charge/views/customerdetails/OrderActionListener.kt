/*
 * Handles deleting an open order from the customer details screen. A confirmation dialog is shown
 * first. Only its positive button deletes the order, resets the fragment's search and order lists,
 * and fetches invoiced orders again.
 */
package com.torsabex.charge.views.customerdetails

import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.MPOrderHelper
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.model.MPOrderPayment

class OrderActionListener(
    private val fragment: CustomerDetailsFragment,
) : OrderListeners {

    override fun onOpenOrderDelete(order: MPOrderPayment) {
        MPDialogManager.showSmallConfirmationDialog(
            message = "Do you want to delete this order?",
            positiveTxt = "Delete", title = "", listeners = object : CommonListeners {
                override fun onPositive() {
                    MPOrderHelper.deleteOpenOrder(order.order)
                    // The outer removeAll drops each group whose subitems held the deleted order,
                    // because the inner removeAll returns true only when it removed something.
                    fragment.orders.removeAll { it -> it.subitems.removeAll { it.order.orderID == order.order.orderID } }
                    fragment.cbOrders.removeAll { it.order.orderID == order.order.orderID }
                    // Resets the remembered search and requests a reload, the same reset done when
                    // the search box is emptied.
                    fragment.previousSearch = ""
                    fragment.reloadRequested = true
                    fragment.cbOrders.clear()
                    fragment.orders.clear()
                    fragment.fetchInvoicedOrders()
                }
            })
    }

}
