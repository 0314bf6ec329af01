/*
 * Builds the dashboard's stacked bottom sheets around the new-charge screen. The class is itself a
 * composable (PaddingValues) -> Unit, so it can fill any padded content slot. It nests an inner
 * BottomSheetScaffold, driven by modalBottomSheetState and holding the main dashboard sheet,
 * inside an outer one driven by manualQRSheetState and holding DashboardSheetContent. The
 * ColumnScope function renders the WorldNet payment view with button prices taken from the current
 * order's balance. All screen state lives in the caller's MutableState and SnapshotStateList
 * objects and is only passed through here, while MPUtility.openPaymentScreen is a global flag that
 * is read and cleared during composition.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPPaymentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.MPTheme

/**
 * Reads MPAddOrderManager.currentOrder on each composition, so the button prices follow whatever
 * order is current at that moment. Each of the two callbacks given to WorldNetView hides one sheet
 * when called with false and does nothing when called with true.
 */
@Composable
fun ColumnScope.DashboardBottomSheetsContent(
    cardVisble: MutableState<Boolean>,
    listener: ChargeButtonListener,
    price: MutableState<String>,
    scope: CoroutineScope,
    modalBottomSheetState: BottomSheetScaffoldState,
    worldNetscope: CoroutineScope,
    worldNetSheetState: BottomSheetScaffoldState,
) {
    // The only effect is to turn a missing order into 0.0. A null order gives null != 0.0, which
    // is true, so the elvis yields 0.0, and a zero balance takes the else branch; a balance of
    // 12.5 passes through as 12.5.
    val balanceAmount = if (MPAddOrderManager.currentOrder?.balanceAmount != 0.0)
        MPAddOrderManager.currentOrder?.balanceAmount ?: 0.0
    else
        0.0
    MPCommonComposeUI5.WorldNetView(
        cardVisble,
        { v ->
            if (!v) {
                // collapse() is a suspend call that animates the sheet, so it runs in a coroutine
                // on the supplied scope, and the callback returns before the sheet has closed.
                scope.launch {
                    modalBottomSheetState.bottomSheetState.collapse()
                }
            }
        },
        { v ->
            if (!v) {
                // The WorldNet sheet is collapsed on its own scope, separately from the modal
                // sheet.
                worldNetscope.launch {
                    worldNetSheetState.bottomSheetState.collapse()
                }
            }
        },
        listener, price,
        MPPaymentHelper.getCashCardPriceForButtons(
            balanceAmount,
            order = MPAddOrderManager.currentOrder
        )
    )
}

/**
 * Holds all the state that the two sheets and the charge view need and hands each one its subset.
 * The same price, scope, listener and sheet states go to the outer sheet, the inner sheet and the
 * charge view, so a change made in one is seen by the others.
 */
class DashboardBottomSheetsContent(
    private val manualQRSheetState: BottomSheetScaffoldState,
    private val listener: ChargeButtonListener,
    private val price: MutableState<String>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: BottomSheetScaffoldState,
    private val manualQRscope: CoroutineScope,
    private val worldNetscope: CoroutineScope,
    private val worldNetSheetState: BottomSheetScaffoldState,
    private val isCustomerProfile: MutableState<Boolean>,
    private val customers: SnapshotStateList<MPCustomerDM>,
    private val customerListener: CustomerListener,
    private val customer: MutableState<CBCustomer?>,
    private val isChargeButton: MutableState<Boolean>,
    private val cartListData: SnapshotStateList<MPCartCourseDM>,
    private val cardVisble: MutableState<Boolean>,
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
    private val visibleLay: MutableState<Int>,
    private val orderNote: MutableState<String>,
    private val categorySelected: MutableState<TextFieldValue>,
    private val mpItemDMs: SnapshotStateList<Pair<MPItemDM, CBItem>>,
    private val onItemClick: OnItemClickListener,
    private val openDrawer: () -> Unit,
    private val onItemScroll: (Int) -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerpadding: PaddingValues) {
        // The outer scaffold's sheet is the manual QR sheet. With a peek height of 0 it is fully
        // hidden while collapsed, and because the inner scaffold is its content, it opens over the
        // dashboard sheet and the charge view. Its background is white when
        // MPUtility.isPayrocFlavor() is true and transparent otherwise.
        BottomSheetScaffold(
            sheetElevation = 0.dp,
            sheetBackgroundColor = if (MPUtility.isPayrocFlavor()) Color(MPTheme.whiteColor) else Color.Transparent,
            sheetContent = { with(DashboardSheetContent(
                listener,
                price,
                scope,
                modalBottomSheetState,
                manualQRscope,
                manualQRSheetState,
                worldNetscope,
                worldNetSheetState
            )) { Content() } },
            sheetPeekHeight = 0.sdp,
            scaffoldState = manualQRSheetState,
            content = {

                BottomSheetScaffold(
                    sheetContent = { with(DashboardBottomSheetContentLambda(
                        isCustomerProfile = isCustomerProfile,
                        customers = customers,
                        customerListener = customerListener,
                        customer = customer,
                        isChargeButton = isChargeButton,
                        cartListData = cartListData,
                        cardVisble = cardVisble,
                        listener = listener,
                        price = price,
                        dashboardBottomSheetViewNo = dashboardBottomSheetViewNo,
                        items = items,
                        selecttedItems = selecttedItems,
                        catalogueListener = catalogueListener,
                        onSearchScroll = onSearchScroll,
                        discountAmt = discountAmt,
                        discountPrct = discountPrct,
                        discountReason = discountReason,
                        preDiscount = preDiscount,
                        existingDiscount = existingDiscount,
                        discountListener = discountListener,
                        scope = scope,
                        modalBottomSheetState = modalBottomSheetState,
                        worldNetscope = worldNetscope,
                        worldNetSheetState = worldNetSheetState
                    )) { invoke() } },
                    sheetPeekHeight = 0.sdp,
                    scaffoldState = modalBottomSheetState,
                    content = {

                        MPNewChargeUI.NewChargeView(
                            visibleLay = visibleLay,
                            customer = customer,
                            cartListData = cartListData,
                            scope = scope,
                            modalBottomSheetState = ModalSheetToggle(scope, modalBottomSheetState),
                            mutableState = dashboardBottomSheetViewNo,
                            orderNote = orderNote,
                            price = price,
                            isCustomerProfile = isCustomerProfile,
                            isChargeButton = isChargeButton,
                            categorySelected = categorySelected,
                            mpItemDMs = mpItemDMs,
                            onItemClick = onItemClick,
                            catalogueListener = catalogueListener,
                            openDrawer = openDrawer,
                            onItemScroll = onItemScroll
                        )

                        // One-shot request to open the payment screen; cleared before acting on it
                        if (MPUtility.openPaymentScreen) {
                            MPUtility.openPaymentScreen = false
                            // remember, keyed on modalBottomSheetState, keeps one
                            // ChargeSheetResetLambda per sheet state instead of building a new one
                            // on every recomposition. It is launched on scope, so its suspend work
                            // on isCustomerProfile, isChargeButton and the sheet state runs as a
                            // coroutine rather than inside composition.
                            scope.launch(block = remember(modalBottomSheetState) {
                                ChargeSheetResetLambda(
                                    isCustomerProfile,
                                    isChargeButton,
                                    modalBottomSheetState
                                )
                            })
                        }
                    }
                )
            }
        )

    }
}
