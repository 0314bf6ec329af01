/*
 * Animates the anchored horizontal slide back to its Settled anchor, suspending the caller until
 * that animation call returns.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

suspend fun animateSlideToSettled(
    stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) {
    stateSlide.animateTo(CBEnums.HorizontalDragValue.Settled)
}
