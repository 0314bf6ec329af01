/*
 * Stores the chosen date filter index on the fragment and returns true every time.
 */
package com.torsabex.charge.views.customerdetails

class FilterDateSelectedAction(private val fragment: CustomerDetailsFragment) :
    (Int) -> Boolean {
    override fun invoke(i: Int): Boolean {
        fragment.filterDate = i
        return true
    }
}
