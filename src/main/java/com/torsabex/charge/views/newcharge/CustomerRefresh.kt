/*
 * Loads a page of customers through MPCustomerManager and merges it into the fragment's customers
 * and customersCB lists. A result is dropped if the fragment's requestedCustomerFilter has changed
 * since the request. Offset 0 replaces both lists, and later offsets append to them. The order's
 * current customer is left out of both lists. The loader is hidden unless background is true.
 */
package com.torsabex.charge.views.newcharge

import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPCustomerManager

internal class CustomerRefresh(
    private val fragment: NewChargeFragment,
    private val offset: Int,
    private val filterStr: String,
    private val background: Boolean?
) {

    suspend fun refresh() {
        MPCustomerManager.getAllCustomers(offset, filterStr, { customerNCBModelPair ->
            if (filterStr != fragment.requestedCustomerFilter) {
                // A stale reply for an older filter leaves the lists untouched and still clears
                // the loader.
                if (background != true) QMessage.hideLoader()
                return@getAllCustomers
            }
            if (offset == 0) {
                fragment.customers.clear()
                fragment.customersCB.clear()
            }
            // Zero after a first-page load; otherwise the count of customers already held.
            fragment.previousOffset = fragment.customers.size
            // With offset 20 and 20 customers held, the page is appended and previousOffset
            // becomes 20 plus the page size. With offset 20 and 40 held, the page is skipped.
            if (offset >= fragment.previousOffset) {
                fragment.previousOffset += customerNCBModelPair.first.size
                // The same customer ID is filtered from both lists, so they stay matched.
                if (customerNCBModelPair.first.find { current -> current.customerID == MPAddOrderManager.currentCustomer?.customerID } == null) {
                    fragment.customers.addAll(customerNCBModelPair.first)
                    fragment.customersCB.addAll(customerNCBModelPair.second)
                } else {
                    fragment.customers.addAll(customerNCBModelPair.first.filter { current -> current.customerID != MPAddOrderManager.currentCustomer?.customerID })
                    fragment.customersCB.addAll(customerNCBModelPair.second.filter { current -> current.customerID != MPAddOrderManager.currentCustomer?.customerID })
                }
            }
            if (background != true) {
                QMessage.hideLoader()
            }
        }, background)
    }
}
