/*
 * Compose screens for orders and payments: an invoice list with a filter bottom sheet, customer
 * search and creation, item picking and quick-item entry for an invoice, and a transaction details
 * view with a hidden share sheet. Each composable lays out its own widgets. Its click, scroll and
 * text-change behaviour comes from factory functions it calls with its state, so that behaviour
 * lives in the lambdas and objects those calls return. State is either owned by the caller,
 * through MutableState and SnapshotStateList parameters, or remembered locally. The two
 * BottomSheetScaffold screens hand one scaffold state and one coroutine scope to both the sheet
 * and the body. Other sheets open and close through a (Boolean) -> Unit callback, and
 * MPUtility.isPayrocFlavor chooses between a rounded white card and a grey bordered pill for the
 * search bars.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.AddressListener
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonComposeUI2
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPCommonSizes
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPUSerManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.ui.theme.Color as ThemeColor
import com.torsabex.charge.utils.MPTheme
import java.util.ArrayList
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Invoice bottom sheet screen. It keeps its filter state and hands the
 * sheet and body content off to the sheet and content composables.
 */
object MPCommonComposeUI4 {

    /**
     * Builds a BottomSheetScaffold whose sheet holds the filter controls and whose body is the
     * invoice screen. Both halves receive the same scaffoldState, coroutineScope and filters
     * counter, so the body can open the sheet and the sheet can update the counter it shows. The
     * previous-filter holders are remembered once and seeded from the parameters on first
     * composition. A later recomposition with new selected, selectedDate, selectionPos or element
     * values does not reseed them; only code that writes their element field changes them.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun InvoiceBottomSheetView(
        selected: String,
        selectedDate: String,
        selectionPos: CBEnums.MPOrderStatusType,
        element: Int,
        setSelected: (String) -> Unit,
        onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
        setSelectedDate: (String) -> Unit,
        onDateSelectionChange: (Int) -> Boolean,
        onApplyFilters: () -> Boolean,
        invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
        cbInvoices: ArrayList<MPOrderPayment>,
        openDrawer: () -> Unit,
        refreshData: (String) -> Unit,
        currentSearch: String,
        listener: OrderListeners
    ) {
        // The number of filters in force, shown on the filter icon; Apply and Clear Filters set it.
        val filters = remember { mutableIntStateOf(0) }
        // The last applied filter, which Close restores when the sheet is left without applying.
        val previousFilter = remember { Ref.ObjectRef<String>().also { it.element = selected } }
        // The status enum of the last applied filter. It is a plain Ref holder, not snapshot
        // state, so writing element does not trigger recomposition. remember keeps the same holder
        // across recompositions, so the sheet content can read and write it between openings.
        val previousFilterPos = remember { Ref.ObjectRef<CBEnums.MPOrderStatusType>().also { it.element = selectionPos } }
        // The date label of the last applied filter, seeded once from selectedDate.
        val previousFilterDate = remember { Ref.ObjectRef<String>().also { it.element = selectedDate } }
        // The index of the last applied date choice, seeded once from element. IntRef stores a
        // primitive int, so no boxing is needed.
        val previousFilterDatePos = remember { Ref.IntRef().also { it.element = element } }
        // This one state object is passed to both the sheet content and the body content, so
        // expanding or collapsing it from either side moves the same sheet.
        val scaffoldState = rememberBottomSheetScaffoldState()
        // Expanding and collapsing a bottom sheet are suspend calls, so the click handlers need a
        // scope. This scope is tied to the composition and is cancelled when the screen leaves it.
        val coroutineScope = rememberCoroutineScope()
        // A zero peek height means the collapsed sheet takes no space, so the filter panel is
        // invisible until it is expanded.
        val sheetPeekHeight = 0.sdp

        // InvoiceFilterSheetContent returns an object that is run with invoke() in the sheet's
        // ColumnScope. InvoiceScaffoldContent returns a function that is called with the
        // scaffold's PaddingValues (it).
        BottomSheetScaffold(
            sheetContent = {
                with(
                    InvoiceFilterSheetContent(
                        setSelected,
                        onSelectionChange,
                        setSelectedDate,
                        onDateSelectionChange,
                        onApplyFilters,
                        previousFilter,
                        previousFilterPos,
                        previousFilterDate,
                        previousFilterDatePos,
                        coroutineScope,
                        scaffoldState,
                        filters,
                        selected,
                        selectedDate,
                        selectionPos,
                        element
                    )
                ) { invoke() }
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            sheetPeekHeight = sheetPeekHeight,
            content = {
                InvoiceScaffoldContent(
                    invoices,
                    cbInvoices,
                    coroutineScope,
                    filters,
                    openDrawer,
                    refreshData,
                    setSelected,
                    onSelectionChange,
                    setSelectedDate,
                    onDateSelectionChange,
                    currentSearch,
                    listener,
                    scaffoldState
                )(it)
            }
        )
    }


    /**
     * Customer List Screen composable function.
     */
    @Composable
    fun CustomerView(
        modalBottomSheetState: (Boolean) -> Unit,
        scope: CoroutineScope,
        address: MutableState<TextFieldValue>,
        customers: SnapshotStateList<MPCustomerDM>,
        listener: CustomerListener,
        addressListener: AddressListener,
        firstname: MutableState<TextFieldValue>,
        lastname: MutableState<TextFieldValue>,
        email: MutableState<TextFieldValue>,
        alternateemail: MutableState<TextFieldValue>,
        mobile: MutableState<TextFieldValue>,
        workphone: MutableState<TextFieldValue>,
        visible: MutableState<Int>,
        openDrawer: (() -> Unit)? = null
    ) {
        // This is the root of the customer screen. imePadding keeps the form and search field
        // above the soft keyboard. focusable lets the column take focus.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(color = Color(MPTheme.whiteColor))
                .fillMaxSize()
                .imePadding()
                .focusable()
                // Swallows taps so they don't reach views underneath
                .clickable {
                },
        ) {
            // remember with no keys holds on to the MutableState instance passed first. If the
            // caller later passes a different MutableState for visible, this screen keeps reading
            // and writing the original one. Value 0 selects the search tab and 1 the add tab.
            val selectedTabRef = remember { visible }

            // MARK: - Screen TopBar
            if (openDrawer != null) {
                // When a drawer callback is supplied, the screen shows the menu-style bar instead
                // of a back button.
                MPCommonComposeUI.MenuTopBar(title = "Customers", openDrawer = openDrawer)
            } else {
                // The back action comes from CustomerViewCloseLayout, which receives the same tab
                // state. visibleLay passes the current tab so the bar can reflect it.
                MPCommonComposeUI.TopBar(
                    title = "Customers",
                    onBackPressed = CustomerViewCloseLayout(selectedTabRef),
                    visibleLay = getSelectedTab(selectedTabRef)
                )
            }

            // MARK: - Tab Selection Bar to 'Search Customer'&'Add new Customer'
            MPCommonComposeUI2.commonTopSelectionBar(
                arr = arrayListOf<Pair<Int, String>>(Pair(0, "Search"), Pair(1, "Add New")),
                sideMargin = if (!MPUtility.isPayrocFlavor()) dimensionResource(id = com.intuit.sdp.R.dimen._60sdp) else 0.dp,
                showBottomLine = false,
                visibleLay = getSelectedTab(selectedTabRef),
                onClick = CustomerViewVisibleLayChange(selectedTabRef)
            )

            // The tab state is read through getSelectedTab, which subscribes this composition to
            // it, so switching tabs recomposes this branch. A value other than 0 or 1 draws only
            // the bars, with no body.
            if (getSelectedTab(selectedTabRef) == 0) {

                // MARK: - 'Search Customer' Screen
                SearchCustomer(customers = customers, listener = listener)

            } else if (getSelectedTab(selectedTabRef) == 1) {

                // MARK: - 'Add New Customer' Screen
                AddNewCustomer(
                    modalBottomSheetState = modalBottomSheetState,
                    address = address,
                    listener = listener,
                    firstname = firstname,
                    lastname = lastname,
                    email = email,
                    alternateemail = alternateemail,
                    mobile = mobile,
                    workphone = workphone
                )
            }
        }
    }

    /**
     * This reads .value, so a call made during composition registers a read and the caller
     * recomposes when the tab changes.
     */
    private fun getSelectedTab(selectedTab: MutableState<Int>): Int = selectedTab.value

    /**
     * Writing the state recomposes every composable that read it through getSelectedTab, such as
     * the tab bar and the body branch of CustomerView.
     */
    private fun setSelectedTab(selectedTab: MutableState<Int>, value: Int) {
        selectedTab.value = value
    }

