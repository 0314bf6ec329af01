/*
 * Flags a reload, empties both order lists and fetches invoiced orders again, returning true every
 * time.
 */
package com.torsabex.charge.views.customerdetails

class ResetAndFetchAction(private val fragment: CustomerDetailsFragment) :
    () -> Boolean {
    override fun invoke(): Boolean {
        fragment.reloadRequested = true
        fragment.cbOrders.clear()
        fragment.orders.clear()
        fragment.fetchInvoicedOrders()
        return true
    }
}
