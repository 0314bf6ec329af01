/*
 * Builds a Compose screen that lists invoices above a bar holding a search box and a filter
 * button. CustomerInvoiceView picks between an empty-state message and a LazyColumn based on the
 * invoice snapshot list. One LazyListState and one search-text state are shared by the list, its
 * nested scroll connection and the search field's change handler. Typed text goes to
 * InvoiceSearchTextChange and scroll events go to InvoiceNestedScrollConnection, and both are
 * handed refreshData. The filter button hands the caller's selection callbacks and bottom-sheet
 * toggle to InvoiceFilterClick, and the filters state also decides whether a badge dot is drawn on
 * that button.
 */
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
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
import com.torsabex.charge.callbacks.OrderListeners
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.DemoSuperInvoiceItemData
import com.torsabex.charge.helpers.MPCommonSizes
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.MPTheme

import java.util.ArrayList

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/**
 * Holds composables as a singleton object, so callers invoke them as
 * MPCommonComposeUI8.CustomerInvoiceView without an instance.
 */
object MPCommonComposeUI8 {
    /**
     * Draws the invoice list with its search and filter bar. Only invoices drives the list, while
     * cbInvoices goes only to the scroll connection. filters is read here for the badge and is
     * also passed, with the selection and date callbacks, to the filter click handler; this
     * composable never writes it.
     */
    @Composable
    fun CustomerInvoiceView(
        invoices: SnapshotStateList<DemoSuperInvoiceItemData>,
        cbInvoices: ArrayList<MPOrderPayment>,
        modalBottomSheetState: (Boolean) -> Unit,
        scope: CoroutineScope,
        filters: MutableState<Int>,
        refreshData: (String) -> Unit,
        setSelected: (String) -> Unit,
        onSelectionChange: (CBEnums.MPOrderStatusType) -> Boolean,
        setSelectedDate: (String) -> Unit,
        onDateSelectionChange: (Int) -> Boolean,
        listener: OrderListeners
    ) {
        // Only the numeric value of this height reaches the list content, so InvoiceListContent
        // receives a plain number rather than a unit-carrying size.
        val itemHeight = 82.sdp
        // A missing privilege gives null, which the elvis turns into false, so delete access is
        // granted only when the privilege exists and its value is exactly 1; a value of 0 or 2
        // also denies it.
        val deleteAccess = MPEmployeeManager.findPrivilege("deleteInvoiceAccess")?.let {
            it.value == 1
        } ?: false
        // Kept in remember so the typed query and cursor survive recomposition; it starts as an
        // empty TextFieldValue.
        val searchKeys = remember { mutableStateOf(TextFieldValue()) }
        // The same list state is given to the LazyColumn and to the nested scroll connection, so
        // both see one scroll position.
        val scrollState = rememberLazyListState()

        // remember has no keys here, so the connection is built once and keeps the scroll state,
        // lists, refreshData and search state from the first composition. A different refreshData
        // or list passed on a later recomposition does not reach it.
        val nestedScrollConnection = remember {
            InvoiceNestedScrollConnection(
                scrollState,
                cbInvoices,
                invoices,
                refreshData,
                searchKeys
            )
        }

        // imePadding lifts the whole column above the soft keyboard, so the search bar at the
        // bottom stays visible while typing.
        Column(
            modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxSize()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both branches take weight(1f), so whichever is shown fills the height left after the
            // bottom bar and keeps that bar pinned at the bottom.
            if (invoices.isEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The message is centered both ways inside the weighted row, so it sits in the
                    // middle of the free space above the search bar.
                    Text(
                        AnnotatedString(stringResource(R.string.no_invoices_found)),
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._5sdp))
                            .align(Alignment.CenterVertically),
                        style = TextStyle(
                            color = Color(MPTheme.grayColor),
                            fontSize = dimensionResource(R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            } else {
                // The item builder comes from InvoiceListContent, given the delete flag and item
                // height. nestedScroll passes scroll deltas through the shared connection before
                // and after the list consumes them.
                LazyColumn(
                    content = InvoiceListContent(
                        invoices,
                        deleteAccess,
                        itemHeight.value,
                        scope,
                        listener
                    ),
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollConnection)
                        .weight(1f),
                    state = scrollState
                )
            }


            // The bottom bar puts the weighted search box first, so the filter button keeps its
            // natural width and the search box takes the rest.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._10sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When MPUtility.isPayrocFlavor() is true, the search box is a white rounded
                // rectangle with no border. Its shadow uses a 5-unit corner and its background an
                // 8-unit corner. Otherwise it is a light gray pill with a primary2 border, and
                // shadow, background and border all use CircleShape.
                Row(
                    modifier = (if (MPUtility.isPayrocFlavor())
                        Modifier
                            .weight(1f)
                            .shadow(
                                elevation = dimensionResource(R.dimen._5sdp),
                                shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                            )
                            .background(
                                Color(MPTheme.whiteColor),
                                shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
                            ).wrapContentHeight(Alignment.CenterVertically)
                    else
                        Modifier
                            .weight(1f)
                            .shadow(
                                elevation = dimensionResource(R.dimen._5sdp),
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
                            .wrapContentHeight(Alignment.CenterVertically)
                            ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // value is read from searchKeys, so the field shows only what the handler
                    // writes back into that state. Typing appears only if InvoiceSearchTextChange
                    // stores the new value. The handler is remembered with refreshData as its key,
                    // so it is rebuilt only when the caller passes a different refreshData.
                    TextField(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(R.dimen._5sdp),
                                end = dimensionResource(R.dimen._10sdp)
                            ),
                        value = searchKeys.value,
                        onValueChange = remember(refreshData) {
                            InvoiceSearchTextChange(
                                searchKeys,
                                refreshData
                            )
                        },
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                            focusedLabelColor = Color.Transparent
                        ),
                        placeholder = {
                            Text(
                                text = AnnotatedString(""),
                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen._12ssp).value.sp
                            )
                        },
                        readOnly = false,
                        singleLine = true,
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                    )
                    // The search glyph is plain Text in the icon font with no click handler, so it
                    // is decoration only and tapping it does nothing.
                    Text(
                        AnnotatedString(stringResource(R.string.icon_search)),
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._5sdp)),
                        style = TextStyle(
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(R.dimen._27ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            textAlign = TextAlign.Center
                        )
                    )
                }

