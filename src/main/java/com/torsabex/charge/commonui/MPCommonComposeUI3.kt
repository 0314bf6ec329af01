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
            listener: ChargeButtonListener,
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

            // Three sheets, each with its own state and scope: the WorldNet sheet outermost, then
            // the manual/QR sheet, then the charge sheet whose content follows the flags below.
            val worldNetSheetState = rememberBottomSheetScaffoldState()
            val worldNetscope = rememberCoroutineScope()
            val manualQRSheetState = rememberBottomSheetScaffoldState()
            val manualQRscope = rememberCoroutineScope()
            val modalBottomSheetState = rememberBottomSheetScaffoldState()
            val scope = rememberCoroutineScope()

            // The customer list shows while isCustomerProfile is set, the charge buttons while
            // isChargeButton is set; otherwise dashboardBottomSheetViewNo picks the sheet (1
            // invoice items, 2 discount).
            val isCustomerProfile = remember { mutableStateOf(false) }
            val isChargeButton = remember { mutableStateOf(false) }
            val cardVisble = remember { mutableStateOf(false) }
            val dashboardBottomSheetViewNo = remember { mutableStateOf(0) }

            LaunchedEffect(modalBottomSheetState.bottomSheetState.currentValue) {
                logModalSheetState(modalBottomSheetState)
            }
            LaunchedEffect(manualQRSheetState.bottomSheetState.currentValue) {
                logManualQRSheetState(manualQRSheetState)
            }
            LaunchedEffect(worldNetSheetState.bottomSheetState.currentValue) {
                logWorldNetSheetState(worldNetSheetState)
            }

            BottomSheetScaffold(
                sheetContent = {
                    DashboardBottomSheetsContent(
                        cardVisble,
                        listener,
                        price,
                        scope,
                        modalBottomSheetState,
                        worldNetscope,
                        worldNetSheetState
                    )
                },
                sheetPeekHeight = getSdp(0),
                scaffoldState = worldNetSheetState,
                content = DashboardBottomSheetsContent(
                    manualQRSheetState,
                    listener,
                    price,
                    scope,
                    modalBottomSheetState,
                    manualQRscope,
                    worldNetscope,
                    worldNetSheetState,
                    isCustomerProfile,
                    customers,
                    customerListener,
                    customer,
                    isChargeButton,
                    cartListData,
                    cardVisble,
                    dashboardBottomSheetViewNo,
                    itemList,
                    selectedCatalog,
                    catalogueListener,
                    onSearchScroll,
                    discountAmt,
                    discountPrct,
                    discountReason,
                    preDiscount,
                    existingDiscount,
                    discountListener,
                    visibleLay,
                    orderNote,
                    categorySelected,
                    mpItemDMs,
                    onItemClick,
                    openDrawer,
                    onItemScroll
                )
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
            // The send popup and the share sheet are local to this call and start closed each time
            // the function enters composition.
            val popupControl = remember { mutableStateOf(false) }
            val dashboardBottomSheetViewNo = remember { mutableIntStateOf(0) }

            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            // Any settled value other than Expanded is driven to collapsed. With a peek of 0, the
            // share sheet is then hidden.
            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            val bottomSheetPeekHeight = getSdp(0)
            val sdp2 = getSdp(2)

            // The share sheet offers email and SMS receipts; the done view's Share Receipt button
            // opens it.
            BottomSheetScaffold(
                sheetContent = PaymentDoneViewSheetContent(
                    order,
                    popupControl,
                    isBySMS,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                ),
                scaffoldState = paymentDoneBottomSheetState, sheetElevation = sdp2, sheetPeekHeight = bottomSheetPeekHeight,
                content = PaymentDoneBottomSheetsViewContent(
                    transaction,
                    model,
                    isFromCard,
                    ctx,
                    order,
                    payment,
                    tenderedAmount,
                    changeAmount,
                    paymentDoneBottomSheetCoroutineScope,
                    dashboardBottomSheetViewNo,
                    popupControl,
                    isBySMS,
                    onSendButtonClick,
                    paymentDoneBottomSheetState
                )
            )
        }

        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PaymentDoneBottomSheetsDialog() {
            val popupControl = remember { mutableStateOf(false) }
            // It is passed where PaymentDoneBottomSheetsView passes isBySMS, so in this sheet that
            // flag starts true.
            val isBySMS = remember { mutableStateOf(true) }
            val dialogControl = remember { MPGlobalCache.showPaymentDoneDialog }
            val dashboardBottomSheetViewNo = remember { mutableStateOf(0) }

            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            val bottomSheetPeekHeight = getSdp(0)

            // This uses the same layout as PaymentDoneBottomSheetsView, for the order that
            // MPAddOrderManager holds.
            BottomSheetScaffold(
                sheetContent = PaymentDoneDialogSheetContent(
                    popupControl,
                    isBySMS,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                ),
                scaffoldState = paymentDoneBottomSheetState, sheetPeekHeight = bottomSheetPeekHeight,
                content = PaymentDoneDialogBody(
                    dashboardBottomSheetViewNo,
                    popupControl,
                    dialogControl,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                )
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
