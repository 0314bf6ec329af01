/*
 * Shows an item edit form or a category add form inside a bottom sheet scaffold whose sheet holds
 * the image selection choices. The class only holds the form state and callbacks its caller
 * creates, and passes them on unchanged. Invoking it as a composable picks the form from the
 * screen type. Each form gets lambdas that open or close the image sheet or the tax sheet by
 * launching a coroutine, because expanding and collapsing a sheet are suspend calls.
 */
package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBUnit
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the image sheet state it hosts and the tax sheet state it only opens and closes, since
 * this scaffold never draws the tax sheet. The mutable states and snapshot lists are shared with
 * the caller, so edits made in the forms show up in the caller's copies.
 */
class ImageClickBottomSheetsViewContent(
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val listeners: CommonListeners,
    private val popupControl: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val fromScreen:Int?,
    private val itemImage: MutableState<String>,
    private val itemBitmap: MutableState<Bitmap?>,
    private val item: Pair<MPItemDM, CBItem>?,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
    private val fetchUnits: () -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownExpanded: MutableState<Boolean>,
    private val dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val unitOptions: SnapshotStateList<CBUnit>,
    private val itemname: MutableState<TextFieldValue>,
    private val category: MutableState<TextFieldValue>,
    private val tax: MutableState<TextFieldValue>,
    private val price: MutableState<TextFieldValue>,
    private val weightItem: MutableState<Boolean>,
    private val timeItem: MutableState<Boolean>,
    private val lengthItem: MutableState<Boolean>,
    private val unitExpanded: MutableState<Boolean>,
    private val unitSelection: MutableState<CBUnit?>,
    private val onClick: OnItemClickListener,
    private val backPressed: (String) -> Unit,
    private val arry : SnapshotStateList<MPMultiSelectDM>,
    private val taxscope: CoroutineScope,
    private val taxSheetState:BottomSheetScaffoldState
) {
    // The operator lets a caller use an instance like a function, for example
    // content(paddingValues), inside a composable scope.
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The sheet background is white for the Payroc flavor and transparent otherwise. The
        // elevation is zero, so the sheet casts no shadow over the form.
        BottomSheetScaffold(
            scaffoldState = modalBottomSheetState,
            sheetContent = {
                // The camera and gallery choices; choosing one or dismissing collapses the sheet.
                ImageSelectContent(listeners, popupControl, scope, modalBottomSheetState)
            },
            sheetPeekHeight = getSdp(0),
            sheetBackgroundColor = if(MPUtility.isPayrocFlavor()) Color(
                MPTheme.whiteColor) else Color.Transparent,
            sheetElevation = 0.dp
        ) {
            // A missing screen type is handled like screen 0.
            if ((fromScreen ?: 0) == 0) {
                // The edit form is shown when fromScreen is null or 0, so a null value takes this
                // branch, since null becomes 0.
                MPCommonComposeUI.EditItemScreen(
                    fromScreen = fromScreen,
                    modalBottomSheetState = { shouldOpen ->
                        scope.launch {
                            // The form passes false to collapse the image sheet and true to expand
                            // it. The call runs in scope because both sheet calls suspend and
                            // cannot run directly inside a composable callback.
                            if (!shouldOpen) {
                                modalBottomSheetState.bottomSheetState.collapse()
                            } else {
                                modalBottomSheetState.bottomSheetState.expand()
                            }
                        }
                    },
                    taxSheetState = { shouldOpen ->
                        taxscope.launch {
                            // The tax sheet toggle for the edit form runs in taxscope, which keeps
                            // its animation apart from the image sheet's coroutines.
                            if (!shouldOpen) {
                                taxSheetState.bottomSheetState.collapse()
                            } else {
                                taxSheetState.bottomSheetState.expand()
                            }
                        }
                    },
                    itemImage = itemImage,
                    itemBitmap = itemBitmap,
                    pair = item,
                    setValue = setValue,
                    onItemSelected = onItemSelected,
                    fetchUnits = fetchUnits,
                    onDismissRequest = onDismissRequest,
                    dropDownExpanded = dropDownExpanded,
                    dropDownOptions = dropDownOptions,
                    unitOptions = unitOptions,
                    itemname = itemname,
                    category = category,
                    tax = tax,
                    price = price,
                    weightItem = weightItem,
                    timeItem = timeItem,
                    lengthItem = lengthItem,
                    unitExpanded = unitExpanded,
                    unitSelection = unitSelection,
                    onClick = onClick,
                    backPressed = backPressed
                )
            } else if ((fromScreen ?: 0) == 1 || (fromScreen ?: 0) == 2) {
                // Screens 1 and 2 share the category form, and fromScreen is passed through so the
                // form can tell them apart. Any other value, such as 3, leaves the scaffold body
                // empty and shows only the sheet.
                MPCommonComposeUI.AddCategoryScreen(
                    modalBottomSheetState = { shouldOpen ->
                        scope.launch {
                            if (!shouldOpen) {
                                // The image sheet opens and closes the same way as in the edit
                                // form, with false to collapse and true to expand.
                                modalBottomSheetState.bottomSheetState.collapse()
                            } else {
                                modalBottomSheetState.bottomSheetState.expand()
                            }
                        }
                    },
                    itemImage = itemImage,
                    itemBitmap = itemBitmap,
                    item = item,
                    setValue = setValue,
                    onItemSelected = onItemSelected,
                    onDismissRequest = onDismissRequest,
                    dropDownExpanded = dropDownExpanded,
                    dropDownOptions = dropDownOptions,
                    backPressed = backPressed,
                    itemname = itemname,
                    category = category,
                    onClick = onClick,
                    taxSheetState = { shouldOpen ->
                        scope.launch {
                            // In this form the tax sheet toggle runs in scope, not taxscope, so it
                            // shares a coroutine scope with the image sheet toggles.
                            if (!shouldOpen) {
                                taxSheetState.bottomSheetState.collapse()
                            } else {
                                taxSheetState.bottomSheetState.expand()
                            }
                        }
                    },
                    tax = tax,
                    arry = arry,
                    fromScreen = fromScreen
                )
            }

        }

    }
}