                // The Box lets the badge dot be layered on the filter button and aligned to its
                // top-end corner.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The filter button always has a primary2 border. Only its background follows
                    // the flavor check, white when it is true and light gray otherwise.
                    ClickableText(
                        AnnotatedString(stringResource(R.string.icon_filter)),
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen._10sdp))
                            .shadow(
                                elevation = dimensionResource(R.dimen._5sdp),
                                shape = CircleShape
                            )
                            .background(
                                if (MPUtility.isPayrocFlavor()) Color(MPTheme.whiteColor) else Color(MPTheme.lightGrayColor),
                                shape = CircleShape
                            )
                            .border(
                                MPCommonSizes.getBorderWidth(),
                                Color(MPTheme.primary2Color),
                                shape = CircleShape
                            )
                            .padding(dimensionResource(R.dimen._7sdp)),
                        style = TextStyle(
                            color = Color(MPTheme.primary2Color),
                            fontSize = dimensionResource(R.dimen._27ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            textAlign = TextAlign.Center
                        ),
                        onClick = remember(
                            filters,
                            setSelected,
                            setSelectedDate,
                            onSelectionChange,
                            onDateSelectionChange,
                            modalBottomSheetState
                        ) {
                            // The remember keys cover filters, both selection callbacks, both
                            // change callbacks and modalBottomSheetState, but not scope. A new
                            // scope alone leaves the handler built with the earlier one.
                            // ClickableText passes a character offset, and the handler receives
                            // that offset.
                            InvoiceFilterClick(
                                scope,
                                filters,
                                setSelected,
                                setSelectedDate,
                                onSelectionChange,
                                onDateSelectionChange,
                                modalBottomSheetState
                            )
                        }
                    )
                    // Badge dot while a filter is active
                    if (filters.value == 1) {
                        // The dot is drawn only when filters.value is exactly 1, and any other
                        // value hides it. Reading the state here means a change to filters
                        // recomposes this spot and shows or hides the dot.
                        Text(
                            "",
                            modifier = Modifier
                                .padding(dimensionResource(R.dimen._1sdp))
                                .size(dimensionResource(R.dimen._13sdp))
                                .background(
                                    Color(MPTheme.primaryColor),
                                    CircleShape
                                )
                                .align(Alignment.TopEnd),
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
