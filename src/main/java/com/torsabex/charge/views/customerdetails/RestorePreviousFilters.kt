/*
 * Writes the last applied filters, kept in the ref holders that ApplySelectedFilters fills, back
 * through the four selection callbacks and returns true. It does not re-apply or touch filters,
 * and ResetFilters leaves these refs alone, so after a reset this brings back the earlier filters.
 */
package com.torsabex.charge.views.customerdetails

import com.torsabex.charge.helpers.CBEnums

import kotlin.jvm.internal.Ref

class RestorePreviousFilters(
    private val setSelected: (String) -> Unit,
    private val previousFilter: Ref.ObjectRef<String>,

    private val onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
    private val previousFilterPos: Ref.ObjectRef<CBEnums.MPOrderStatusType>,

    private val setSelectedDate: (String) -> Unit,
    private val previousFilterDate: Ref.ObjectRef<String>,

    private val onDateSelectionChange: (Int) -> Boolean,
    private val previousFilterDatePos: Ref.IntRef

) : Function0<Boolean> {
    override fun invoke(): Boolean {
        setSelected.invoke(previousFilter.element)
        onSelectionChange(previousFilterPos.element)
        setSelectedDate(previousFilterDate.element)
        onDateSelectionChange(previousFilterDatePos.element)
        return true
    }
}
