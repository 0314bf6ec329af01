/*
 * Chooses which bottom-sheet body the dashboard shows from its mutable state flags and draws it,
 * passing on the shared lists, listeners and sheet states the class holds. Each branch gives its
 * view a new sheet-toggling helper built from the coroutine scope and the scaffold state, so the
 * view can move the sheet itself. The two charge branches also get button prices from the current
 * order's balance through MPPaymentHelper.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentHelper
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM

import kotlinx.coroutines.CoroutineScope

/**
 * Every field is passed in by the caller. Writes through the MutableState and SnapshotStateList
 * fields are therefore seen by the caller and by anything else holding them. Two scope and
 * sheet-state pairs are kept, one for the main sheet and one for the worldNet sheet.
 */
internal class DashboardBottomSheetContentLambda(
    private val isCustomerProfile: MutableState<Boolean>,
    private val customers: SnapshotStateList<MPCustomerDM>,
    private val customerListener: CustomerListener,
    private val customer: MutableState<CBCustomer?>,
    private val isChargeButton: MutableState<Boolean>,
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val cardVisble: MutableState<Boolean>,
    private val listener: ChargeButtonListener,
    private val price: MutableState<String>,
    private val dashboardBottomSheetViewNo: MutableState<Int>,
    private val items: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val selecttedItems: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val catalogueListener: CatalogueListener,
    private val onSearchScroll: (Int) -> Unit,
    private val discountAmt: MutableState<TextFieldValue>,
    private val discountPrct: MutableState<TextFieldValue>,
    private val discountReason: MutableState<TextFieldValue>,
    private val preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
    private val existingDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
    private val discountListener: DiscountListener,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val worldNetscope: CoroutineScope,
    private val worldNetSheetState: BottomSheetScaffoldState

) {
    /**
     * Must be called with a ColumnScope receiver, such as a bottom sheet's content block. Reading
     * the state values here makes Compose redraw this when they change.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Branches are tried in order, so the customer flag wins over the charge flag, and the
        // view number only counts when both flags are false. Any number other than 1 or 2 falls
        // through to the charge view, which in that case is built with WorldNetSheetCallback and
        // ChargeButtonCallbacks instead.
        when {
            isCustomerProfile.value -> MPCommonComposeUI.CatalogNameButtonClickView(
                customers,
                customerListener,
                customer,
                ModalSheetToggle(scope, modalBottomSheetState)
            )

            // Reached, for example, after ChargeSheetResetLambda sets isCustomerProfile to false
            // and isChargeButton to true. A missing order or balance gives 0.0, and a balance of
            // 12.5 is passed as 12.5.
            isChargeButton.value -> MPCommonComposeUI5.ChargeButton2ClickView(
                cartListData,
                customer,
                cardVisble,
                ModalSheetToggle(scope, modalBottomSheetState),
                WorldNetSheetToggle(worldNetscope , worldNetSheetState),
                listener,
                ChargeButtonHandler(scope, modalBottomSheetState, price, listener),
                price,
                MPPaymentHelper.getCashCardPriceForButtons(
                    // A zero balance is always passed on as 0.0
                    if ((MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0) != 0.0)
                        MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0
                    else 0.0,
                    order = MPAddOrderManager.currentOrder
                )
            )

            // View number 1 shows the item picker over items and selecttedItems, with the literal
            // true argument fixed for this sheet.
            dashboardBottomSheetViewNo.value == 1 -> MPCommonComposeUI4.InvoiceSelectItemsButtonClickView(
                items,
                selecttedItems,
                catalogueListener,
                true,
                ModalSheetToggle(scope, modalBottomSheetState),
                onSearchScroll
            )

            // View number 2 shows the cart discount editor, bound to the three text fields and
            // both predefined discount lists.
            dashboardBottomSheetViewNo.value == 2 ->
                MPCommonComposeUI.CartDiscountButtonClickView(
                    ModalSheetToggle(scope, modalBottomSheetState),
                    discountAmt,
                    discountPrct,
                    discountReason,
                    preDiscount,
                    existingDiscount,
                    discountListener
                )

            else -> MPCommonComposeUI5.ChargeButton2ClickView(
                cartListData,
                customer,
                cardVisble,
                ModalSheetToggle(scope, modalBottomSheetState),
                WorldNetSheetCallback(worldNetscope ,worldNetSheetState),
                 listener,
                ChargeButtonCallbacks(scope, modalBottomSheetState, price, listener),
                price,
                MPPaymentHelper.getCashCardPriceForButtons(
                    // A zero balance is always passed on as 0.0
                    if ((MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0) != 0.0)
                        MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0
                    else 0.0,
                    order = MPAddOrderManager.currentOrder
                )
            )
        }
    }
}
