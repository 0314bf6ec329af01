/*
 * Builds, inside a LazyListScope, one swipeable row per entry in cartListData followed by a single
 * footer row. Each row stacks a red delete strip underneath a white card that slides horizontally
 * under an AnchoredDraggableState. A per-row float state is handed both to SetBoxWidthOnLayer on
 * the card's graphics layer and to DraggableAnchorsBuilder, so the anchors follow whatever width
 * that layer records. Tapping the delete icon passes the coroutine scope, click listener, item and
 * drag state to SlideAndDeleteAction. The footer shares the same cart list and MutableState
 * holders through CartItemsLazyItemContent.
 */
package com.torsabex.charge.helpers

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.R
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

/**
 * Builds the dynamic cart-item portion of the cart list (each item is a
 * swipe-to-delete card) and appends [CartItemsLazyItemContent] once after the last item.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class CartItemsLazyListBuilder(
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val onItemClick: OnItemClickListener,
    private val isCustomerProfile: MutableState<Boolean>,
    private val isChargeButton: MutableState<Boolean>,
    private val modalBottomSheetState: (Boolean) -> Unit,
    private val orderNote: MutableState<String>
) : (LazyListScope) -> Unit {

    /**
     * No key is passed to items, so each row's remembered values belong to its index slot and
     * re-read cartListData at that index on recomposition.
     */
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
        items(
            count = cartListData.size
        ) { index ->
            val itemData = cartListData[index]
            // Per-row width holder that starts at 0f, so the anchors are built from zero until the
            // graphics layer writes a width.
            val deleteComBtnWidth = remember { mutableFloatStateOf(0f) }
            // Rebuilt on every composition of the row so the anchors always reflect the current
            // width value.
            val anchors = DraggableAnchors(DraggableAnchorsBuilder(deleteComBtnWidth))
            // Remembered per cart line (not per position) so the drag position survives
            // recomposition; every card starts Settled.
            val state = remember(itemData) {
                // Position and velocity thresholds decide whether a released drag snaps to the
                // next anchor.
                AnchoredDraggableState(
                    initialValue = CBEnums.HorizontalDragValue.Settled,
                    positionalThreshold = SlideScale,
                    velocityThreshold = SlideThreshold,
                    snapAnimationSpec = tween(),
                    decayAnimationSpec = exponentialDecay()
                )
            }
            // SideEffect runs after each successful composition, which pushes the freshly built
            // anchors into the state; without it the state would keep stale or no anchors.
            SideEffect(UpdateAnchorsAction(state, anchors))

            // Height grows with the content shown, e.g. an item with both courseDM and
            // modstringbuilder gets 46 + 12 + 12 = 70 sdp, and one with neither stays at 46 sdp.
            var itemHeight = 46.sdp
            if (itemData.courseDM != null) itemHeight += 12.sdp
            if (itemData.itemList?.modstringbuilder != null) {
                itemHeight += 12.sdp
            }

            // animateItemPlacement animates rows sliding into new positions, such as when a row
            // above them is removed.
            Box(modifier = Modifier.fillMaxWidth().animateItemPlacement(), contentAlignment = Alignment.TopStart) {
                // Drawn first, so it sits beneath the card; it takes 24% of the width at the end
                // edge and shares the card's height so the two line up.
                Box(modifier = Modifier
                    .fillMaxWidth(.24f)
                    .height(itemHeight)
                    .background(color = Color(MPTheme.redColor))
                    .align(Alignment.CenterEnd), contentAlignment = Alignment.Center) {
                    // Remembered here so the delete click can launch the slide animation from
                    // outside composition.
                    val coroutineScope = rememberCoroutineScope()
                    Text(modifier = Modifier.clickable(onClick = SlideAndDeleteAction(coroutineScope, onItemClick, itemData, state)),
                        text = stringResource(id = R.string.icon_delete), color = Color(MPTheme.whiteColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._20ssp).value.sp,
                        fontFamily = FontFamily(MPTheme.fontIcon))
                }
                // Drawn after the strip so it covers it; the offset follows the drag state, so
                // sliding the card reveals the strip.
                Box(modifier = Modifier
                    .graphicsLayer(SetBoxWidthOnLayer(deleteComBtnWidth))
                    .offset(SlideOffset(state))
                    .fillMaxWidth()
                    .height(itemHeight)
                    .anchoredDraggable(state = state, orientation = Orientation.Horizontal)
                    .background(color = Color(MPTheme.whiteColor)), contentAlignment = Alignment.TopStart) {
                    // The same height is passed down so the card content matches both boxes.
                    MPCommonComposeUI2.CartItem(itemData, onClick = onItemClick, itemH = itemHeight)
                }
            }
        }

        // Footer shown once after the last cart item.
        item { CartItemsLazyItemContent(
                isCustomerProfile = isCustomerProfile,
                isChargeButton = isChargeButton,
                modalBottomSheetState = modalBottomSheetState,
                cartListData = cartListData,
                orderNote = orderNote
            )(this) }
    }
}