// This file holds part of the object MPCommonComposeUI4: the InvoiceView composable,
// which draws the invoice screen with its top bar, list or empty message, search field and filter icon.

    @Composable
    fun InvoiceView(
        invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
        cbInvoices: ArrayList<MPOrderPayment>,
        modalBottomSheetState: ((Boolean) -> Unit),
        scope: CoroutineScope,
        filters: MutableState<Int>,
        openDrawer: (() -> Unit),
        refreshData: ((data: String) -> Unit),
        setSelected: ((String) -> Unit),
        onSelectionChange: ((CBEnums.MPOrderStatusType) -> Boolean),

        setSelectedDate: ((String) -> Unit),
        onDateSelectionChange: ((Int) -> Boolean),
        currentSearch: String,
        listener: OrderListeners
    ) {
        // The search field starts with currentSearch. Because remember has no keys, a later
        // currentSearch value from the caller does not overwrite what the user has typed.
        val searchQuery = remember{ mutableStateOf(TextFieldValue(currentSearch)) }
        // This list state is shared by the LazyColumn and the nested-scroll connection, so the
        // connection can read the list's scroll position.
        val scrollState = rememberLazyListState()
        // Remembered with no keys, so the connection keeps the cbInvoices, invoices, refreshData
        // and searchQuery passed on first composition for the screen's whole life.
        val nestedScrollConnection = remember {
            InvoiceNestedScrollConnection(
                scrollState,
                cbInvoices,
                invoices,
                refreshData,
                searchQuery
            )
        }

        // The privilege is looked up again on every recomposition of this screen. A null result,
        // meaning no such privilege was found, leads to canDeleteInvoice being false.
        val  hasDeletePermission = MPEmployeeManager.findPrivilege("deleteInvoiceAccess")
        // Delete is allowed only when the privilege exists and its value is exactly 1. Null or any
        // other value, for example 0 or 2, gives false.
        val canDeleteInvoice = hasDeletePermission?.value == 1

        // The top bar, then the list or empty message, then the search row are stacked top to
        // bottom. The middle part takes weight 1f, which pins the search row to the bottom.
        Column(
            modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxSize()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title is fixed text. The true flag and the listener from
            // InvoiceViewItemClickListener go to the shared menu bar.
            MPCommonComposeUI.MenuTopBar(
                "Invoice", true, openDrawer, InvoiceViewItemClickListener()
            )

            // The row height, in dp, handed to the list content for its rows.
            val horizontalCategoryPadding = 82.sdp

            // The empty check reads the SnapshotStateList, so adding the first invoice or removing
            // the last one recomposes this branch.
            if (invoices.isEmpty()){
                // weight(1f) gives the message row all the space left between the top bar and the
                // search row, and the arrangements centre the message in it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The text comes from a string resource and is wrapped as an AnnotatedString
                    // to go with the TextStyle-based styling used across this screen.
                    Text(
                        text = AnnotatedString(stringResource(id = R.string.no_invoices_found)),
                        modifier = Modifier
                            .padding(end = dimensionResource(id = SdpR.dimen._5sdp))
                            .align(Alignment.CenterVertically),
                        style = TextStyle(
                            color = Color(MPTheme.grayColor),
                            fontSize = dimensionResource(id = SspR.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }else{
                // The list takes the remaining height through weight(1f). Its scroll events first
                // pass through nestedScrollConnection, which holds the same scrollState.
                LazyColumn(
                    state = scrollState,
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollConnection)
                        .weight(1f),
                    reverseLayout = false,
                    content = InvoiceListContent(
                        invoices,
                        canDeleteInvoice,
                        horizontalCategoryPadding.value,
                        scope,
                        listener

                    )
                )
            }

            // The bottom bar: a search field that fills the width, followed by the filter icon and
            // its badge.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(id = SdpR.dimen._10sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The Payroc flavour gets a white rounded card with a shadow; every other flavour
                // gets a light grey pill with a primary-colour border. Both use weight(1f) so the
                // search pill leaves room for the filter button.
                val orders = if (MPUtility.isPayrocFlavor()){
                    Modifier
                        .weight(1f)
                        .shadow(
                            elevation = dimensionResource(id = SdpR.dimen._5sdp),
                            shape = RoundedCornerShape(dimensionResource(id = SdpR.dimen._5sdp))
                        )
                        .background(
                            Color(MPTheme.whiteColor),
                            shape = RoundedCornerShape(dimensionResource(id = SdpR.dimen._8sdp))
                        )
                        .wrapContentHeight(
                            align = Alignment.CenterVertically
                        )
                }else{
                    Modifier
                        .weight(1f)
                        .shadow(
                            elevation = dimensionResource(id = SdpR.dimen._5sdp),
                            shape = CircleShape
                        )
                        .background(
                            Color(MPTheme.lightGrayColor),
                            shape = CircleShape
                        )
                        .border(
                            MPCommonSizes.getBorderWidth(),
                            Color(MPTheme.primary2Color),
                            shape = CircleShape
                        )
                        .wrapContentHeight(
                            align = Alignment.CenterVertically
                        )
                }
                // Holds the text field and the search glyph side by side, vertically centred in
                // the chosen card or pill.
                Row(
                    modifier = orders,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // The change handler is remembered keyed on refreshData, so a new refreshData
                    // from the caller rebuilds the lambda. Otherwise the same lambda is reused
                    // across recompositions.
                    TextField(

                        value = searchQuery.value,
                        onValueChange = remember (refreshData){
                            {
                                // The field's state is updated before any refresh decision, so the
                                // typed text always appears even when no refresh is sent.
                                searchQuery.value = it
                                // For the store whose id is 13, a refresh is sent only when the
                                // query has at least 5 characters or has been cleared. For
                                // example, typing "abcd" sends nothing, "abcde" sends a refresh,
                                // and deleting back to nothing sends a refresh with the empty
                                // text. If userData or storeUser is null, the comparison is false
                                // and the other branch runs.
                                if (MPUSerManager.userData?.storeUser?.storeId == 13){
                                    if (it.text.length >= 5){
                                        // Reached for 5 or more characters.
                                        refreshData(it.text)
                                    }else if(it.text.isEmpty()){
                                        // Clearing the field also refreshes, so the full list can
                                        // come back after a search.
                                        refreshData(it.text)
                                    }
                                }else{
                                    // All other stores refresh on every single edit, including
                                    // each character typed.
                                    refreshData(it.text)
                                }
                            }

                        },

                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(id = SdpR.dimen._5sdp),
                                end= dimensionResource(id = SdpR.dimen._10sdp)
                            ),
                        placeholder = { Text(text = "Search") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                            focusedLabelColor = Color.Transparent
                        ),
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = SspR.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                        ),
                    )

                    // The search glyph comes from the icon font and has no click handler;
                    // searching happens only through the text field's change handler.
                    Text(
                        modifier = Modifier.padding(end = dimensionResource(id = SdpR.dimen._5sdp)),
                        text = AnnotatedString(stringResource(R.string.icon_search)),
                        style = TextStyle(
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(MPTheme.primary2Color),
                            textAlign = TextAlign.Center,
                            fontSize = dimensionResource(id = SspR.dimen._27ssp).value.sp
                        )
                    )
                }

                // The Box stacks the filter button and the badge, so the badge can be drawn over
                // the button's top-end corner.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // ClickableText calls onClick with the character offset tapped.
                    // InvoiceFilterClick builds that handler from the filter counter, the
                    // selection setters and the sheet callback.
                    ClickableText(
                        modifier = Modifier
                            .padding(start = dimensionResource(id = SdpR.dimen._10sdp))
                            .shadow(
                                elevation = dimensionResource(id = SdpR.dimen._5sdp),
                                shape = CircleShape
                            )
                            .background(
                                color = if (MPUtility.isPayrocFlavor()){
                                    // The Payroc flavour draws the filter button on white.
                                    Color(MPTheme.whiteColor)
                                } else{
                                    // Other flavours use the light grey that matches their search
                                    // pill.
                                    Color(MPTheme.lightGrayColor)
                                },
                                shape = CircleShape
                            )
                            .border(
                                MPCommonSizes.getBorderWidth(),
                                Color(MPTheme.primary2Color),
                                shape = CircleShape
                            )
                            .padding(dimensionResource(id = SdpR.dimen._7sdp)),
                        text = AnnotatedString(stringResource(R.string.icon_filter)),
                        style = TextStyle(
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(MPTheme.primary2Color),
                            textAlign = TextAlign.Center,
                            fontSize = dimensionResource(id = SspR.dimen._27ssp).value.sp
                        ),
                        onClick = InvoiceFilterClick(
                            scope,
                            filters,
                            setSelected,
                            setSelectedDate,
                            onSelectionChange,
                            onDateSelectionChange,
                            modalBottomSheetState
                        )
                    )

                    // The badge shows only when the counter is exactly 1. A count of 0 or any
                    // value above 1 draws no badge.
                    if (filters.value == 1) {

                        // The text is empty, so this draws only a small filled primary-colour
                        // circle, aligned to the Box's top end.
                        Text(
                            modifier = Modifier
                                .padding(all = dimensionResource(id = SdpR.dimen._1sdp))
                                .size(dimensionResource(id = SdpR.dimen._13sdp))
                                .background(
                                    Color(MPTheme.primaryColor),
                                    shape = CircleShape
                                )
                                .align(Alignment.TopEnd),
                            text = "",
                            color = Color.White,
                            fontSize = dimensionResource(id = SspR.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                    }

                }
            }
        }
    }



    // Lays out the add-customer form with its text fields, address row and button.
    @Composable
    fun AddNewCustomer(
        modalBottomSheetState: (Boolean) -> Unit,
        address: MutableState<TextFieldValue>,
        listener: CustomerListener,
        firstname: MutableState<TextFieldValue>,
        lastname: MutableState<TextFieldValue>,
        email: MutableState<TextFieldValue>,
        alternateemail: MutableState<TextFieldValue>,
        mobile: MutableState<TextFieldValue>,
        workphone: MutableState<TextFieldValue>
    ) {
        // imePadding on the outer column keeps the Add Customer button above the soft keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // Only this inner column scrolls. weight(1f) gives it the space left above the button,
            // so the button stays fixed at the bottom while the fields scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
            ) {
                // First and last name share one row, each with weight 1f, so they split the width
                // equally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each edit is written straight into the caller's MutableState; no trimming or
                    // validation happens here. The caller owns the value, so it survives this
                    // composable leaving the screen.
                    OutlinedTextField(
                        value = firstname.value,
                        onValueChange = { name ->
                            firstname.value = name
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                            ),
                        textStyle =
                            TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            ),
                        label = {
                            Text(
                                text = stringResource(R.string.title_first_name),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    },
                                color = Color.Black
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,

                            ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                    )
                    // Mirrors the first-name field with the padding reversed, so the gap between
                    // the two fields is 5sdp on each side.
                    OutlinedTextField(
                        value = lastname.value,
                        onValueChange = { name ->
                            lastname.value = name
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                            ),
                        textStyle =
                            TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            ),
                        label = {
                            Text(
                                text = stringResource(R.string.title_last_name),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    },
                                color = Color.Black
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,

                            ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                    )
                }

                // KeyboardType.Email only changes the soft keyboard layout; it does not check the
                // format of the address.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { name ->
                        email.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.email_address),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // KeyboardType.Number asks for a numeric keyboard, but the state still accepts
                // whatever text arrives, for example from a paste.
                OutlinedTextField(
                    value = mobile.value,
                    onValueChange = { name ->
                        mobile.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.title_mobile_number),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // Stored in its own state, separate from the primary email.
                OutlinedTextField(
                    value = alternateemail.value,
                    onValueChange = { name ->
                        alternateemail.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.alternate_email_address),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // Uses a numeric keyboard like the mobile field, with the same caveat that the
                // input is not filtered.
                OutlinedTextField(
                    value = workphone.value,
                    onValueChange = { name ->
                        workphone.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.title_work_mobile_number),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // The row is not editable. Tapping it calls modalBottomSheetState(true), which
                // opens the sheet where the address is entered. clickable comes after the inner
                // padding, so it covers only the padded content area, not the outer margin.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        )
                        .background(
                            color = Color(MPTheme.inputBoxBackgroundColor),

                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .border(
                            dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                            Color(MPTheme.inputBoxBordersColor),
                            RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            bottom = dimensionResource(com.intuit.sdp.R.dimen._15sdp)
                        )
                    .clickable (onClick = { modalBottomSheetState(true)}),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The location glyph is drawn with the icon font when MPTheme.fontIcon is set;
                    // otherwise it falls back to the default font.
                    Text(
                        text = stringResource(id = R.string.icon_location),
                        color = Color(MPTheme.inputBoxBordersColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily =
                            MPTheme.fontIcon?.let { fon1 ->
                                FontFamily(fon1)
                            },
                    )
                    // Label and value are stacked beside the icon, indented 10sdp.
                    Column(
                        modifier = Modifier
                            .padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The fixed "Address" label is always shown, even before an address is
                        // set.
                        Text(
                            text = "Address", modifier = Modifier
                                .fillMaxWidth(),
                            color = Color(MPTheme.inputBoxBordersColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                            fontFamily =
                                MPTheme.semiBoldFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        )

                        // The chosen address line appears only once the address state holds some
                        // text.
                        if (address.value.text.length > 0) {
                            // Recomposes whenever the sheet writes a new value into the shared
                            // address state.
                            Text(
                                text = address.value.text, modifier = Modifier
                                    .fillMaxWidth(),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily =
                                    MPTheme.mediumFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            )
                        }
                    }
                }
            }

            // Sits outside the scrolling column, so it stays visible. AddNewCustomerSave receives
            // all six field states and the listener, and builds the click handler from them.
            ClickableText(text = AnnotatedString("Add Customer"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .background(
                        color = Color(MPTheme.primaryColor),
                        shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                    )
                    .padding(
                        vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                    ),
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily =
                        MPTheme.semiBoldFont?.let { fon1 ->
                            FontFamily(fon1)
                        },
                    textAlign = TextAlign.Center

                ),
                onClick = AddNewCustomerSave(
                    firstname,
                    lastname,
                    email,
                    alternateemail,
                    mobile,
                    workphone,
                    listener
                ))
        }
    }


    /**
     * Invoice item selection view: a header with back/close and add actions,
     * the catalogue list and a search field.
     */
    @Composable
    fun InvoiceSelectItemsButtonClickView(
        demoCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
        selectedCatalog: SnapshotStateList<Pair<MPItemDM, CBItem>>,
        listener: CatalogueListener,
        fromDash: Boolean,
        modalBottomSheetState: (Boolean) -> Unit,
        onSearchScroll: (Int) -> Unit
    ) {
        // This list state is read by the nested-scroll connection below to report which item is at
        // the top.
        val lazyListState = rememberLazyListState()

        // Remembered with no keys, so it keeps the first onSearchScroll and the lazyListState of
        // this composition.
        val conn = remember {
            object : NestedScrollConnection {
                /**
                 * Only user drags with vertical movement report the first visible index; for
                 * example, a drag while item 12 is at the top calls onSearchScroll(12). Flings and
                 * programmatic scrolls are not reported. Returning Offset.Zero consumes nothing,
                 * so the list still scrolls normally.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    if (source == NestedScrollSource.Drag && available.y != 0f) {
                        val firstItem = lazyListState.firstVisibleItemIndex
                        onSearchScroll(firstItem)
                    }
                    return Offset.Zero
                }
            }
        }

        // Header, list and search bar are stacked; imePadding keeps the search bar above the
        // keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The selection count starts at 0 each time this view enters composition. It is
            // updated only by the handlers it is passed to: the Add action and the list builder.
            val selectCount = remember { mutableStateOf(0) }

            // The header has a fixed height from the shared top bar. The close, title and Add
            // children are aligned to the start, centre and end of this Box.
            Box(
                modifier = Modifier.fillMaxWidth().height(MPCommonComposeUI.topBarHeight)
                    .background(Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor))
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {

                // When opened from the dashboard (fromDash), the close glyph is a cross; otherwise
                // it is a back arrow. Both close the sheet through InvoiceSelectItemsCloseSheet.
                ClickableText(
                    text = AnnotatedString(
                        stringResource(
                            if (fromDash) {
                                R.string.icon_cross
                            } else {
                                R.string.icon_back
                            }
                        )
                    ),
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._16ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = InvoiceSelectItemsCloseSheet(modalBottomSheetState)
                )
                // The title row sits centred in the header regardless of whether the Add action is
                // present.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed "Items" title has 5sdp end padding, which leaves a gap before the
                    // count badge.
                    Text(
                        text = "Items",
                        modifier = Modifier.padding(end = 5.sdp),
                        textAlign = TextAlign.Center,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp
                    )
                    // The count badge appears only once at least one item has been counted; a
                    // count of 0 hides it.
                    if (selectCount.value > 0) {
                        // The bordered circle is at least 16sdp square and grows with longer
                        // numbers, such as 100.
                        Text(
                            text = selectCount.value.toString(),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .defaultMinSize(minWidth = 16.sdp, minHeight = 16.sdp)
                                .border(
                                    1.sdp,
                                    Color(MPTheme.selfOrderingAlternate),
                                    CircleShape
                                ).padding(
                                    start = 1.sdp,
                                    top = 2.sdp,
                                    end = 1.sdp,
                                    bottom = 1.sdp
                                )
                                .clip(CircleShape)
                                .background(Color.White)
                                .wrapContentHeight(Alignment.CenterVertically),
                        )
                    }
                }
                // From the dashboard there is no Add action, so picked items are not sent in a
                // batch from this header.
                if (!fromDash) {
                    // InvoiceSelectItemsAddAction receives the selected list, the listener, the
                    // sheet callback and the counter, and builds the handler from them.
                    ClickableText(
                        text = AnnotatedString(localizedString(R.string.add)),
                        modifier = Modifier.align(Alignment.CenterEnd),
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        ),
                        onClick = InvoiceSelectItemsAddAction(
                            selectedCatalog,
                            listener,
                            modalBottomSheetState,
                            selectCount
                        )
                    )
                }
            }

            // weight(1f) gives the list all the space between the header and the search bar.
            // nestedScroll(conn) lets the connection observe drags.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .nestedScroll(conn),
                state = lazyListState
            ) {
                // This call runs inside the LazyColumn content lambda's LazyListScope and is the
                // only source of rows. It is given selectedCatalog and selectCount so row taps can
                // update both.
                InvoiceSelectItemsListBuilder(
                    demoCatalog,
                    fromDash,
                    listener,
                    selectedCatalog,
                    selectCount
                )
            }
            // The flavour choice matches the search bars on the other screens: a white rounded
            // card for Payroc, a grey bordered pill otherwise.
            val modifier = if (MPUtility.isPayrocFlavor()) {
                Modifier.padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth()
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                    .shadow(
                        dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                        RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                    )
                    .background(
                        Color(MPTheme.whiteColor), RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                    )
                    .wrapContentHeight(Alignment.CenterVertically)
            } else {
                Modifier.padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth()
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                    .shadow(dimensionResource(com.intuit.sdp.R.dimen._5sdp), shape = CircleShape)
                    .background(
                        Color(MPTheme.lightGrayColor), CircleShape
                    )
                    .border(MPCommonSizes.getBorderWidth(), Color(MPTheme.primary2Color), CircleShape)
                    .wrapContentHeight(Alignment.CenterVertically)
            }

            // The search field fills the row; the glyph sits at its end.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The query starts empty each time the view enters composition. It is remembered
                // inside the Row, so the text is kept across recompositions of this screen.
                val searchText = remember { mutableStateOf(TextFieldValue()) }
                // SearchTextChangeHandler takes a CatalogueListener here and a CustomerListener in
                // SearchCustomer, so there are two overloads, one per listener type. Both receive
                // the query state so they can write the new text.
                TextField(
                    value = searchText.value,
                    onValueChange = SearchTextChangeHandler(searchText, listener),
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                    ),
                    placeholder = {
                        Text(
                            text = localizedString(R.string.search_items),
                            color = Color(MPTheme.placeHolderColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._16ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) }
                        )
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        focusedLabelColor = Color.Transparent
                    ),
                    singleLine = true
                )
                // The glyph is not clickable; filtering happens only through the text change
                // handler.
                Text(
                    text = AnnotatedString(stringResource(R.string.icon_search)),
                    modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                    style = TextStyle(
                        color = Color(MPTheme.primary2Color),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._27ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }




    /**
     * A quick-item form in a sheet. A fixed top bar, a scrolling area holding the name and price
     * fields, and an Add Item button are stacked. The name and price live in local state, which
     * InvoiceAddItemSubmitHandler reads and resets.
     */
    @Composable
    fun InvoiceAddItemButtonClickView(modalBottomSheetState: (Boolean) -> Unit, onItemClick: OnItemClickListener) {
        // The name is prefilled, so a quick item can be added with only a price typed.
        val prefillName = remember {
            mutableStateOf(
                TextFieldValue("Quick Item")
            )
        }
        // The price starts empty.
        val prefillPrice = remember {
            mutableStateOf(
                TextFieldValue("")
            )
        }

        // The Payroc flavour fills the sheet from the top; other flavours leave 50sdp above the
        // top bar.
        Column(
            modifier = if (MPUtility.isPayrocFlavor()) {
                Modifier.fillMaxWidth()
            } else {
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp,
                        top = dimensionResource(id = com.intuit.sdp.R.dimen._50sdp),
                        end = 0.dp,
                        bottom = 0.dp
                    )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The top bar receives the sheet callback, so it can close the sheet.
            MPCommonComposeUI.DialogTopBar("Add Quick Item", modalBottomSheetState, topBarTitle = true)
            // weight(1f) makes the field area take all the space above the Add Item button.
            val selectedItemSupportingModifierTexts = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(Color.White)
                .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))

            // A single-item LazyColumn is used, so the field content can scroll when the keyboard
            // shrinks the space.
            LazyColumn(
                modifier = selectedItemSupportingModifierTexts,
                content = {
                    item {
                        // Both field states are passed in, so edits made there are what the submit
                        // handler reads.
                        InvoiceAddItemButtonClickItemContent(prefillName, prefillPrice)
                    }
                }
            )

            // Modifier order builds the button look: the outer padding sits on white, the primary
            // background is drawn inside that padding with rounded corners, and the last padding
            // sets the button's inner height.
            val addItemBtnModifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(
                    start = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp),
                    top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp),
                    bottom = dimensionResource(id = com.intuit.sdp.R.dimen._20sdp)
                )
                .background(Color(MPTheme.primaryColor), shape = RoundedCornerShape(MPUtility.buttonCommonRadius))
                .padding(horizontal = 0.dp, vertical = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp))

            // White semi-bold centred text for the button, using semiBoldFont when it is set.
            val style = TextStyle(
                color = Color(MPTheme.whiteColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center
            )

            // The name and price are checked before the item is reported; on success the fields
            // are reset and the sheet closes.
            ClickableText(
                text = AnnotatedString("Add Item"), modifier = addItemBtnModifier, style = style,
                onClick = InvoiceAddItemSubmitHandler(prefillName, prefillPrice, onItemClick, modalBottomSheetState)
            )
        }
    }

    // Customer list (or an empty-state message) with the search field below it.
    @Composable
    fun SearchCustomer(customers: SnapshotStateList<MPCustomerDM>, listener: CustomerListener) {
        // The customer query starts empty and is kept across recompositions. Both the text field
        // and the nested-scroll connection read it.
        val searchText = remember { mutableStateOf(TextFieldValue()) }
        // This list state is shared between the LazyColumn and the nested-scroll connection, so
        // the connection can see the visible rows.
        val listState = rememberLazyListState()
        // Remembered with no keys, so this object keeps reading the customers list and listener
        // passed on first composition. The caller should keep passing the same SnapshotStateList
        // instance.
        // Asks for the next page once the last loaded customer is visible.
        val nestedScrollConnection = remember {
            // It receives searchText, so any page request it makes can go out with the current
            // query.
            SearchCustomerNestedScrollConnection(listState, customers, listener, searchText)
        }

        // The list or empty message takes the space above, and the search bar sits at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading the SnapshotStateList here recomposes the branch when the first customer
            // arrives or the last one is removed.
            if(customers.isEmpty()) {
                // weight(1f) fills the space above the search bar, so the message is centred in
                // the free area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The message is styled to match the empty invoice list.
                    Text(
                        modifier = Modifier
                            .padding(
                                top = 0.dp,
                                start = 0.dp,
                                end = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                                bottom = 0.dp
                            )
                            .align(Alignment.CenterVertically),
                        text = AnnotatedString(stringResource(R.string.no_customers_found)),
                        style = TextStyle(
                            color = Color(MPTheme.grayColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
            else {
                // SearchCustomerLazyColumn builds the rows from customers and listener.
                // nestedScroll comes before the size modifiers, but all of them apply to the same
                // list node.
                LazyColumn(
                    content = SearchCustomerLazyColumn(customers, listener),
                    state = listState,
                    modifier = Modifier
                        .nestedScroll(nestedScrollConnection)
                        .fillMaxWidth()
                        .weight(1f)
                )
            }

            // The flavour-dependent search bar matches the one in
            // InvoiceSelectItemsButtonClickView.
            Row(
                modifier = if(MPUtility.isPayrocFlavor()) {
                    Modifier
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                        .shadow(
                            elevation = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                        )
                        .background(
                            color = Color(MPTheme.whiteColor),
                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                } else {
                    Modifier
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                        .shadow(
                            elevation = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            shape = CircleShape
                        )
                        .background(
                            color = Color(MPTheme.lightGrayColor),
                            shape = CircleShape
                        )
                        .border(
                            width = MPCommonSizes.getBorderWidth(),
                            color = Color(MPTheme.primary2Color),
                            shape = CircleShape
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each edit goes through SearchTextChangeHandler with the CustomerListener. This
                // is the only place in this view where the query state changes.
                TextField(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            bottom = 0.dp,
                            top = 0.dp
                        ),
                    value = searchText.value,
                    onValueChange = SearchTextChangeHandler(searchText, listener),
                    placeholder = {
                        Text(text = stringResource(R.string.search_customer))
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        focusedLabelColor = Color.Transparent
                    ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                    ),
                    singleLine = true
                )
                // A decorative search glyph with no click action.
                Text(
                    modifier = Modifier
                        .padding(
                            top = 0.dp,
                            start = 0.dp,
                            end = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                            bottom = 0.dp
                        ),
                    text = AnnotatedString(stringResource(R.string.icon_search)),
                    style = TextStyle(
                        color = Color(MPTheme.primary2Color),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._27ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }


    // Customer row in search results: initials badge, name, phone number and a divider.
    @Composable
    fun SearchCustomerItem(
        demoData: MPCustomerDM,
        onClick: OnItemClickListener
    ) {
        // This wraps the listener's no-argument onItemClick in the () -> Unit that clickable
        // expects.
        val searchCustomerItem1: () -> Unit = {
            onClick.onItemClick()
        }

        // The whole row, badge included, is a single tap target.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = searchCustomerItem1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // toNameInitials turns the full name into the badge text. The badge is a 36sdp circle
            // with its text vertically centred by wrapContentHeight.
            Text(
                demoData.fullName.toNameInitials(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._10sdp)
                )
                    .size(dimensionResource(R.dimen._36sdp))
                    .background(
                        color = androidx.compose.ui.graphics.Color(if (MPUtility.isPayrocFlavor()) {
                            // The Payroc flavour uses the primary colour. Other flavours read
                            // MPTheme.randomDarkerColor each time the row is composed.
                            MPTheme.primaryColor
                        } else MPTheme.randomDarkerColor),
                        shape = CircleShape
                    )
                    .padding(dimensionResource(R.dimen._3sdp))
                    .wrapContentHeight(align = Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                color = androidx.compose.ui.graphics.Color(MPTheme.whiteColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let {
                    FontFamily(it)
                }
            )
            // Holds the name and phone row over a thin divider, indented past the badge.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The vertical padding gives each row its height, since the badge has a fixed
                // size.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen._15sdp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) lets a long name take the free width and pushes the phone number
                    // to the end.
                    Text(
                        demoData.fullName,
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen._10sdp)
                        )
                            .weight(weight = 1f),
                        color = androidx.compose.ui.graphics.Color(MPTheme.blackColor2),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let {
                            FontFamily(it)
                        }
                    )
                    // A null phone number is shown as an empty string.
                    Text(
                        demoData.phoneNo?:"",
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen._10sdp)),
                        color = androidx.compose.ui.graphics.Color(MPTheme.blackColor2),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let {
                            FontFamily(it)
                        }
                    )
                }

                //Divider
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._1sdp) / 2)
                        .background(color = androidx.compose.ui.graphics.Color(MPTheme.lightGrayColor)),
                )
            }
        }
    }


    /**
     * Maps the check's pay status text to the triple read by TransactionDetailsSurface. For
     * example, "VOID" gives ((true, "VOID"), (VOIDED.rawValue, redColor), "VOID"). "REFUNDED"
     * gives the REFUND mark, also in red. Any other non-empty text is still shown, with the NONE
     * mark and dark grey. A null check is passed straight to getPayStatusForStamp.
     */
    @OptIn(ExperimentalMaterialApi::class)
    /**
     * The stamp of a check in the form the details content reads:
     * ((stamp shown, stamp text), (paid-mark raw value, stamp colour), stamp text).
     * Only a fully "PAID" stamp maps to MPPaidOrderMark.PAID, which offers Refund.
     */
    private fun transactionStampDetails(check: CBCheck?): Triple<Pair<Boolean, String>, Pair<String, Int>, String> {
        // The status text is matched exactly, so case matters: "Paid" would not match "PAID".
        val stamp = MPCommonFunctions.getPayStatusForStamp(check)
        // Only the three known texts map to real marks; everything else becomes NONE.
        val mark = when (stamp) {
            "PAID" -> CBEnums.MPPaidOrderMark.PAID.rawValue
            "VOID" -> CBEnums.MPPaidOrderMark.VOIDED.rawValue
            "REFUNDED" -> CBEnums.MPPaidOrderMark.REFUND.rawValue
            else -> CBEnums.MPPaidOrderMark.NONE.rawValue
        }
        // Green only for PAID; VOID and REFUNDED share red.
        val colour = when (stamp) {
            "PAID" -> MPTheme.terminalGreenColor
            "VOID", "REFUNDED" -> MPTheme.redColor
            else -> MPTheme.darkGrayColor
        }
        // The stamp is treated as shown whenever the status text is not empty. The text appears
        // twice in the triple, once as the shown text and once as the third element.
        return Triple(Pair(stamp.isNotEmpty(), stamp), Pair(mark, colour), stamp)
    }

    /**
     * Transaction details view
     */
    @Composable
    fun TransactionDetailsView(isBySms: MutableState<Boolean>,checks: SnapshotStateList<MPCartCourseDM>,order: MPOrderPayment, listener: CatalogueListener, onSendButtonClick: (String)->Unit) {
        // Shared between the share sheet and the surface, so either side can open or close the
        // popup.
        val popupControl = remember { mutableStateOf(false) }
        // The database lookup runs on every recomposition of this view, using the order's ID and
        // location ID. A null result gives a null check below.
        val orderDocument = CouchbaseDBHelper.getOrderByOrderID(order.order.orderID,order.order.locationID)
        // Only the first check of the order decides the stamp and whether Refund or Pay shows.
        val check = orderDocument?.checkList?.firstOrNull()
        // Worked out before the scaffold, so the surface receives the stamp text, mark and colour
        // as a single value.
        val orderDetails = transactionStampDetails(check)

        // Shared by the share sheet content and the surface, so the surface can expand the sheet
        // it does not itself contain.
        val scaffoldState = rememberBottomSheetScaffoldState()
        // Used for the suspend expand and collapse calls on the share sheet.
        val scope = rememberCoroutineScope()
        // With a zero peek height the share sheet is fully hidden while collapsed; the Receipt
        // button expands it.
        BottomSheetScaffold(
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.sdp,
            sheetContent = {
                TransactionDetailsShareContent(order, popupControl, isBySms, scope, scaffoldState)(this)
            }
        ) {
            // it is the scaffold's content padding. The surface receives everything it needs to
            // render the items, stamp and actions.
            TransactionDetailsSurface(
                it,
                popupControl,
                order,
                isBySms,
                onSendButtonClick,
                checks,
                orderDetails,
                scope,
                scaffoldState,
                listener
            )
        }
    }



// Composable UI helpers for the commonui package.
    // Draws one transaction detail row: a course header, or an item with quantity, modifiers and price.
    @Composable
    fun TransactionDetailItem(
        demoData: MPCartCourseDM,
        onClick: OnItemClickListener,
        color: Color = Color.Transparent,
    ) {
        // The in-memory payment object is checked first. The database is read only when none is
        // held.
        var pdObject: CBPayment? = MPPaymentManager.paymentObject
        // When the current order or check is null, empty ids are passed to the lookup.
        if (pdObject == null) {
            // Fall back to the stored payment document of the current order and check
            pdObject = CouchbaseDBHelper.getPaymentDocumentByOrderID(
                MPAddOrderManager.currentOrder?.orderID ?: "",
                MPLocationManager.locationID,
                MPAddOrderManager.currentCheck?.checkID ?: ""
            )
        }

        // The surcharge total is taken from the payment's transactions, or from the current check
        // when no payment document exists. It only decides whether item prices get a surcharge.
        val totalPayAmount: Double
        val validAmount: Boolean
        if (pdObject != null) {
            // Each time a row is composed, the surcharge is summed over the payment's transaction
            // list.
            totalPayAmount = MPPaymentManager.getTotalPaySurChargeFromTransactionList(pdObject.transactionList)
            validAmount = totalPayAmount > 0
        } else {
            // Without a payment, the check's total surcharge is used. A null check counts as 0.0,
            // which turns surcharging off.
            totalPayAmount =
                MPAddOrderManager.currentCheck?.totalSurcharge ?: 0.0
            validAmount = totalPayAmount > 0
        }
        // The background colour parameter lets a caller highlight a row. The default is
        // transparent.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._15sdp))
                .background(color)
        ) {

            // A row is either a course header (courseDM set) or an item. The item branch also runs
            // when both courseDM and itemList are null, and then shows 0 quantity, an empty name
            // and a zero price.
            if (demoData.courseDM != null) {
                Row(modifier = Modifier
                    .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {

                    // A course without a name shows an empty header.
                    var courseName = demoData.courseDM?.courseName ?: ""
                    Text(text = courseName,
                        modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate)
                    )

                }
            } else {
                Row(modifier = Modifier
                    .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {
                    // A missing item quantity is shown as the formatted value of 0.0.
                    Text(text = MPUtility.getFormattedQty(demoData.itemList?.quantity?: 0.0).toString(),
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate)
                    )
                    // The "x" between quantity and name is drawn in a lighter grey.
                    Text(text = "x",
                        modifier = Modifier.padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                        color = Color(MPTheme.lightGrayColor2)
                    )

                    // weight(1f) gives the name and modifiers the middle width, keeping the price
                    // at the end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = demoData.itemList?.name ?: "",
                            modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            color = Color(MPTheme.selfOrderingAlternate)
                        )

                        // Modifier lines are shown only when the item's modifier text is
                        // non-empty.
                        if (!demoData.itemList?.modstringbuilder.isNullOrEmpty()) {
                            Row(modifier = Modifier.padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                                verticalAlignment = Alignment.Top) {
                                // modQuantityAttribute is printed with toString(), so a null value
                                // is shown as the text "null".
                                Text(text = demoData.itemList?.modQuantityAttribute.toString(),
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).value.sp,
                                    color = Color(MPTheme.selfOrderingAlternate)
                                )
                                // The modifier text is converted with toString() so it can be
                                // shown as plain text.
                                Text(text = demoData.itemList?.modstringbuilder.toString(),
                                    modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).value.sp,
                                    color = Color(MPTheme.selfOrderingAlternate))
                            }
                        }
                    }


                    // The line total and the modifier price column are aligned to the end.
                    Column(horizontalAlignment = Alignment.End) {
                        // Calculate amount first
                        var amount = (demoData.itemList?.itemPrice ?: 0.0) * (demoData.itemList?.quantity ?: 0.0)

                        // Apply surcharge if the payment carries one
                        if (validAmount) {
                            // The credit gateway's ID is used first. The current online gateway of
                            // type CREDIT is the fallback. If neither is found, the surcharge is
                            // skipped.
                            val gatewayID = MPPaymentGatewayManager.creditPaymentGateway?.gatewayID ?: MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)?.gatewayID
                            // Without a gateway ID, the plain price × quantity is shown even when
                            // a surcharge exists.
                            if (gatewayID != null) {
                                // amount becomes whatever this call returns for the current check
                                // and gateway. For example, an item at 4.50 with quantity 2 starts
                                // at 9.00 and is shown as the returned figure.
                                amount = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(amount, MPAddOrderManager.currentCheck, gatewayID)
                                MPPaymentGatewayManager.getSurchargeAmountForCartAmount(amount, MPAddOrderManager.currentCheck, gatewayID)
                            }
                        }

                        // Display amount
                        Text(text = amount.getAmountWithCurrency(),
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            color = Color(MPTheme.selfOrderingAlternate)
                        )

                        // The modifier price text is shown only when it is non-empty, in a smaller
                        // 8ssp size.
                        if (!demoData.itemList?.modPriceAttribute.isNullOrEmpty()) {
                            // It is printed as stored, not reformatted as currency.
                            Text(text = demoData.itemList?.modPriceAttribute.toString(),
                                modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._8ssp).value.sp,
                                color = Color(MPTheme.selfOrderingAlternate)
                            )
                        }
                    }
                }
            }

                // Half of 1sdp tall, and drawn after both branches, so course headers and items
                // all get a divider.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )

        }
    }

}
