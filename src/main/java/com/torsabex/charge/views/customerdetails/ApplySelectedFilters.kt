/*
 * Commits the pending filter choices: it starts collapsing the bottom sheet, copies the selected
 * status text, date text, status value and date position into the shared ref holders that
 * RestorePreviousFilters reads back, marks filters as active, then runs the apply callback.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

import com.torsabex.charge.helpers.CBEnums

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplySelectedFilters(
    private val scope: CoroutineScope,

    private val previousFilter: Ref.ObjectRef<String>,
    private val selected: String,

    private val previousFilterDate: Ref.ObjectRef<String>,
    private val selectedDate: String,


    private val previousFilterPos: Ref.ObjectRef<CBEnums.MPOrderStatusType>,
    private val selectionPos: CBEnums.MPOrderStatusType,

    private val previousFilterDatePos: Ref.IntRef,
    private val selectionDatePos: Int,

    private val filters: MutableState<Int>,
    private val onApplyFilters: () -> Boolean,

    private val modalBottomSheetState: BottomSheetScaffoldState


) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        // launch does not wait for the collapse, so the assignments below run without waiting for
        // the sheet to finish moving.
        scope.launch {
            CollapseBottomSheet(modalBottomSheetState).invoke()
        }
        previousFilter.element = selected
        previousFilterDate.element = selectedDate
        previousFilterPos.element = selectionPos
        previousFilterDatePos.element = selectionDatePos
        // 1 marks filters as applied; ResetFilters sets it back to 0.
        filters.value = 1
        onApplyFilters()
    }
}
