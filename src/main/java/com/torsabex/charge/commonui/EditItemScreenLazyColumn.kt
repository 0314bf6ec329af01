package com.torsabex.charge.commonui

import android.graphics.Bitmap

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

import kotlin.Pair

/**
 * LazyColumn content that wraps the editor content into a single item.
 *
 * Implementation notes:
 * - This class implements Function1<LazyListScope, Unit> so it can be used as the
 *   content lambda for LazyColumn(content = ...). The single item calls the
 *   EditItemScreenItem content with all captured states and callbacks.
 */
internal class EditItemScreenLazyColumn(
    // Callback that opens the bottom-sheet list of items
    private val modalBottomSheetState: (Boolean) -> Unit,

    // Captured mutable state containers used by the content
    private val itemname: MutableState<TextFieldValue>,
    private val tax: MutableState<TextFieldValue>,
    private val taxSheetState: (Boolean) -> Unit,
    private val dropDownExpanded: MutableState<Boolean>,
    private val category: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val itemBitmap: MutableState<Bitmap?>,
    private val itemImage: MutableState<String>,
    private val price: MutableState<TextFieldValue>
) : (LazyListScope) -> Unit {

    /**
     * This adds exactly one item with no key, so the lazy list treats the whole editor as a single
     * scrollable entry rather than separate rows.
     */
    override fun invoke(scope: LazyListScope) {
        // Fill the lazy list with a single composable item that renders the
        // entire editor content.
        scope.item {
            // The MutableState and SnapshotStateList objects are passed as the same instances the
            // caller holds, not copies, so the content and the caller read and write one shared
            // state per field.
            with(EditItemScreenItem(
                modalBottomSheetState = modalBottomSheetState,
                itemname = itemname,
                tax = tax,
                taxSheetState = taxSheetState,
                dropDownExpanded = dropDownExpanded,
                category = category,
                setValue = setValue,
                onItemSelected = onItemSelected,
                onDismissRequest = onDismissRequest,
                dropDownOptions = dropDownOptions,
                itemBitmap = itemBitmap,
                itemImage = itemImage,
                price = price
            )) { invoke() }
        }
    }
}
