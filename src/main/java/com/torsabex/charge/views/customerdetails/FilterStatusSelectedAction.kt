/*
 * Records the chosen order status type as the fragment's status filter and returns true. No reload
 * is started here.
 */
package com.torsabex.charge.views.customerdetails

import com.torsabex.charge.helpers.CBEnums

class FilterStatusSelectedAction(private val fragment: CustomerDetailsFragment) :
    (CBEnums.MPOrderStatusType) -> Boolean {
    override fun invoke(selectionPosition: CBEnums.MPOrderStatusType): Boolean {
        fragment.filterStatus = selectionPosition
        return true
    }
}
