/*
 * Resets the slide to Settled in two ways: an animation runs in a separately launched coroutine
 * while this function snaps there directly.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.torsabex.charge.helpers

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.snapTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun snapSlideToSettled(
    scope: CoroutineScope,
    stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>
) {
    scope.launch {
        animateSlideToSettled(stateSlide = stateSlide)
    }
    // Because the launch returns immediately, this snap does not wait for the animation.
    stateSlide.snapTo(CBEnums.HorizontalDragValue.Settled)
}
