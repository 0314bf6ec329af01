/*
 * Resets every filter choice to its default (empty text, status None, date index 0), applies, and
 * sets filters to 0. The previous-filter holders are left unchanged, so a later dismiss restores
 * the last applied choices.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableIntState
import com.torsabex.charge.helpers.CBEnums.MPOrderStatusType

internal class ClearFilters(private val setSelected: (String) -> Unit, private val onSelectionChange: (MPOrderStatusType) -> Boolean, private val setSelectedDate: (String) -> Unit, private val onDateSelectionChange: (Int) -> Boolean, private val onApplyFilters: () -> Boolean, private val filters: MutableIntState) :
    () -> Boolean {
    override fun invoke(): Boolean {
        setSelected("")
        onSelectionChange(MPOrderStatusType.None)

        setSelectedDate("")
        onDateSelectionChange(0)

        onApplyFilters()
        filters.value = 0
        return true
    }
}
