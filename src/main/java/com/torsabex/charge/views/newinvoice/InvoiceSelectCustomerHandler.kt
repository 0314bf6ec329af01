/*
 * Calls fragment.onSelectCustomer() for any index, but only when fragment.fromCustomer is exactly
 * false, not true or null.
 */
package com.torsabex.charge.views.newinvoice

internal class InvoiceSelectCustomerHandler(private val fragment: MPInvoiceAddEditFragment) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        if (fragment.fromCustomer == false) {
            fragment.onSelectCustomer()
        }
    }
}
