/*
 * Builds the lazy invoice list: for each invoice group it emits one label item, followed by one
 * item per payment in that group. Each payment row is drawn by InvoiceListItemContent. With delete
 * access, that row becomes horizontally draggable over a red delete button on its end side, and
 * the button's click goes to OpenOrderDeleteAction with the list's scope, listener, item and drag
 * state. The companion's accessors read and write a MutableFloatState through floatValue.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData

import kotlinx.coroutines.CoroutineScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.MPTheme
import kotlin.math.roundToInt

internal class InvoiceListContent(
    private val invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
    private val accessDelete: Boolean,
    private val itemH: Float,
    private val scope: CoroutineScope,
    private val listener: OrderListeners
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        LazyColumn: LazyListScope
    ) {
        // Each invoice group shows a header item followed by its subitems.
        for (subheadingData in invoices) {
            // The group label is its own lazy item, so list indices count labels as well as
            // payments, which the scroll connection's last-index check relies on.
            LazyColumn.item {
                SuperInvoiceItemLabel(
                    subheadingData
                )
            }
            val subitems = subheadingData.subitems
            // One lazy item per payment, placed right after its group's label. Since key is null,
            // items are identified by position, so inserting or removing groups shifts the
            // identity of later rows.
            LazyColumn.items(
                subitems.size,
                key = null,
                contentType = ItemContentTypeAt(
                    DefaultContentType,
                    subitems
                )
            ) { index ->
                InvoiceListItemContent(
                    subitems,
                    accessDelete,
                    itemH,
                    scope,
                    listener
                ).invoke(this, index)
            }
        }
    }

    companion object {
        // Accessors for a delegated float state.
        @JvmStatic
        internal fun getBoxSize(
            state: MutableFloatState
        ): Float = state.floatValue

        /**
         * Setter paired with getBoxSize. Writing floatValue notifies snapshot readers.
         */
        @JvmStatic
        internal fun setBoxSize(
            state: MutableFloatState,
            value: Float
        ) {
            state.floatValue = value
        }
    }


}

/**
 * One invoice row. With delete access the row slides toward the start by a third of its width to
 * show the delete button behind it; without it the row is fixed.
 */
internal class InvoiceListItemContent(
    private val subitems: List<MPOrderPayment>,
    private val accessDelete: Boolean,
    private val itemH: Float,
    private val scope: CoroutineScope,
    private val listener: OrderListeners
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from items(subitems.size), so it stays within subitems for the list
        // being built.
        val item = subitems[index]
        // Without delete access, the row is drawn plain, with no drag state, anchors or delete
        // button created.
        if (!accessDelete) {
            MPCommonComposeUI.InvoiceItem(item)
            return
        }
        // The drawn width of the row, kept by the layer updater; the open anchor is a third of it.
        val boxSize = remember { mutableFloatStateOf(0f) }
        // This is keyed on the item, so a slot that shows a different payment starts again from
        // Settled instead of keeping the previous row's drag position. A drag moves to the next
        // anchor once it passes half the distance between anchors, or on a fling faster than 100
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
        // The anchors are rebuilt after every successful composition, so they follow the width
        // that boxSize records. requireOffset in the offset lambda below fails while the state has
        // no anchors, and this call supplies them.
        SideEffect {
            stateSlide.updateAnchors(DraggableAnchors(BoxSizeAnchorsConfig(boxSize)))
        }
        // The outer box fixes the row height at itemH dp and stacks the delete button and the
        // sliding row inside it.
        Box(modifier = Modifier.fillMaxWidth().height(itemH.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f / 3)
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
                    .background(Color(MPTheme.redColor))
                    .clickable(onClick = OpenOrderDeleteAction(scope, listener, item, stateSlide)),
                contentAlignment = Alignment.Center
            ) {
                // The delete label is a glyph from the icon font, sized from an ssp dimension
                // resource and converted to sp.
                Text(
                    text = stringResource(R.string.icon_delete),
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._20ssp).value.sp,
                    fontFamily = FontFamily(MPTheme.fontIcon)
                )
            }
            // This box is declared after the delete box, so it is drawn on top and hides the
            // button until dragged. The offset applies the current drag position, rounded to whole
            // pixels.
            Box(
                modifier = Modifier
                    .graphicsLayer(BoxSizeLayerUpdater(boxSize))
                    .offset { IntOffset(x = stateSlide.requireOffset().roundToInt(), y = 0) }
                    .anchoredDraggable(stateSlide, Orientation.Horizontal)
            ) {
                MPCommonComposeUI.InvoiceItem(item)
            }
        }
    }
}
