/*
 * Handles a click on the invoice filter control by launching a coroutine in the given scope. When
 * the shared filters count is zero, the coroutine first clears the chosen status and date. It then
 * opens the bottom sheet.
 */
package com.torsabex.charge.commonui

import androidx.compose.runtime.MutableState

import com.torsabex.charge.helpers.CBEnums

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InvoiceFilterClick(
    private val scope: CoroutineScope,
    private val filters: MutableState<Int>,
    private val setSelected: (String) -> Unit,
    private val setSelectedDate: (String) -> Unit,
    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val onDateSelectionChange: (Int) -> Boolean,
    private val modalBottomSheetState: (Boolean) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(selectedFilter: Int) {
        scope.launch {
            // With no active filter, reset all selections before opening the sheet.
            when (filters.value) {
                0 -> {
                    setSelected("")
                    setSelectedDate("")
                    onSelectionChange(CBEnums.MPOrderStatusType.None)
                    // Zero is passed here as the date-selection value, and the Boolean results of
                    // both selection callbacks are discarded.
                    onDateSelectionChange(0)
                }
            }
            // This runs after any reset in the same coroutine, so the sheet opens with the cleared
            // selections already applied, whatever the filter count.
            modalBottomSheetState(true)
        }
    }
}
