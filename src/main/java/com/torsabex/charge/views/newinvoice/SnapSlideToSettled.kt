/*
 * Returns the swipe state to its settled anchor by launching animateSlideToSettled in the scope
 * and snapping in the calling coroutine.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.snapTo
import com.torsabex.charge.helpers.CBEnums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun snapSlideToSettled(scope: CoroutineScope, stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>) {
    scope.launch { animateSlideToSettled(stateSlide) }
    // The snap runs here at once, without waiting for the launched coroutine.
    stateSlide.snapTo(CBEnums.HorizontalDragValue.Settled)
}
