package com.torsabex.charge.views.customerdetails

import com.torsabex.charge.helpers.CBEnums

class StatusIndexSelector(
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val list: List<CBEnums.MPOrderStatusType>
) : Function1<Int, Boolean> {
    /**
     * Valid positions run from 1 to list.size; position 1 maps to list[0].
     */
    override fun invoke(matchingIndex: Int): Boolean {
        // Selector positions are one ahead of the list indices
        return onSelectionChange(list[matchingIndex - 1])
    }

}
