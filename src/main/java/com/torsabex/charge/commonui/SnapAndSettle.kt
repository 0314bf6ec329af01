/*
 * Brings a horizontal drag state to Settled by launching the animated settle in a child coroutine
 * and snapping there at once.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.snapTo

import com.torsabex.charge.helpers.CBEnums

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.snapAndSettle(
   stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) {
   // launch returns immediately, so the snap below does not wait for this animation.
   launch { settleDragAnimation(stateSlide) }

   stateSlide.snapTo(CBEnums.HorizontalDragValue.Settled)
}
