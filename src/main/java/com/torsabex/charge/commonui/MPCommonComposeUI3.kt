package com.torsabex.charge.commonui

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.DemoCartData
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.MPEnums
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.launch

/**
 * This is a container for shared Compose screens. All members sit in the companion, so they are
 * called as MPCommonComposeUI3.Name without an instance.
 */
class MPCommonComposeUI3 {

    companion object {


        /**
         * This is the dashboard with three stacked bottom sheets. The list and field state comes
         * from the caller; only the sheet and dialog states live here.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun DashboardBottomSheetsView(
            customer: MutableState<CBCustomer>,
            customers: SnapshotStateList<MPCustomerDM>,
            itemList: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            discountAmt: MutableState<TextFieldValue>,
            discountPrct: MutableState<TextFieldValue>,
            discountReason: MutableState<TextFieldValue>,
            orderNote: MutableState<String>,
            price: MutableState<String>,
            preDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            existingDiscount: SnapshotStateList<MPPredefinedDiscountItemDM>,
            discountListener: DiscountListener,
            visibleLay: MutableState<Int>,
            categorySelected: MutableState<TextFieldValue>,
            mpItemDMs: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            cartListData: SnapshotStateList<MPCartCourseDM>,
            listener: ChargeButtonListener?,
            catalogueListener: CatalogueListener,
            customerListener: CustomerListener,
            onItemClick: OnItemClickListener,
            openDrawer: () -> Unit,
            onItemScroll: (Int) -> Unit,
            onSearchScroll: (Int) -> Unit,
        ) {

            // This runs on every recomposition, so anything written into customer elsewhere is
            // replaced by MPAddOrderManager.currentCustomer the next time this function
            // recomposes.
            customer.value = MPAddOrderManager.currentCustomer

            // remember keeps the first list instance passed in. Later changes to that same
            // SnapshotStateList still show. A different list instance passed on a later
            // recomposition is not picked up.
            val itemDMs = remember {
                itemList
            }

            val cartListVisibility = remember {
                mutableStateOf(false)
            }

            // Same as itemDMs: the first selectedCatalog instance is kept for the life of this
            // composition.
            val catalogDMs = remember {
                selectedCatalog
            }


            // This is read once, on first composition. currenDashLay 2 gives 2, 1 gives 1, and any
            // other value gives 0. Later changes to currenDashLay don't reach this state; only
            // changeDialogState updates it afterwards.
            val dialogState = remember {
                mutableStateOf(
                    if (MPEnums.currenDashLay == 2)
                        2
                    else
                        if (MPEnums.currenDashLay == 1)
                            1
                        else
                            0
                )
            }

            val orderDialogState = remember {
                mutableStateOf(false)
            }
            val customerDialogState = remember {
                mutableStateOf(false)
            }
            val sheetDialogState = rememberBottomSheetScaffoldState()
            val bottomSheetCoroutineScope = rememberCoroutineScope()

            // The effect relaunches each time the cart sheet's settled value changes. Whenever it
            // settles anywhere but Expanded, it is driven to collapsed, where its 110sdp peek
            // stays on screen.
            LaunchedEffect(sheetDialogState.bottomSheetState.currentValue) {
                if (!sheetDialogState.bottomSheetState.isExpanded)
                    sheetDialogState.bottomSheetState.collapse()
            }

            // This expands only the cart sheet. Unlike the other openers here, it leaves the
            // customer and order sheets as they are.
            fun onActionClick() {
                bottomSheetCoroutineScope.launch {
                    sheetDialogState.bottomSheetState.expand()
                }
            }

            val orderSheetScaffoldState = rememberBottomSheetScaffoldState()
            val orderSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(orderSheetScaffoldState.bottomSheetState.currentValue) {

                if (!orderSheetScaffoldState.bottomSheetState.isExpanded)
                    orderSheetScaffoldState.bottomSheetState.collapse()
            }

            val customerSheetScaffoldState = rememberBottomSheetScaffoldState()
            val customerSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(customerSheetScaffoldState.bottomSheetState.currentValue) {

                if (!customerSheetScaffoldState.bottomSheetState.isExpanded)
                    customerSheetScaffoldState.bottomSheetState.collapse()
            }

            // With a peek of 0, the collapsed customer sheet takes no height on screen.
            val bottomSheetPeekHeight = getSdp(0)

            // There are three nested scaffolds, outermost first. The add-customer sheet has peek
            // 0, so it is hidden when collapsed. The order/assign-customer sheet peeks 10sdp, and
            // the cart sheet peeks 110sdp over the dashboard. Each sheet has its own scope, so one
            // can animate while another collapses.
            BottomSheetScaffold(

                scaffoldState = customerSheetScaffoldState,
                sheetContent = {

                    MPDashboard.AddCustomerSheet(
                        customers = customers,
                        listener = customerListener,
                        closeSheetCallback = {
                            customerSheetCoroutineScope.launch {
                                // Closing from the customer sheet collapses all three sheets. Each
                                // collapse is skipped when that sheet is not expanded.
                                if (customerSheetScaffoldState.bottomSheetState.isExpanded) {
                                    customerSheetScaffoldState.bottomSheetState.collapse()
                                }
                            }

                            orderSheetCoroutineScope.launch {
                                if (orderSheetScaffoldState.bottomSheetState.isExpanded) {
                                    orderSheetScaffoldState.bottomSheetState.collapse()
                                }
                            }

                            bottomSheetCoroutineScope.launch {
                                if (sheetDialogState.bottomSheetState.isExpanded) {
                                    sheetDialogState.bottomSheetState.collapse()
                                }
                            }

                        }
                    )
                }, sheetPeekHeight = bottomSheetPeekHeight, content = {

                    val orderSheetPeekHeight = getSdp(10)
                    BottomSheetScaffold(
                        scaffoldState = orderSheetScaffoldState, sheetPeekHeight = orderSheetPeekHeight, sheetContent = {


                            AssignCustomerCompose(
                                listener = listener,
                                customer = customer,
                                onAddCustomerClick = { visible ->
                                    if (visible) {
                                        // This toggles the customer sheet and collapses the order
                                        // and cart sheets. Nothing happens when visible is false.
                                        customerSheetCoroutineScope.launch {
                                            if (customerSheetScaffoldState.bottomSheetState.isExpanded) {
                                                customerSheetScaffoldState.bottomSheetState.collapse()
                                            } else {
                                                customerSheetScaffoldState.bottomSheetState.expand()
                                            }
                                        }

                                        orderSheetCoroutineScope.launch {
                                            if (orderSheetScaffoldState.bottomSheetState.isExpanded) {
                                                orderSheetScaffoldState.bottomSheetState.collapse()
                                            }
                                        }

                                        bottomSheetCoroutineScope.launch {
                                            if (sheetDialogState.bottomSheetState.isExpanded) {
                                                sheetDialogState.bottomSheetState.collapse()
                                            }
                                        }
                                    }

                                },
                                onSearchValueChange = { search ->
                                    if (MPGlobalCache.currentTimeStamp != 0L) {
                                        // This throttles the customer search. While the stored
                                        // stamp is 0, every keystroke queries and the stamp stays
                                        // 0. Once it is set, a query runs only when the stored
                                        // millisecond is strictly earlier than now, and the stamp
                                        // then moves to now. For example, stored 1000 with now
                                        // 1000 skips the query; now 1001 queries and stores 1001.
                                        if (MPGlobalCache.currentTimeStamp < System.currentTimeMillis()) {
                                            MPGlobalCache.currentTimeStamp = System.currentTimeMillis()
                                            MPCustomerQueries.getFilteredCustomers(
                                                states = customers,
                                                filter = search.text, isDeleted = false
                                            )
                                        }
                                    } else {
                                        MPCustomerQueries.getFilteredCustomers(
                                            states = customers,
                                            filter = search.text, isDeleted = false
                                        )
                                    }
                                },

                                )


                        }, content = {

                            val cartSheetPeekHeight = getSdp(110)
                            BottomSheetScaffold(

                                scaffoldState = sheetDialogState,
                                sheetContent = {


                                    Box(
                                        modifier = Modifier
                                            .background(MPTheme.scaffoldColor)
                                    )
                                    {


                                        // Customer details chosen in the cart are forwarded as
                                        // MENU_SWITCH_CUSTOMER with the state the cart passes.
                                        // When listener is null, nothing is sent.
                                        CartListView(
                                            customer = customer,
                                            listener = listener,
                                            price = price,
                                            onCustomerDetail = { state ->

                                                listener?.performAction(
                                                    Pair(
                                                        AppConstants.MENU_SWITCH_CUSTOMER,
                                                        state
                                                    )
                                                )
                                            }
                                        )


                                        // Its height equals the cart sheet's 110sdp peek, so the
                                        // sheet's content extends that far below the cart list.
                                        Spacer(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(cartSheetPeekHeight)
                                        )
                                    }


                                }, sheetPeekHeight = cartSheetPeekHeight,
                                content = {

                                    MPDashboard(
                                        cartListDMs = cartListData,
                                        dinningOptions = MPDataManager.getLiveOrderTypes(),
                                        catalogDMs = catalogDMs,
                                        discountPreset = discountReason,
                                        dropDownOptionsDiscount = preDiscount,
                                        existingOrderDiscounts = existingDiscount,
                                        discountListener = discountListener,
                                        visibleLay = visibleLay,
                                        itemsValue = price,
                                        itemsInCart = cartListData,
                                        itemSelected = categorySelected,
                                        dropDownOptionsCategory = mpItemDMs,
                                        itemDMState = itemDMs,
                                        changeDialogState = { state ->
                                            dialogState.value = state
                                        },
                                        listener = catalogueListener,
                                        openOrderDialog = { drillInstate ->
                                            orderSheetCoroutineScope.launch {
                                                // launch returns its Job at once, so the `also`
                                                // block runs straight away rather than after this
                                                // toggle finishes. The three sheet animations run
                                                // concurrently, each on its own scope.
                                                if (orderSheetScaffoldState.bottomSheetState.isExpanded) {
                                                    orderSheetScaffoldState.bottomSheetState.collapse()
                                                } else {
                                                    orderSheetScaffoldState.bottomSheetState.expand()
                                                }
                                            }.also {
                                                customerSheetCoroutineScope.launch {
                                                    if (customerSheetScaffoldState.bottomSheetState.isExpanded) {
                                                        customerSheetScaffoldState.bottomSheetState.collapse()
                                                    }
                                                }

                                                bottomSheetCoroutineScope.launch {
                                                    if (sheetDialogState.bottomSheetState.isExpanded) {
                                                        sheetDialogState.bottomSheetState.collapse()
                                                    }
                                                }
                                            }
                                        },
                                        onItemClick = onItemClick,
                                        openDrawer = {
                                            openDrawer()
                                        },
                                        closeCallBack = { updateCurrent, state ->

                                            cartListVisibility.value = false

                                            bottomSheetCoroutineScope.launch {
                                                // The cart sheet is collapsed on every close,
                                                // whatever updateCurrent is.
                                                if (sheetDialogState.bottomSheetState.isExpanded) {
                                                    sheetDialogState.bottomSheetState.collapse()
                                                }
                                            }

                                            customerSheetCoroutineScope.launch {

                                                // The customer switch is sent only when the customer
                                                // sheet is not expanded at the moment this coroutine
                                                // runs. If the sheet was open, this call just closes
                                                // it and updateCurrent is ignored.
                                                if (customerSheetScaffoldState.bottomSheetState.isExpanded) {
                                                    customerSheetScaffoldState.bottomSheetState.collapse()
                                                }

                                                else{

                                                    if (updateCurrent){

                                                        listener?.performAction(
                                                            Pair(
                                                                AppConstants.MENU_SWITCH_CUSTOMER,
                                                                state
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        },
                                        onItemScroll = { item ->

                                            onItemScroll(item)
                                        },
                                        onSearchScroll = { scroll ->

                                            onSearchScroll(scroll)
                                        }, onActionClick = {
                                            onActionClick()
                                        },
                                        orderDialogState = orderDialogState,
                                        dialogState = dialogState
                                    )
                                    Spacer(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(cartSheetPeekHeight)
                                    )
                                }
                            )


                        }
                    )


                }
            )
        }

        /**
         * This is the payment-done screen with a send sheet that stays hidden at peek 0 until
         * toggled.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PaymentDoneBottomSheetsView(
            ctx: Context,
            transaction: CBTransaction?,
            model: MPTransactionObject?,
            order: CBOrder?,
            payment: CBPayment?,
            tenderedAmount: Double,
            changeAmount: Double,
            isBySMS: MutableState<Boolean>,
            isFromCard: Boolean,
            onSendButtonClick: (String) -> Unit
        ) {
            // This is local to this call and starts false each time the function enters
            // composition.
            val showPaymentDoneDialog = remember { mutableStateOf(false) }
            val showPaymentDoneTapped = remember { mutableIntStateOf(0) }

            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            // Any settled value other than Expanded is driven to collapsed. With a peek of 0, the
            // done sheet is then hidden.
            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            val bottomSheetPeekHeight = getSdp(0)
            val sdp2 = getSdp(2)

            // Two paths toggle the same sheet: the done sheet's own callback and sendActionTapped
            // in the payment view.
            BottomSheetScaffold(
                sheetContent = {
                    MPPaymentDone.DoneSheetView(order, showPaymentDoneDialog, isBySMS, {
                        paymentDoneBottomSheetCoroutineScope.launch {
                            if (paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                                paymentDoneBottomSheetState.bottomSheetState.collapse()
                            } else {
                                paymentDoneBottomSheetState.bottomSheetState.expand()
                            }
                        }
                    }) {
                        // The text the done sheet sends goes straight to the caller.
                        onSendButtonClick(it)
                    }
                }, scaffoldState = paymentDoneBottomSheetState, sheetElevation = sdp2, sheetPeekHeight = bottomSheetPeekHeight,
                content = {

                    MPPaymentDone.PaymentDoneView(
                        cbTransaction = transaction,
                        popupObject = model,
                        fromCard = isFromCard,
                        sendActionTapped = {
                            paymentDoneBottomSheetCoroutineScope.launch {
                                if (paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                                } else {
                                    paymentDoneBottomSheetState.bottomSheetState.expand()
                                }
                            }
                        },
                        emailActionTapped = { identifier ->
                        },
                        onSMSActionTapped = { identifier, view ->
                            if (identifier != null) {
                                // This runs only for a non-null identifier. In that case order and
                                // its orderID must both be non-null, or the `!!` throws
                                // NullPointerException on the tap.
                                MPMessageManager(ctx).updateOrder(
                                    ctx,
                                    identifier,
                                    AppConstants.MESSAGE_STYLE_RECEIPT,
                                    order?.orderID!!
                                )
                            }
                        },
                        tenderAmount = tenderedAmount.toDouble(),
                        changeAmount = changeAmount,
                        orderDocument = order
                    )
                }
            )
        }

        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PaymentDoneBottomSheetsDialog() {
            val showPaymentDoneDialog = remember { mutableStateOf(false) }
            // It is passed where PaymentDoneBottomSheetsView passes isBySMS, so in this sheet that
            // flag starts true.
            val showPaymentDoneTapped = remember { mutableStateOf(true) }
            val showPaymentDoneDialog1 = remember { MPGlobalCache.showPaymentDoneDialog }
            val showPaymentDoneTapped1 = remember { mutableStateOf(0) }

            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            val bottomSheetPeekHeight = getSdp(0)

            // This uses the same layout as PaymentDoneBottomSheetsView, but with no order and no
            // transaction. The tender and change amounts are 0.0, and the send handler is empty.
            BottomSheetScaffold(
                sheetContent = {
                    MPPaymentDone.DoneSheetView(null, showPaymentDoneDialog, showPaymentDoneTapped, {
                        paymentDoneBottomSheetCoroutineScope.launch {
                            if (paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                                paymentDoneBottomSheetState.bottomSheetState.collapse()
                            } else {
                                paymentDoneBottomSheetState.bottomSheetState.expand()
                            }
                        }
                    }) {

                    }
                }, scaffoldState = paymentDoneBottomSheetState, sheetPeekHeight = bottomSheetPeekHeight,
                content = {
                    MPPaymentDone.PaymentDoneView(
                        sendActionTapped = {
                            paymentDoneBottomSheetCoroutineScope.launch {
                                if (paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                                } else {
                                    paymentDoneBottomSheetState.bottomSheetState.expand()
                                }
                            }
                        },
                        emailActionTapped = { identifier ->
                        },
                        onSMSActionTapped = { identifier, view ->
                        },
                        tenderAmount = 0.0,
                        changeAmount = 0.0,
                        orderDocument = null
                    )
                }
            )
        }

        /**
         * This is the invoiced screen with three stacked sheets. The payment document is read from
         * Couchbase for the order's first check.
         */
        @OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
        @Composable
        fun InvoicedView(
            order: CBOrder,
            resultStr: MutableState<Bitmap>,
            htmlData: MutableState<String>,
            webViewClient: WebViewClient,
            isBySms: MutableState<Boolean>,
            listener: ChargeButtonListener?,
            onSendButtonClick: (String) -> Unit
        ) {
            // The payment is looked up by the order's ID, the current location and the first
            // check's ID. With a null or empty checkList, the check ID falls back to "".
            val checkID = order.orderID
            val idCB = order.checkList?.firstOrNull()?.checkID ?: ""
            // This call is not wrapped in remember, so the lookup repeats on every recomposition
            // of InvoicedView. Its result may be null; ccTabOpenID below is then null too.
            val documentPayment = CouchbaseDBHelper.getPaymentDocumentByOrderID(
                checkID,
                MPLocationManager.locationID,
                idCB
            )

            val reloadReceipt = remember { mutableStateOf(false) }
            val emailReceiptTapped = remember { mutableStateOf(false) }

            val emailBottomSheetState = rememberBottomSheetScaffoldState()
            val emailBottomSheetCoroutineScope = rememberCoroutineScope()

            // The same collapse pattern is used for each of the three invoiced sheets. Any settled
            // value other than Expanded is driven to collapsed.
            LaunchedEffect(emailBottomSheetState.bottomSheetState.currentValue) {
                if (!emailBottomSheetState.bottomSheetState.isExpanded) {
                    emailBottomSheetState.bottomSheetState.collapse()
                }
            }

            val webBottomSheetState = rememberBottomSheetScaffoldState()
            val webBottomSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(webBottomSheetState.bottomSheetState.currentValue) {
                if (!webBottomSheetState.bottomSheetState.isExpanded) {
                    webBottomSheetState.bottomSheetState.collapse()
                }
            }

            val reloadBottomSheetState = rememberBottomSheetScaffoldState()
            val reloadBottomSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(reloadBottomSheetState.bottomSheetState.currentValue) {
                if (!reloadBottomSheetState.bottomSheetState.isExpanded) {
                    reloadBottomSheetState.bottomSheetState.collapse()
                }
            }

            val sheetPeekHeight = getSdp(0)

            // There are three nested sheets, outermost first: email with peek 0, then web and
            // reload with 10sdp each, over the invoiced view. The email sheet is toggled from
            // three places: the done sheet, the web sheet's send action and the reload sheet's
            // done action. Each of these also collapses web and reload. Only onCloseClicked
            // toggles the reload sheet, and no callback in this function expands the web sheet.
            BottomSheetScaffold(
                sheetContent = {
                    InvoicedSheetView(
                        order = order,
                        visibile = emailReceiptTapped,
                        listener = listener,
                        documentPayment = documentPayment,
                        onDoneClicked = {
                            emailBottomSheetCoroutineScope.launch {
                                if (emailBottomSheetState.bottomSheetState.isExpanded) {
                                    emailBottomSheetState.bottomSheetState.collapse()
                                } else {
                                    emailBottomSheetState.bottomSheetState.expand()
                                }
                            }

                            webBottomSheetCoroutineScope.launch {
                                if (webBottomSheetState.bottomSheetState.isExpanded) {
                                    webBottomSheetState.bottomSheetState.collapse()
                                }
                            }

                            reloadBottomSheetCoroutineScope.launch {
                                if (reloadBottomSheetState.bottomSheetState.isExpanded) {
                                    reloadBottomSheetState.bottomSheetState.collapse()
                                }
                            }
                        },
                    ) {
                    }
                }, scaffoldState = emailBottomSheetState, sheetPeekHeight = sheetPeekHeight, content = {
                    val webSheetPeekHeight = getSdp(10)
                    BottomSheetScaffold(scaffoldState = webBottomSheetState, sheetPeekHeight = webSheetPeekHeight, sheetContent = {
                        MPPaymentDone.PaymentDoneView(
                            sendActionTapped = {

                                emailBottomSheetCoroutineScope.launch {
                                    // The web sheet's send action toggles the email sheet, not the
                                    // web sheet.
                                    if (emailBottomSheetState.bottomSheetState.isExpanded) {
                                        emailBottomSheetState.bottomSheetState.collapse()
                                    } else {
                                        emailBottomSheetState.bottomSheetState.expand()
                                    }

                                }

                                webBottomSheetCoroutineScope.launch {
                                    if (webBottomSheetState.bottomSheetState.isExpanded) {
                                        webBottomSheetState.bottomSheetState.collapse()
                                    }
                                }

                                reloadBottomSheetCoroutineScope.launch {
                                    if (reloadBottomSheetState.bottomSheetState.isExpanded) {
                                        reloadBottomSheetState.bottomSheetState.collapse()
                                    }
                                }
                            },
                            emailActionTapped = { identifier ->
                            },
                            onSMSActionTapped = { identifier, view ->
                            },
                            tenderAmount = 0.0,
                            changeAmount = 0.0,
                            orderDocument = null,

                            )
                    }, content = {
                        val reloadSheetPeekHeight = getSdp(10)
                        BottomSheetScaffold(scaffoldState = reloadBottomSheetState, sheetPeekHeight = reloadSheetPeekHeight, sheetContent = {
                            MPInvoiced.InvoiceSheetView(
                                visibile = emailReceiptTapped,
                                onDoneClicked = {

                                    emailBottomSheetCoroutineScope.launch {
                                        if (emailBottomSheetState.bottomSheetState.isExpanded) {
                                            emailBottomSheetState.bottomSheetState.collapse()
                                        } else {
                                            emailBottomSheetState.bottomSheetState.expand()
                                        }
                                    }

                                    webBottomSheetCoroutineScope.launch {
                                        if (webBottomSheetState.bottomSheetState.isExpanded) {
                                            webBottomSheetState.bottomSheetState.collapse()
                                        }
                                    }

                                    reloadBottomSheetCoroutineScope.launch {
                                        if (reloadBottomSheetState.bottomSheetState.isExpanded) {
                                            reloadBottomSheetState.bottomSheetState.collapse()
                                        }
                                    }
                                },
                            ) {
                                // The text the reload sheet sends goes straight to the caller.
                                onSendButtonClick(it)
                            }
                        }, content = {
                            MPInvoiced.InvoicedView(
                                ccTabOpenID = documentPayment?.ccTabOpenID,
                                visibile = reloadReceipt,
                                onCloseClicked = {
                                    if (it)
                                        reloadBottomSheetCoroutineScope.launch {
                                            if (reloadBottomSheetState.bottomSheetState.isExpanded) {
                                                reloadBottomSheetState.bottomSheetState.collapse()
                                            } else {
                                                reloadBottomSheetState.bottomSheetState.expand()
                                            }
                                        }


                                    webBottomSheetCoroutineScope.launch {
                                        // The `if (it)` above guards only the reload-sheet launch.
                                        // These two collapses sit outside it and run whatever
                                        // value the callback gets. A false close therefore still
                                        // collapses the web and email sheets and leaves the reload
                                        // sheet as it was.
                                        if (webBottomSheetState.bottomSheetState.isExpanded) {
                                            webBottomSheetState.bottomSheetState.collapse()
                                        }
                                    }

                                    emailBottomSheetCoroutineScope.launch {
                                        if (emailBottomSheetState.bottomSheetState.isExpanded) {
                                            emailBottomSheetState.bottomSheetState.collapse()
                                        }
                                    }

                                },
                                title = stringResource(R.string.alert),
                                message = if (MPFeatureManager.getCloverSync())
                                    stringResource(R.string.invoice_cat_cloverprinter_payment_forwarded)
                                else
                                    stringResource(R.string.invoice_cat_cloudprinterlocal_payment_forwarded),
                                webViewClient = webViewClient,
                                dataa = htmlData,
                                isSms = isBySms.value
                            )
                        })
                    }
                    )
                }
            )
        }

        /**
         * remember(url) hands AndroidView the same update lambda until url changes. Recompositions
         * with an unchanged url therefore don't call loadUrl again.
         */
        @Composable
        fun WebViewSample(
            url: String,
            webViewClient: WebViewClient = WebViewClient()
        ) {
            // Hosts a WebView inside AndroidView and reloads it when the url changes
            AndroidView(factory = {context ->
                WebView(context).apply {
                    // AndroidView calls factory only once per WebView, so the client given at
                    // first composition stays. A different webViewClient passed later is not set
                    // on the view.
                    this.webViewClient = webViewClient
                }
            }, update = remember(url) {
                { view: WebView ->
                    view.loadUrl(url)
                }
            })
        }

        /**
         * Each demo item gets one row: name, quantity, unit price and line total, with a thin
         * divider below.
         */
        @Composable
        fun ReadyInvoiceItem(demoData: DemoCartData) {

            Column(
                Modifier
                    .padding(horizontal = dimensionResource(id = SdpR.dimen._10sdp))
                    .fillMaxWidth(),
                Arrangement.Top, Alignment.Start
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    Arrangement.Start,
                    Alignment.Top,
                ) {
                    // The weights 2:1:1:1 give the name two fifths of the row and each other
                    // column one fifth.
                    Text(
                        text = demoData.name.toString(),
                        Modifier
                            .weight(2f)
                            .padding(
                                horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                                vertical = dimensionResource(id = SdpR.dimen._5sdp)
                            ),
                        Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = SspR.dimen._6ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                    )
                    // A null quantity prints as "null" here, but the total column below needs it
                    // non-null.
                    Text(
                        text = "${demoData.quantity}",
                        Modifier
                            .weight(1f)
                            .padding(
                                horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                                vertical = dimensionResource(id = SdpR.dimen._5sdp)
                            ),
                        Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = SspR.dimen._6ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "${demoData.price}",
                        Modifier
                            .weight(1f)
                            .padding(
                                horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                                vertical = dimensionResource(id = SdpR.dimen._5sdp)
                            ),
                        Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = SspR.dimen._6ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                    // The line total strips every "$" from price, parses the rest as Double and
                    // multiplies by quantity. The first "$" in the template is literal; the second
                    // starts the expression. For example, "$2.50" and 3 print "$7.5", because the
                    // Double is shown without rounding or fixed decimals. This throws
                    // NullPointerException if price or quantity is null, and NumberFormatException
                    // if either does not parse.
                    Text(
                        text = "$${(demoData.price!!.replace("$", "").toDouble() * demoData.quantity!!.toDouble())}",
                        Modifier
                            .weight(1f)
                            .padding(
                                horizontal = dimensionResource(id = SdpR.dimen._10sdp),
                                vertical = dimensionResource(id = SdpR.dimen._5sdp)
                            ),
                        Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = SspR.dimen._6ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                }
                // The divider is half of 1sdp tall.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = SdpR.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
            }
        }


        /**
         * This is a customer form with an address sheet over it. Every field state belongs to the
         * caller, so entered values outlive this composable.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun AddCustomerAddressSheetView(
            customers: SnapshotStateList<MPCustomerDM>,
            listener: CustomerListener,
            addressListener: AddressListener,
            dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
            dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
            setValue: (String) -> Unit,
            setValueShipping: (String) -> Unit,
            onItemSelected: (String, String) -> Unit,
            onItemSelectedShipping: (String, String) -> Unit,
            onDismissRequest:  () -> Unit,
            onDismissRequestShipping: () -> Unit,
            dropDownExpanded: MutableState<Boolean>,
            dropDownExpandedShipping: MutableState<Boolean>,
            wholeaddress: MutableState<TextFieldValue>,
            wholeaddressShipping: MutableState<TextFieldValue>,
            addressline1: MutableState<TextFieldValue>,
            line2: MutableState<TextFieldValue>,
            city: MutableState<TextFieldValue>,
            state: MutableState<TextFieldValue>,
            zipcode: MutableState<TextFieldValue>,
            shippingAddressline1: MutableState<TextFieldValue>,
            shippingLine2: MutableState<TextFieldValue>,
            shippingCity: MutableState<TextFieldValue>,
            shippingState: MutableState<TextFieldValue>,
            shippingZipcode: MutableState<TextFieldValue>,
            sameAsBilling: MutableState<Boolean>,
            firstname: MutableState<TextFieldValue>,
            lastname: MutableState<TextFieldValue>,
            email: MutableState<TextFieldValue>,
            alternateemail: MutableState<TextFieldValue>,
            mobile: MutableState<TextFieldValue>,
            workphone: MutableState<TextFieldValue>,
            visibleLay: MutableState<Int>,
            openDrawer: (() -> Unit)? = null

        ) {

            val addressDialogState = rememberBottomSheetScaffoldState()

            val addressCoroutineScope = rememberCoroutineScope()

            // Expanding the address sheet resets MPGlobalCache.dissmissBottomSheet to false. Any
            // other settled value is driven to collapsed, which is hidden at the 0 peek.
            LaunchedEffect(addressDialogState.bottomSheetState.currentValue) {
                if (addressDialogState.bottomSheetState.isExpanded)
                    MPGlobalCache.dissmissBottomSheet = false
                else addressDialogState.bottomSheetState.collapse()
            }
            val bottomSheetPeekHeight = getSdp(0)
            // The address form in the sheet and the customer form beneath it both receive
            // addressDialogState and addressCoroutineScope. Either one can then move the sheet on
            // the same scope.
            BottomSheetScaffold(
                scaffoldState = addressDialogState, sheetContent = {
                    MPAddEditCustomer(
                        addressCoroutineScope = addressCoroutineScope,
                        addressDialogState = addressDialogState,
                        dropdownExpandded = dropDownExpanded,
                        addressline1 = addressline1,
                        setValue = setValue,
                        onItemSelected = onItemSelected,
                        onDismissRequest = onDismissRequest,
                        dropDownOptions = dropDownOptions,
                        addressline2 = line2,
                        associatedCity = city,
                        associatedState = state,
                        associatedZip = zipcode,
                        sameAsBilling = sameAsBilling,
                        shippingdropdownExpandded = dropDownExpandedShipping,
                        shippingaddressline1 = shippingAddressline1,
                        shippingsetValue = setValueShipping,
                        shippingonItemSelected = onItemSelectedShipping,
                        shippingonDismissRequest = onDismissRequestShipping,
                        shippingdropDownOptions = dropDownOptionsShipping,
                        shippingaddressline2 = shippingLine2,
                        shippingassociatedCity = shippingCity,
                        shippingassociatedState = shippingState,
                        shippingassociatedZip = shippingZipcode,
                        address = wholeaddress,
                        shippingaddress = wholeaddressShipping,
                        addressListener = addressListener
                    )
                }, sheetPeekHeight = bottomSheetPeekHeight, content = {


                    MPAddCustomer(
                        customers = customers,
                        wholeaddress = wholeaddress,
                        addressDialogCoroutineScope = addressCoroutineScope,
                        addressDialogState = addressDialogState,
                        visibleLay = visibleLay,
                        listener = listener,
                        addressListener = addressListener,
                        firtName = firstname,
                        lastName = lastname,
                        email = email,
                        openDrawer = openDrawer,
                        websiteURL = alternateemail,
                        mobile = mobile,
                        workphone = workphone
                    )
                })
        }
    }

}
