/*
 * Chooses what fills the invoice bottom sheet from a shared view number: 2 shows the add-item
 * view, 1 shows the item selection view, and any other value shows the cart discount view. Each
 * view gets a toggle built from the same scope and sheet state, so it can expand or collapse the
 * sheet itself. The returned lambda reads the MutableState, so Compose recomposes and swaps the
 * content when the number changes.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.commonui.MPCommonComposeUI4
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun invoiceBottomSheetsViewContent(
    invoiceBottomSheetViewNo: MutableState<Int>,
    fragment: MPInvoiceAddEditFragment,
    items: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    selectedItems: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    txtDiscountAmt: MutableState<TextFieldValue>,
    txtDiscountPercent: MutableState<TextFieldValue>,
    txtReason: MutableState<TextFieldValue>,
    aryDisplayPreDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
    existingDiscount: Ref.ObjectRef<SnapshotStateList<MPPredefinedDiscountItemDM>>,
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState
): @Composable ColumnScope.() -> Unit {
    return {
        if (invoiceBottomSheetViewNo.value == 2) {
            // The toggle types differ per view (One, Two, Four), but all of them take the same
            // scope and sheet state.
            MPCommonComposeUI4.InvoiceAddItemButtonClickView(BottomSheetToggleOne(scope, modalBottomSheetState), fragment)
        } else if (invoiceBottomSheetViewNo.value == 1) {
            val withController = false
            MPCommonComposeUI4.InvoiceSelectItemsButtonClickView(
                items,
                selectedItems,
                fragment,
                withController,
                BottomSheetToggleTwo(scope, modalBottomSheetState),
                PaginationPageLambda(fragment)
            )
        } else {
            // Any other value, including 0 or a negative number, falls through to here.
            // existingDiscount is unwrapped at composition, so the view gets whichever list the
            // ref held at that moment.
            MPCommonComposeUI.CartDiscountButtonClickView(
                BottomSheetToggleFour(scope, modalBottomSheetState),
                txtDiscountAmt,
                txtDiscountPercent,
                txtReason,
                aryDisplayPreDiscount,
                existingDiscount.element,
                fragment
            )
        }
    }
}
