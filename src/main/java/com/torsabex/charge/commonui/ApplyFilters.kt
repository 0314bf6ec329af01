/*
 * Commits the filter sheet's pending choices. It launches the sheet collapse and copies the
 * selected text, date, status and date index into the shared Ref holders that DismissFilterSheet
 * restores from. Then it sets filters to 0 or 1 and calls onApplyFilters.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableIntState
import com.torsabex.charge.helpers.CBEnums.MPOrderStatusType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ApplyFilters(private val scope: CoroutineScope, private val previousFilter: Ref.ObjectRef<String>, private val selected: String, private val previousFilterDate: Ref.ObjectRef<String>, private val selectedDate: String, private val previousFilterPos: Ref.ObjectRef<MPOrderStatusType>, private val selectionPos: MPOrderStatusType, private val previousFilterDatePos: Ref.IntRef, private val selectionDatePos: Int, private val filters: MutableIntState, private val onApplyFilters: () -> Boolean, private val modalBottomSheetState: BottomSheetScaffoldState) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The collapse is launched and not awaited, so the writes below and onApplyFilters run
        // before the sheet finishes collapsing.
        scope.launch(block = CollapseSheetOnApply(modalBottomSheetState))
        previousFilter.element = selected
        previousFilterDate.element = selectedDate
        previousFilterPos.element = selectionPos
        previousFilterDatePos.element = selectionDatePos

        // Filters is 0 only when all four choices are at their defaults; for example, a date index
        // of 2 with nothing else chosen still gives 1.
        if (selected.isEmpty() && selectedDate.isEmpty() && selectionPos == MPOrderStatusType.None && selectionDatePos == 0) {
            filters.value = 0
        } else {
            filters.value = 1
        }

        onApplyFilters()
    }
}
