/*
 * Closes the swiped row and then deletes the item, but only when the current order exists and its
 * paid amount is exactly zero.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.AnchoredDraggableState
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SlideAndDeleteAction(
    private val scope: CoroutineScope,
    private val onItemClick: OnItemClickListener,
    private val item: MPCartCourseDM,
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) : () -> Unit {
    override fun invoke() {
        // Launching the reset means it proceeds independently, so the delete check below does not
        // wait for it.
        scope.launch {
            snapSlideToSettled(scope, stateSlide)
        }
        val order = MPAddOrderManager.currentOrder
        // A null order or any nonzero paid amount leaves the item in place.
        if (order?.paidAmount == 0.0) {
            onItemClick.onItemDelete(item)
        }
    }
}
