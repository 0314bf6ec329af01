/*
 * Passes each page number it is called with to getPaginationItems on the fragment.
 */
package com.torsabex.charge.views.newinvoice

class PaginationPageLambda(private val fragment: MPInvoiceAddEditFragment) : Function1<Int, Unit> {
    override fun invoke(page: Int) {
        fragment.getPaginationItems(page)
    }

}
