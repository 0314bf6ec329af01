/*
 * Suspends while the given slide state animates to its Settled anchor, resuming the caller once
 * that animation ends.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import com.torsabex.charge.helpers.CBEnums

suspend fun animateSlideToSettled(stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>) {
    stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
}
