/*
 * Fills a lazy list with one row per payment in a shared snapshot list, and picks between a plain
 * row and a swipe-to-delete row by order type. The list-content function only registers a row
 * count. Each row function looks up its payment by index when that row is composed. For open
 * orders, a measured width, a remembered drag state and anchors rebuilt on every composition work
 * together to slide the row. The delete and tap actions are handed to separate callback classes.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

internal class TransactionHistoryLazyColumnContent(
    private val demoTransaction: SnapshotStateList<MPOrderPayment>,
    private val orderType: CBEnums.MPOrderType,
    private val itemH: Float,
    private val itemHOpenOrder: Float,
    private val listener: OrderListeners,
) : Function1<LazyListScope, Unit> {
    /**
     * Registers rows as a count plus an index-based item function rather than as a copy of the
     * list, so each row reads the current entry from the shared list when it is composed.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        val demoTransaction = this.demoTransaction
        val orderType = this.orderType
        val itemH = this.itemH
        val itemHOpenOrder = this.itemHOpenOrder
        val listener = this.listener
        // Items have no specific content type.
        val itemContentType: (MPOrderPayment) -> Any? = { null }
        // Size is read once per invoke; key = null keys rows by position, so removing an entry
        // shifts remembered state onto later rows; each row's slide state is remembered per order.
        lazyColumn.items(
            count = demoTransaction.size,
            key = null,
            contentType = { index -> itemContentType(demoTransaction[index]) },
            itemContent = TransactionHistoryItemContent(demoTransaction, orderType, itemH, itemHOpenOrder, listener),
        )
    }
}

/**
 * One history row. Open orders slide toward the start by a third of the row to show their delete
 * button; other orders are fixed rows. A tap opens the order's details.
 */
internal class TransactionHistoryItemContent(
    private val demoTransaction: SnapshotStateList<MPOrderPayment>,
    private val orderType: CBEnums.MPOrderType,
    private val itemH: Float,
    private val itemHOpenOrder: Float,
    private val listener: OrderListeners,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Reads the payment at composition time; the index must still be inside the list, or this
        // lookup throws.
        val item = demoTransaction[index]
        // Only open orders get the swipe layout; every other order type returns after one fixed
        // row, so none of the drag state below is created for it.
        if (orderType != CBEnums.MPOrderType.OPENORDERS) {
            MPCommonComposeUI7.TransactionItem(orderType, item, TransactionHistoryItemClickListener(item))
            return
        }
        val coroutineScope = rememberCoroutineScope()
        // Holds the row's measured width and is 0 until layout has run; it has no remember key, so
        // it stays with the row position rather than with the order.
        val boxSize = remember { mutableFloatStateOf(0f) }
        // Starts Settled. On release it moves to the next anchor once dragged past half the
        // distance between anchors (for example 50 of 100 pixels), or on a fling faster than 100
        // pixels per second.
        val stateSlide = remember(item) {
            AnchoredDraggableState(
                initialValue = CBEnums.HorizontalDragValue.Settled,
                positionalThreshold = { distance: Float -> distance * 0.5f },
                velocityThreshold = { 100f },
                snapAnimationSpec = tween(),
                decayAnimationSpec = exponentialDecay(),
            )
        }
        // Built anew on every composition from the boxSize state rather than remembered.
        val anchors = DraggableAnchors(HorizontalDragAnchors(boxSize))
        // SideEffect runs after each successful composition, so the new anchors reach the slide
        // state only once this composition has been applied.
        SideEffect(TransactionHistorySlideAnchors(stateSlide, anchors))
        // The row has a fixed height from itemHOpenOrder. Its two children are stacked, and the
        // later one draws on top.
        Box(modifier = Modifier.fillMaxWidth().height(itemHOpenOrder.dp)) {
            // Drawn first, so it sits under the row and shows only in the end-aligned third that
            // the row uncovers when slid.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f / 3)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(Color(MPTheme.redColor))
                    .clickable(onClick = TransactionHistoryDeleteClick(coroutineScope, listener, item, stateSlide)),
                contentAlignment = Alignment.Center
            ) {
                // Shows a glyph from the icon font at the ssp dimension's numeric value, reused as
                // sp.
                Text(
                    text = stringResource(R.string.icon_delete),
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._20ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon)
                )
            }
            // Covers the delete button. Offset comes before anchoredDraggable, so the touch area
            // moves with the shifted row, and the graphics layer passes its size to boxSize.
            Box(
                modifier = Modifier
                    .graphicsLayer(TransactionHistoryBoxSize(boxSize))
                    .offset(TransactionHistoryOffset(stateSlide))
                    .anchoredDraggable(stateSlide, Orientation.Horizontal)
            ) {
                // Uses the same row content and click listener as non-open orders, now inside the
                // draggable box.
                MPCommonComposeUI7.TransactionItem(orderType, item, TransactionHistoryItemClickListener(item))
            }
        }
    }
}
