/*
 * Stores each search text change and always refetches invoiced orders. Lists are cleared and a
 * reload flagged only when the remembered search changes.
 */
package com.torsabex.charge.views.customerdetails

class SearchTextChangedAction(
    private val fragment: CustomerDetailsFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.currentSearch = it
        if (fragment.previousSearch != it && it.isNotEmpty()) {
            fragment.previousSearch = it
            fragment.reloadRequested = true
            fragment.cbOrders.clear()
            fragment.orders.clear()
            fragment.fetchInvoicedOrders()
        } else if (fragment.previousSearch == it && it.isNotEmpty()) {
            fragment.fetchInvoicedOrders()
        } else if (fragment.previousSearch != "") {
            fragment.previousSearch = ""
            fragment.reloadRequested = true
            fragment.cbOrders.clear()
            fragment.orders.clear()
            fragment.fetchInvoicedOrders()
        } else {
            fragment.fetchInvoicedOrders()
        }
    }
}
