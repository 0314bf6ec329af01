/*
 * Adds one swipe-to-reveal row per cart entry to a lazy list. Each row remembers an offset value
 * and an AnchoredDraggableState whose three horizontal anchors are rebuilt on every composition
 * and pushed into the state afterwards. The row has two layers of equal height: a red delete strip
 * pinned to the right end, and a white foreground that follows the drag offset and covers the
 * strip when settled. Tapping the strip's icon passes the row's coroutine scope, drag state and
 * entry to fragment.setCourseDeleteAction. The foreground content comes from
 * fragment.InvoiceCartItem.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp

import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums.HorizontalDragValue
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
internal fun LazyListScope.InvoiceCartItemsItemContent(
    items: List<MPCartCourseDM>,
    fragment: MPInvoiceAddEditFragment
) {
    // No key is given, so each row's remembered state belongs to its position in the list, not to
    // a particular entry.
    items(items) { dm ->
        val sliderXOffset = remember {
            // Read by both the anchors and the foreground's graphicsLayer translation; at 0 it
            // adds nothing to either.
            mutableFloatStateOf(0f)
        }

        // Remembered once per row; the anchors read sliderXOffset each time this block runs, so
        // with offset 0 they sit at 0, -250 and -420 px.
        val anchorsConfig: DraggableAnchorsConfig<HorizontalDragValue>.() -> Unit = remember {
            {
                HorizontalDragValue.Settled at sliderXOffset.value
                HorizontalDragValue.Slide1 at sliderXOffset.value - 250
                HorizontalDragValue.Slide2 at sliderXOffset.value - 420
            }
        }
        // Rebuilt on each composition from the remembered config, so it always reflects the
        // current sliderXOffset.
        val anchors: DraggableAnchors<HorizontalDragValue> = DraggableAnchors(anchorsConfig)
        val state = remember {
            // A release settles on the next anchor once past half the gap between anchors: from
            // Settled (0) to Slide1 (-250), letting go beyond -125 moves to Slide1, unless a fling
            // faster than 100 px/s decides the direction first.
            AnchoredDraggableState(
                initialValue = HorizontalDragValue.Settled,
                positionalThreshold = { distance: Float -> distance * 0.5f },
                velocityThreshold = { 100f },
                snapAnimationSpec = tween(),
                decayAnimationSpec = exponentialDecay(),
            )
        }

        // Runs after each successful composition, so the state has anchors, and therefore an
        // offset, before requireOffset reads it.
        SideEffect {
            state.updateAnchors(anchors)
        }

        // Row height grows for a course line and for item modifiers.
        var rowY = 46.sdp
        if (dm.courseDM != null) {
            rowY = rowY + 12.sdp
        }
        // With a course line and modifiers the height is 46 + 12 + 12 = 70 sdp.
        val rowHeight = if (dm.itemList?.modstringbuilder != null) rowY + 12.sdp else rowY

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(MPTheme.whiteColor))
                .animateItemPlacement()
        ) {
            // Delete action shown behind the row when it is swiped.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.24f)
                    .height(rowHeight)
                    .background(color = Color(MPTheme.redColor))
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                // This scope is cancelled when this box leaves composition, which bounds any work
                // the fragment launches with it.
                val coroutineScope = rememberCoroutineScope()
                Text(
                    text = stringResource(R.string.icon_delete),
                    modifier = Modifier.clickable {
                        fragment.setCourseDeleteAction(coroutineScope, state, dm)
                    },
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._20ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon)
                )
            }
            // The drag offset, down to -420 px at Slide2, shifts this layer left to uncover the
            // strip, which spans 24% of the width. Because anchoredDraggable comes after offset,
            // the touch area moves with the row.
            Box(
                modifier = Modifier
                    .graphicsLayer { translationX = sliderXOffset.value }
                    .offset { IntOffset(x = state.requireOffset().roundToInt(), y = 0) }
                    .fillMaxWidth()
                    .height(rowHeight)
                    .anchoredDraggable(
                        state,
                        orientation = Orientation.Horizontal
                    )
                    .background(color = Color(MPTheme.whiteColor))
            ) {
                fragment.InvoiceCartItem(dm, fragment, rowHeight)
            }
        }
    }
}
