/*
 * Animates a horizontal drag state to its Settled anchor, suspending until the animation finishes
 * or is cancelled.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

import com.torsabex.charge.helpers.CBEnums

internal suspend fun settleDragAnimation(
   stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) {

   stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
}
