/*
 * Returns a lambda that, when invoked later, replaces the anchor set of the given drag state with
 * the supplied anchors.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors

import com.torsabex.charge.helpers.CBEnums

fun AnchorUpdateAction(
   stateSlide: AnchoredDraggableState<CBEnums.HorizontalDragValue>,
   anchors: DraggableAnchors<CBEnums.HorizontalDragValue>
) = { stateSlide.updateAnchors(anchors) }
