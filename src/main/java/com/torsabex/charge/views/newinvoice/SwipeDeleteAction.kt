/*
 * Handles a swipe delete for one cart item by resetting the row to settled and asking the fragment
 * to delete the item only when the current order's paid amount is exactly zero.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.AnchoredDraggableState
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SwipeDeleteAction(
    private val scope: CoroutineScope,
    private val fragment: MPInvoiceAddEditFragment,
    private val item: MPCartCourseDM,
    private val stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
) : Function0<Unit> {
    override fun invoke() {
        // The reset is launched first, so the row settles even when the delete is refused.
        scope.launch { snapSlideToSettled(scope, stateSlide) }
        // Items can only be deleted while nothing has been paid on the order
        if (MPAddOrderManager.currentOrder?.paidAmount == 0.0) {
            fragment.onItemDelete(item)
        }
    }
}
