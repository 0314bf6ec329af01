package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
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
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.Pair

/**
 * The composables live in the companion object, so they are called without an instance.
 */
class MPCommonComposeUI2 {
    companion object {

        // Customer transaction history: the transaction list, a search field and a filter button.
        @Composable
        fun CustomerTransactionHistoryView(
            demoTransaction: SnapshotStateList<MPOrderPayment?>,
            filters: MutableState<Int>,
            onTransactionsRefresh: (Pair<String, Int>) -> Unit,
            onFilterClicked: () -> Unit
        ) {
            // Holds the search text across recompositions, so paging requests send the current
            // query.
            val textFieldValue = remember {
                mutableStateOf(TextFieldValue())
            }
            val listState = rememberLazyListState()
            // Remembered without keys, so the connection is built once. It keeps the
            // onTransactionsRefresh passed on the first composition; a different lambda passed
            // later is not seen. It reads listState, textFieldValue and demoTransaction when each
            // scroll happens, so it sees their current contents.
            val nestedScrollConnection = remember {
                object : NestedScrollConnection {
                    override fun onPostScroll(
                        consumed: Offset,
                        available: Offset,
                        source: NestedScrollSource
                    ): Offset {
                        // Ask for more transactions once the last row is visible
                        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                        // Fires whenever the last visible row is at or past the end of the list.
                        // With 20 rows, index 19 being visible asks for more with an offset of 20.
                        // This runs on every post-scroll event while the bottom stays visible, so
                        // the caller can get the same offset several times.
                        if (lastVisibleIndex != null && lastVisibleIndex >= demoTransaction.size - 1) {
                            // The second value is the number of rows already loaded, used as the
                            // paging offset. A search edit sends 0 for the same slot.
                            onTransactionsRefresh(Pair(textFieldValue.value.text, demoTransaction.size))
                        }
                        // Returning zero consumes none of the leftover scroll, so ancestors still
                        // receive all of it.
                        return Offset.Zero
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxSize().imePadding()
            ) {
                // When the list is empty, the LazyColumn is not composed, so scroll paging cannot
                // ask for more rows. weight(1f) keeps the search row pinned to the bottom in both
                // cases.
                if (demoTransaction.isEmpty()) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.fillMaxWidth().fillMaxHeight().weight(1f)
                    ) {
                        Text(
                            text = AnnotatedString(stringResource(R.string.no_orders_found)),
                            modifier = Modifier
                                .padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                                .align(Alignment.CenterVertically),
                            style = TextStyle(
                                color = Color(MPTheme.grayColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                } else {
                    // weight(1f) gives the list all the height the search row does not use.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier
                            .nestedScroll(nestedScrollConnection)
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(vertical = dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)),
                        content = {
                            demoTransaction.forEachIndexed { i, item ->
                                item {
                                    val color = remember {
                                        // Row 0 starts with the highlight colour at index 1 and
                                        // every other row starts with index 0. Items have no keys,
                                        // so this state belongs to the position, not to the
                                        // transaction.
                                        mutableStateOf(if (i == 0) transactionRowBackgroundColor[1] else transactionRowBackgroundColor[0])
                                    }
                                    TransactionsRow(
                                        demoTransaction = demoTransaction,
                                        transactionRow = item,
                                        index = i,
                                        backgroundColor = color,
                                        onClick = { transactionRow, index ->

                                        }
                                    )

                                    // Keyed on the row's remembered state object, so it runs once
                                    // each time the row enters composition. After 500 ms it drops
                                    // the row back to the normal colour. Every row's effect clears
                                    // showAnimationBackground on item 0, not on its own item.
                                    LaunchedEffect(color) {
                                        // Index 0 is read below, so the effect only goes ahead
                                        // when the list has a first element at the time it starts.
                                        if (demoTransaction.isNotEmpty()) {
                                            delay(500L)
                                            // A child of the effect's scope, so it is cancelled if
                                            // the row leaves composition before it runs.
                                            launch {
                                                color.value = transactionRowBackgroundColor[0]
                                                demoTransaction[0]?.let {
                                                    // The flag is changed in place on the existing
                                                    // object, then the object is stored back at index 0.
                                                    demoTransaction[0] = it.apply {
                                                        showAnimationBackground = false
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
                /* Transaction Search view */
                // This container modifier is built but not applied to any layout.
                if (MPUtility.isPayrocFlavor()) {
                    Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp))
                        .shadow(
                            dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                        )
                        .background(Color(MPTheme.whiteColor),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)))
                        .wrapContentHeight(Alignment.CenterVertically)
                } else {
                    Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp))
                        .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                        .background(Color(MPTheme.lightGrayColor), CircleShape)
                        .border(MPCommonSizes.borderWidth, Color(MPTheme.primary2Color), CircleShape)
                        .wrapContentHeight(Alignment.CenterVertically)
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                        .fillMaxWidth()
                ) {
                    // Payroc flavor gets a white rounded rectangle with no border. Other flavors
                    // get a grey pill with a primary-colour border.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = if (MPUtility.isPayrocFlavor()) {
                            Modifier.weight(1f)
                                .shadow(
                                    dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                    RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                                )
                                .background(Color(MPTheme.whiteColor),
                                    RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._8sdp)))
                                .wrapContentHeight(Alignment.CenterVertically)
                        } else {
                            Modifier.weight(1f)
                                .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                                .background(Color(MPTheme.lightGrayColor), CircleShape)
                                .border(MPCommonSizes.borderWidth,
                                    Color(MPTheme.primary2Color),
                                    CircleShape)
                                .wrapContentHeight(Alignment.CenterVertically)
                        }
                    ) {
                        // Every edit sends the new text with offset 0, so the list restarts from
                        // the top. There is no debounce, so each keystroke makes its own request.
                        TextField(
                            value = textFieldValue.value,
                            onValueChange = {
                                textFieldValue.value = it
                                onTransactionsRefresh(Pair(it.text, 0))
                            },
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                                ),
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                            ),
                            placeholder = {
                                CustomerTransactionPlaceholder()
                            },
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedLabelColor = Color.Transparent
                            )
                        )
                        // The search glyph is a string drawn in MPTheme.fontIcon. If that font is
                        // null, the default family is used.
                        Text(
                            text = AnnotatedString(stringResource(R.string.icon_search)),
                            modifier = Modifier
                                .padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._27ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                    /* Transaction Filter icon view */
                    Box {
                        // The calendar glyph comes from the icon font. The circle background
                        // follows the same flavor rule as the search field.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_calendar)),
                            modifier = Modifier
                                .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                                .shadow(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), CircleShape)
                                .background(
                                    Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor),
                                    CircleShape
                                )
                                .border(MPCommonSizes.borderWidth, Color(MPTheme.primary2Color), CircleShape)
                                .padding(dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = { onFilterClicked() }
                        )
                        // The badge shows only when filters is exactly 1; any other value shows no
                        // badge. Box places it over the top-end corner of the filter button.
                        if (filters.value == 1)
                            Text(
                                text = "",
                                modifier = Modifier
                                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp))
                                    .size(dimensionResource(id = com.intuit.sdp.R.dimen._13sdp))
                                    .background(
                                        Color(MPTheme.primaryColor),
                                        CircleShape
                                    )
                                    .align(Alignment.TopEnd),
                                textAlign = TextAlign.Center,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._5ssp).value.sp,
                                color = Color.White,
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                            )
                    }
                }
            }
        }
    }
}
