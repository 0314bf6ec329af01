package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.CBEnums.MPOrderStatusType

internal class StatusTypeSelector(private val onSelectionChange: (MPOrderStatusType) -> Boolean, private val list: List<MPOrderStatusType>) :
    (Int) -> Boolean {
    /**
     * Valid indexes are 1..list.size; index 0 reads list[-1] and throws.
     */
    override fun invoke(index: Int): Boolean {
        return onSelectionChange(list[index - 1]) // selector positions are offset by one from the list
    }
}
