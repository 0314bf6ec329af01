/*
 * Composable entry points for several charge-flow screens: the dashboard with its stacked bottom
 * sheets, the payment-done screen in a view form and a dialog form, the invoiced view, a cart row
 * and the customer-address sheet. The sheet screens create their own scaffold states and coroutine
 * scopes with remember, and pass them into content builders together with MutableState and
 * SnapshotStateList values owned by the caller. Most builders return content that is then invoked
 * with the scaffold's column scope or padding values. Sheet open and closed state stays local to
 * each call, while form, list and channel state belongs to the caller. Several screens run a
 * LaunchedEffect keyed on a sheet's settled value to react each time it changes, and global
 * objects such as MPAddOrderManager, MPGlobalCache, MPLocationManager and CouchbaseDBHelper are
 * read directly during composition.
 */
package com.torsabex.charge.commonui

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import com.torsabex.charge.managers.MPPaymentHelper
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.clickable
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ModalBottomSheetLayout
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
import com.torsabex.charge.helpers.getAmountDoubleDigitDecimal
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
 * Has no members of its own: every entry point sits in the companion object, so callers reach them
 * as MPCommonComposeUI3.Name without creating an instance.
 */
class MPCommonComposeUI3 {

    companion object {


        /**
         * The opt-in is required because BottomSheetScaffold and rememberBottomSheetScaffoldState
         * belong to Material's experimental API. The caller owns all list, form, price and
         * discount state passed in. This function adds only sheet states and scopes, and passes
         * the callbacks through to the content builders.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun DashboardBottomSheetsView(
            customer: MutableState<CBCustomer?>,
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

            // This assignment runs on every composition, not once. The caller's customer state is
            // overwritten with MPAddOrderManager.currentCustomer each time this recomposes, so a
            // value set elsewhere lasts only until the next recomposition.
            customer.value = MPAddOrderManager.currentCustomer

            // Three sheets, each with its own state and scope: the WorldNet sheet outermost, then
            // the manual/QR sheet, then the charge sheet whose content follows the flags below.
            val worldNetSheetState = rememberBottomSheetScaffoldState()
            // Each rememberCoroutineScope is tied to this composition and is cancelled when the
            // dashboard leaves it. Any sheet animation still running in that scope is cancelled
            // with it.
            val worldNetscope = rememberCoroutineScope()
            val manualQRSheetState = rememberBottomSheetScaffoldState()
            val manualQRscope = rememberCoroutineScope()
            // Despite its name, this is a scaffold state like the other two. It belongs to the
            // charge sheet and is passed to both the sheet builder and the body builder.
            val modalBottomSheetState = rememberBottomSheetScaffoldState()
            val scope = rememberCoroutineScope()

            // The customer list shows while isCustomerProfile is set, the charge buttons while
            // isChargeButton is set; otherwise dashboardBottomSheetViewNo picks the sheet (1
            // invoice items, 2 discount).
            val isCustomerProfile = remember { mutableStateOf(false) }
            val isChargeButton = remember { mutableStateOf(false) }
            // cardVisble is given to both the sheet builder and the body builder. A change made
            // through either one is read by the other on the next recomposition.
            val cardVisble = remember { mutableStateOf(false) }
            val dashboardBottomSheetViewNo = remember { mutableStateOf(0) }

            // Keyed on currentValue, this effect restarts only when the charge sheet settles in a
            // new value, plus once at first composition. So the state is handed to
            // logModalSheetState once per change, not on every recomposition. The two effects
            // below follow the same rule for their own sheets.
            LaunchedEffect(modalBottomSheetState.bottomSheetState.currentValue) {
                logModalSheetState(modalBottomSheetState)
            }
            LaunchedEffect(manualQRSheetState.bottomSheetState.currentValue) {
                logManualQRSheetState(manualQRSheetState)
            }
            LaunchedEffect(worldNetSheetState.bottomSheetState.currentValue) {
                logWorldNetSheetState(worldNetSheetState)
            }

            // The outer scaffold's own state is worldNetSheetState, and a peek height of getSdp(0)
            // hides its sheet whenever it is collapsed. The sheet side receives only cardVisble,
            // price and the charge and WorldNet states and scopes; everything else goes to the
            // body. The body's returned content is invoked with the padding values the scaffold
            // supplies.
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
                content = { DashboardBottomSheetsContent(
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
                )(it) }
            )
        }

        /**
         * Shows the receipt for a finished payment above a hidden share sheet. Unlike the dialog
         * form below, the transaction, order, payment and amounts all come from the caller, and
         * any of the objects may be null. isBySMS is also owned by the caller, so the chosen
         * channel stays visible to it.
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
            // This is an Int-specialised state starting at 0 and passed to the body content. The
            // dialog form keeps the same value in a generic mutableStateOf(0).
            val dashboardBottomSheetViewNo = remember { mutableIntStateOf(0) }

            // The share sheet's state and the scope that animates it are both passed to the sheet
            // builder and to the body builder.
            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            // Any settled value other than Expanded is driven to collapsed. With a peek of 0, the
            // share sheet is then hidden.
            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                // The effect also runs at first composition, when the sheet starts collapsed.
                // collapse is a suspend call, which is why it sits inside LaunchedEffect rather
                // than running directly in composition.
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            // Both values are computed on each composition. The first is the sheet's peek height
            // and sdp2 is its elevation.
            val bottomSheetPeekHeight = getSdp(0)
            val sdp2 = getSdp(2)

            // The share sheet offers email and SMS receipts; the done view's Share Receipt button
            // opens it.
            BottomSheetScaffold(
                sheetContent = { PaymentDoneViewSheetContent(
                    order,
                    popupControl,
                    isBySMS,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                )(this) },
                scaffoldState = paymentDoneBottomSheetState, sheetElevation = sdp2, sheetPeekHeight = bottomSheetPeekHeight,
                content = { PaymentDoneBottomSheetsViewContent(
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
                )(it) }
            )
        }

        /**
         * Takes no parameters, so a caller only needs to compose it. The popup flag, the receipt
         * channel and the sheet state are all local here, and the channel starts on SMS.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PaymentDoneBottomSheetsDialog() {
            val popupControl = remember { mutableStateOf(false) }
            val isBySMS = remember { mutableStateOf(true) }
            // remember stores the object read from MPGlobalCache at first composition. If that
            // cache field is later reassigned to a new object, this call keeps the old one until
            // it leaves composition. The stored value is passed to the body as dialogControl.
            val dialogControl = remember { MPGlobalCache.showPaymentDoneDialog }
            val dashboardBottomSheetViewNo = remember { mutableStateOf(0) }

            val paymentDoneBottomSheetState = rememberBottomSheetScaffoldState()
            val paymentDoneBottomSheetCoroutineScope = rememberCoroutineScope()

            // This uses the same settle rule as the view form: any settled value other than
            // Expanded is collapsed, so with the zero peek below the share sheet hides.
            LaunchedEffect(paymentDoneBottomSheetState.bottomSheetState.currentValue) {
                if (!paymentDoneBottomSheetState.bottomSheetState.isExpanded) {
                    paymentDoneBottomSheetState.bottomSheetState.collapse()
                }
            }

            // No sheetElevation is given to this scaffold, so the default elevation applies,
            // unlike the 2sdp used by PaymentDoneBottomSheetsView.
            val bottomSheetPeekHeight = getSdp(0)

            // This uses the same layout as PaymentDoneBottomSheetsView, for the order that
            // MPAddOrderManager holds.
            BottomSheetScaffold(
                sheetContent = { PaymentDoneDialogSheetContent(
                    popupControl,
                    isBySMS,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                )(this) },
                scaffoldState = paymentDoneBottomSheetState, sheetPeekHeight = bottomSheetPeekHeight,
                content = { PaymentDoneDialogBody(
                    dashboardBottomSheetViewNo,
                    popupControl,
                    dialogControl,
                    paymentDoneBottomSheetCoroutineScope,
                    paymentDoneBottomSheetState
                )(it) }
            )
        }

        /**
         * This is the invoiced screen: the invoice page, the pay sheet and the WorldNet sheet. The
         * payment document is read from Couchbase for the order's first check.
         */
        @OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
        @Composable
        fun InvoicedView(
            order: CBOrder,
            resultStr: MutableState<Bitmap?>,
            htmlData: MutableState<String>,
            webViewClient: WebViewClient,
            isBySms: MutableState<Boolean>,
            listener: ChargeButtonListener,
            onSendButtonClick: (String) -> Unit
        ) {
            // checkID holds the order's ID and is the first key of the payment lookup. idCB takes
            // the ID of the first entry in checkList and is the third key; a null or empty list
            // falls back to an empty string.
            val checkID = order.orderID
            val idCB = order.checkList?.firstOrNull()?.checkID ?: ""
            // This call is not wrapped in remember, so the lookup repeats on every recomposition
            // of InvoicedView. Its result may be null.
            val documentPayment = CouchbaseDBHelper.getPaymentDocumentByOrderID(
                checkID,
                MPLocationManager.locationID,
                idCB
            )

            // The pay sheet lists the ways to pay the invoice's balance; the WorldNet sheet opens
            // from its manual-entry row.
            val paySheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            // scope runs the pay sheet's show and hide calls. It is also handed to the cash
            // launcher and to InvoicedViewContent.
            val scope = rememberCoroutineScope()
            val worldNetSheetState = rememberBottomSheetScaffoldState()
            val worldNetscope = rememberCoroutineScope()
            // This state is used only as an argument to InvoicedViewContent; no sheet in this
            // function is bound to it.
            val modalBottomSheetState = rememberBottomSheetScaffoldState()
            // cardVisble is shared between the pay options view and InvoicedViewContent.
            // popupControl decides whether the send popup after the layout is composed.
            val cardVisble = remember { mutableStateOf(false) }
            val popupControl = remember { mutableStateOf(false) }

            // Because it is keyed on paySheetState, the same lambda instance is kept across
            // recompositions. Passing true launches show and false launches hide; both run in
            // scope, and the toggle returns at once.
            val payToggle: (Boolean) -> Unit = remember(paySheetState) {
                { open -> scope.launch { if (open) paySheetState.show() else paySheetState.hide() } }
            }
            // Built once per worldNetSheetState and kept the same way. The manual-entry callback
            // below combines it with payToggle.
            val worldNetToggle = remember(worldNetSheetState) { WorldNetSheetToggle(worldNetscope, worldNetSheetState) }
            // As the outermost layer, the pay sheet is drawn over the WorldNet scaffold and the
            // invoice page, and it starts Hidden.
            ModalBottomSheetLayout(
                sheetState = paySheetState,
                sheetContent = {
                    // Manual entry through WorldNet closes the pay sheet so the WorldNet sheet
                    // underneath can be seen.
                    MPCommonComposeUI5.PayFromInvoiceOptionsView(
                        order,
                        cardVisble,
                        payToggle,
                        { open -> if (open) payToggle(false); worldNetToggle(open) },
                        listener,
                        PayFromInvoiceCashLauncher(scope, order, paySheetState, listener),
                        MPPaymentHelper.getCashCardPriceForButtons(order.balanceAmount ?: 0.0, order = order, payment = documentPayment)
                    )
                }
            ) {
                // A zero peek height keeps the WorldNet sheet out of view until it is expanded.
                // Its content receives the same order, cardVisble, listener, payment document and
                // scope that the pay sheet's options view uses.
                BottomSheetScaffold(
                    scaffoldState = worldNetSheetState,
                    sheetPeekHeight = getSdp(0),
                    sheetContent = {
                        InvoicedViewContent(order, cardVisble, listener, documentPayment, scope, modalBottomSheetState, worldNetscope, worldNetSheetState).invoke(this)
                    }
                ) {
                    // The page fills the screen on a white background, with the top bar first,
                    // then the web view, then the action row.
                    Column(modifier = Modifier.fillMaxSize().background(Color(MPTheme.whiteColor))) {
                        MPCommonComposeUI.DetailsTopBar(order)
                        // The page the server rendered for this invoice; empty until it arrives.
                        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                            // The box around the web view is weighted 1f, so it gets all the
                            // height left between the top bar and the button row.
                            WebViewSample(htmlData.value, webViewClient)
                        }
                        // Each button has weight 1f. Two buttons therefore split the width in
                        // halves and three split it in thirds, with 10sdp of padding around the
                        // row and 10sdp between buttons.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = SdpR.dimen._10sdp)),
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = SdpR.dimen._10sdp))
                        ) {
                            // Email and SMS only set the channel and open the popup.
                            // onSendButtonClick is handed to sendMailPopup and is not called here.
                            InvoiceButton("Email", Modifier.weight(1f)) {
                                isBySms.value = false
                                popupControl.value = true
                            }
                            InvoiceButton("SMS", Modifier.weight(1f)) {
                                isBySms.value = true
                                popupControl.value = true
                            }
                            // A paid invoice has nothing left to pay.
                            if ((order.balanceAmount ?: 0.0) > 0) {
                                // A null balance counts as 0 and also hides Pay. For example, a
                                // balance of 12.5 shows three buttons, while 0.0 or null shows
                                // only Email and SMS.
                                InvoiceButton("Pay", Modifier.weight(1f)) {
                                    scope.launch { paySheetState.show() }
                                }
                            }
                        }
                    }
                }
            }
            // The popup is composed after the whole sheet layout, and only while popupControl is
            // true. Setting the flag to false removes the popup on the next recomposition.
            if (popupControl.value) {
                MPCommonComposeUI.sendMailPopup(popupControl, order, isBySms, onSendButtonClick)
            }
        }

        /**
         * Modifier order matters here. background and clickable come before padding, so both the
         * rounded coloured area and the touch target include the 13sdp vertical padding. The
         * caller's modifier, a Row weight in InvoicedView, is applied first.
         */
        @Composable
        private fun InvoiceButton(label: String, modifier: Modifier, onClick: () -> Unit) {
            Text(
                text = label,
                modifier = modifier
                    .background(Color(MPTheme.primaryColor), RoundedCornerShape(dimensionResource(id = SdpR.dimen._3sdp)))
                    .clickable(onClick = onClick)
                    .padding(vertical = dimensionResource(id = SdpR.dimen._13sdp)),
                color = Color(MPTheme.whiteColor),
                fontSize = dimensionResource(id = SspR.dimen._14ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center
            )
        }

        /**
         * url holds the HTML of the page, loaded as data. remember(url) hands AndroidView the same
         * update lambda until url changes, so recompositions with an unchanged page don't reload it.
         */
        @Composable
        fun WebViewSample(
            url: String,
            webViewClient: WebViewClient = WebViewClient()
        ) {
            // AndroidView calls factory only once per WebView, so the settings given at first
            // composition stay.
            AndroidView(factory = WebViewSampleFactory(webViewClient), update = remember(url) { WebViewSampleLoader(url) })
        }

        /**
         * Draws one cart line from DemoCartData in four columns weighted 2:1:1:1. The name takes
         * two fifths of the width, and quantity, unit price and line total take a fifth each,
         * followed by a thin divider.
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
                    // The name is printed through toString, so a null name shows as the text null
                    // instead of failing.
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
                    // Quantity goes through a string template, which also prints null for a
                    // missing value; only the line total below needs it to parse.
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
                    // The unit price is printed exactly as stored, including any dollar sign it
                    // carries.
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
                    // starts the expression. For example, "$2.50" and 3 print "$7.50", because the
                    // Double is rounded to two decimals with '.' whatever the locale. This throws
                    // NullPointerException if price or quantity is null, and NumberFormatException
                    // if either does not parse.
                    Text(
                        text = "$${(demoData.price!!.replace("$", "").toDouble() * demoData.quantity!!.toDouble()).getAmountDoubleDigitDecimal()}",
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
                // The divider under the row is half of 1sdp high, drawn in the light gray theme
                // colour across the full row width.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = SdpR.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
            }
        }


        /**
         * Hosts the customer form with an address sheet hidden beneath it. All form and dropdown
         * state and every callback belong to the caller; this function adds only the sheet state
         * and its scope. openDrawer defaults to null.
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

            // Unlike the payment-done screens, expanding this sheet also sets
            // MPGlobalCache.dissmissBottomSheet to false. Any other settled value collapses the
            // sheet, which the zero peek below hides. The flag is never set back to true in this
            // function.
            LaunchedEffect(addressDialogState.bottomSheetState.currentValue) {
                if (addressDialogState.bottomSheetState.isExpanded)
                    MPGlobalCache.dissmissBottomSheet = false
                else addressDialogState.bottomSheetState.collapse()
            }
            val bottomSheetPeekHeight = getSdp(0)
            // The sheet side gets the billing and shipping fields, their dropdown state and
            // callbacks, and addressListener. The body gets the customer fields, the same scope
            // and sheet state, and wholeaddress. The body builder takes the scaffold padding as
            // its first argument instead of returning content to invoke.
            BottomSheetScaffold(
                scaffoldState = addressDialogState, sheetContent = {
                    AddCustomerAddressSheetForm(
                        addressCoroutineScope,
                        addressDialogState,
                        dropDownExpanded,
                        addressline1,
                        setValue,
                        onItemSelected,
                        onDismissRequest,
                        dropDownOptions,
                        line2,
                        city,
                        state,
                        zipcode,
                        sameAsBilling,
                        dropDownExpandedShipping,
                        shippingAddressline1,
                        setValueShipping,
                        onItemSelectedShipping,
                        onDismissRequestShipping,
                        dropDownOptionsShipping,
                        shippingLine2,
                        shippingCity,
                        shippingState,
                        shippingZipcode,
                        wholeaddress,
                        wholeaddressShipping,
                        addressListener
                    )(this)
                }, sheetPeekHeight = bottomSheetPeekHeight, content = {
                    AddCustomerAddressSheetContent(
                        it,
                        addressCoroutineScope,
                        wholeaddress,
                        customers,
                        listener,
                        addressListener,
                        firstname,
                        lastname,
                        email,
                        alternateemail,
                        mobile,
                        workphone,
                        visibleLay,
                        openDrawer,
                        addressDialogState
                    )
                })
        }
    }

}
