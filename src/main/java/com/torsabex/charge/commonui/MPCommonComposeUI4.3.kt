package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonSizes
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPUSerManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

// This file holds part of the object MPCommonComposeUI4: the InvoiceView composable,
// which draws the invoice screen with its top bar, list or empty message, search field and filter icon.
object MPCommonComposeUI4 {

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
        // currentSearch seeds the field only on first composition. Later changes to currentSearch
        // do not overwrite what is in the field.
        val searchQuery = remember{ mutableStateOf(TextFieldValue(currentSearch)) }
        val scrollState = rememberLazyListState()
        // Remembered without keys, so the connection keeps the scrollState, lists, refreshData and
        // searchQuery from the first composition. Passing other list instances or another
        // refreshData later does not reach it.
        val nestedScrollConnection = remember {
            invoiceNestedScrollConnection(
                scrollState,
                cbInvoices,
                invoices,
                refreshData,
                searchQuery
            )
        }

        val  hasDeletePermission = MPEmployeeManager.findPrivilege("deleteInvoiceAccess")
        // A missing privilege (null) or any value other than 1 leaves deleting disabled.
        val canDeleteInvoice = hasDeletePermission?.value == 1

        // imePadding lifts the column above the soft keyboard so the search row at the bottom
        // stays visible while typing.
        Column(
            modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxSize()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            MPCommonComposeUI.MenuTopBar(
                "Invoice", true, openDrawer, invoiceItemClickListener()
            )

            // This horizontal padding is handed to the list content for its rows.
            val horizontalCategoryPadding = 82.sdp

            // Both branches take weight(1f), so the empty message or the list fills the space
            // between the top bar and the search row, keeping the search row at the bottom.
            if (invoices.isEmpty()){
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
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
                // The nested scroll connection is attached only while the list is shown; with no
                // invoices the empty message has no scroll handling.
                LazyColumn(
                    state = scrollState,
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollConnection)
                        .weight(1f),
                    reverseLayout = false,
                    content = invoiceListContent(
                        invoices,
                        canDeleteInvoice,
                        horizontalCategoryPadding,
                        scope,
                        listener

                    )
                )
            }

            Row(
                modifier = Modifier
                    .padding(dimensionResource(id = SdpR.dimen._10sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // In the Payroc flavor the search box is a white rounded rectangle with no border;
                // otherwise it is a light-gray pill with a primary-colored border.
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
                            MPCommonSizes.borderWidth,
                            Color(MPTheme.primary2Color),
                            shape = CircleShape
                        )
                        .wrapContentHeight(
                            align = Alignment.CenterVertically
                        )
                }
                Row(
                    modifier = orders,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // onValueChange is remembered with refreshData as its key, so a new
                    // refreshData from the caller swaps in a new handler, while searchQuery stays
                    // the same remembered state.
                    TextField(

                        value = searchQuery.value,
                        onValueChange = remember (refreshData){
                            {
                                // The field takes the new text before any refresh, so it still
                                // shows what was typed when the refresh is skipped for short
                                // queries.
                                searchQuery.value = it
                                // Only for the store with id 13 is a search fired on a non-empty
                                // query of at least 5 characters or on a cleared field. Typing
                                // "abcd" fires nothing and "abcde" refreshes, while every other
                                // store (or no user) refreshes on each keystroke.
                                if (MPUSerManager.userData?.storeUser?.storeId == 13){
                                    if (it.text.length >= 5){
                                        refreshData(it.text)
                                    }else if(it.text.isEmpty()){
                                        refreshData(it.text)
                                    }
                                }else{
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

                    // The search icon is a glyph from the icon font and has no click handling;
                    // searching happens as the text changes.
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

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // invoiceFilterClick is called on every recomposition to build the click
                    // handler, using the current filters and callbacks.
                    ClickableText(
                        modifier = Modifier
                            .padding(start = dimensionResource(id = SdpR.dimen._10sdp))
                            .shadow(
                                elevation = dimensionResource(id = SdpR.dimen._5sdp),
                                shape = CircleShape
                            )
                            .background(
                                color = if (MPUtility.isPayrocFlavor()){
                                    Color(MPTheme.whiteColor)
                                } else{
                                    Color(MPTheme.lightGrayColor)
                                },
                                shape = CircleShape
                            )
                            .border(
                                MPCommonSizes.borderWidth,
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
                        onClick = invoiceFilterClick(
                            scope,
                            filters,
                            setSelected,
                            setSelectedDate,
                            onSelectionChange,
                            onDateSelectionChange,
                            modalBottomSheetState
                        )
                    )

                    // Only when filters holds 1 is a small dot drawn at the top end of the filter
                    // icon; any other value hides it.
                    if (filters.value == 1) {

                        // The text is empty on purpose, so only the colored circle shows as the
                        // marker.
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

}
