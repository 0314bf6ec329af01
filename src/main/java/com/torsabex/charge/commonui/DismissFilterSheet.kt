/*
 * Discards unapplied choices when the filter sheet is dismissed. Each selection setter gets back
 * the value that ApplyFilters last stored in the shared Ref holders. Then the collapse and
 * keyboard hide are launched.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.BottomSheetScaffoldState
import com.torsabex.charge.helpers.CBEnums.MPOrderStatusType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissFilterSheet(private val setSelected: (String) -> Unit, private val previousFilter: Ref.ObjectRef<String>, private val onSelectionChange: (MPOrderStatusType) -> Boolean, private val previousFilterPos: Ref.ObjectRef<MPOrderStatusType>, private val setSelectedDate: (String) -> Unit, private val previousFilterDate: Ref.ObjectRef<String>, private val onDateSelectionChange: (Int) -> Boolean, private val previousFilterDatePos: Ref.IntRef, private val scope: CoroutineScope, private val modalBottomSheetState: BottomSheetScaffoldState) :
    () -> Boolean {
    override fun invoke(): Boolean {
        setSelected(previousFilter.element)
        onSelectionChange(previousFilterPos.element)

        setSelectedDate(previousFilterDate.element)
        onDateSelectionChange(previousFilterDatePos.element)

        // The collapse is launched and not awaited, so true is returned before the sheet has
        // finished collapsing.
        scope.launch(block = CollapseSheetAndHideKeyboard(modalBottomSheetState))
        return true
    }
}
