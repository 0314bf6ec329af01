/*
 * Clears every filter to empty status text, status None, empty date text and date position 0, runs
 * the apply callback, then sets filters to 0, the value ApplySelectedFilters replaces with 1. It
 * always returns true.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.runtime.MutableState

import com.torsabex.charge.helpers.CBEnums

class ResetFilters(
    private val setSelected: (String) -> Unit,
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val setSelectedDate: (String) -> Unit,
    private val onDateSelectionChange: (Int) -> Boolean,
    private val onApplyFilters: () -> Boolean,
    private val filters: MutableState<Int>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        setSelected("")
        onSelectionChange(CBEnums.MPOrderStatusType.None)
        setSelectedDate("")
        onDateSelectionChange(0)
        onApplyFilters()
        filters.value = 0
        return true
    }
}
