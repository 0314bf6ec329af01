/*
 * Adapts the add-category form to a LazyColumn content lambda, so an instance can be passed
 * wherever a LazyListScope receiver function is expected. Invoking it builds AddCategoryScreenItem
 * from all the held states and callbacks. The MutableState and SnapshotStateList fields are shared
 * with the caller, so edits made inside the form are visible to whoever created them.
 */
package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM

internal class AddCategoryLazyContent(
	private val modalBottomSheetState: (Boolean) -> Unit,
	private val fromScreen: Int?,
	private val dropDownExpanded: MutableState<Boolean>,
	private val category: MutableState<TextFieldValue>,
	private val setValue: (String) -> Unit,
	private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
	private val onDismissRequest: () -> Unit,
	private val dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
	private val itemname: MutableState<TextFieldValue>,
	private val tax: MutableState<TextFieldValue>,
	private val taxSheetState: (Boolean) -> Unit,
	private val itemBitmap: MutableState<Bitmap?>,
	private val itemImage: MutableState<String>
) : (LazyListScope) -> Unit {
	override fun invoke(lazyColumn: LazyListScope) {
		// Emits a single item, so the whole form is one lazy-list entry rather than one entry per
		// field.
		lazyColumn.item {
			// The constructed object is invoked at once, with this item's LazyItemScope as its
			// argument.
			AddCategoryScreenItem(
				modalBottomSheetState = modalBottomSheetState,
				fromScreen = fromScreen,
				dropDownExpanded = dropDownExpanded,
				category = category,
				setValue = setValue,
				onItemSelected = onItemSelected,
				onDismissRequest = onDismissRequest,
				dropDownOptions = dropDownOptions,
				itemname = itemname,
				tax = tax,
				taxSheetState = taxSheetState,
				itemBitmap = itemBitmap,
				itemImage = itemImage
			)(this)
		}
	}
}
