package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.helpers.MPCommonSizes
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.utils.MPTheme

object MPCommonComposeUI4 {
    // Customer list (or an empty-state message) with the search field below it.
    @Composable
    fun SearchCustomer(customers: SnapshotStateList<MPCustomerDM>, listener: CustomerListener) {
        // Holds a TextFieldValue rather than a String so the cursor and selection survive
        // recomposition. Plain remember does not keep the query across configuration changes.
        val searchText = remember { mutableStateOf(TextFieldValue()) }
        val listState = rememberLazyListState()
        // Remembered with no keys, so this object keeps reading the customers list and listener
        // passed on first composition. The caller should keep passing the same SnapshotStateList
        // instance.
        val nestedScrollConnection = remember {
          object : NestedScrollConnection {
              /**
               * Runs after every scroll delta, so the listener may get many onLoadMoreCustomers
               * calls in a row while the end stays visible. It must tolerate repeats. Returning
               * Offset.Zero consumes nothing, so parent scrolling is unaffected.
               */
              override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                  // Ask for more customers once the last one is visible
                  val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return Offset.Zero
                  // Example: with 20 customers, a last visible index of 19 meets 19 >= 19 and
                  // triggers a load.
                  if (lastVisibleIndex >= customers.size - 1) {
                      // Passes the current query so the next page follows the same filter as the
                      // list on screen.
                      listener.onLoadMoreCustomers(searchText.value.text)
                  }
                  return Offset.Zero
              }
          }
        }

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The empty-state row takes weight(1f) just as the list does, so the search row stays
            // pinned at the bottom either way.
            if(customers.isEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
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
                // weight(1f) gives the list whatever height the search row leaves. This keeps the
                // search field visible below the list.
                LazyColumn(
                    content = {
                        items(customers) { customer ->
                            CustomerItem(customer, listener)
                        }
                    },
                    state = listState,
                    modifier = Modifier
                        .nestedScroll(nestedScrollConnection)
                        .fillMaxWidth()
                        .weight(1f)
                )
            }

            // Modifier order matters here. The first padding is an outer margin, and the second
            // insets the shadow and background. Shadow comes before background so it is drawn
            // beneath it. The Payroc flavor uses a white rounded rectangle, and the other flavor
            // uses a bordered light-gray pill.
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
                            width = MPCommonSizes.borderWidth,
                            color = Color(MPTheme.primary2Color),
                            shape = CircleShape
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onValueChange also fires for cursor or selection moves with unchanged text, so
                // onSearchCustomer can receive the same query repeatedly. Transparent indicator
                // colors remove the underline so only the container shape shows.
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
                    onValueChange = {
                        searchText.value = it
                        listener.onSearchCustomer(it.text)
                    },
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
                // The search glyph is drawn as text in the icon font. If MPTheme.fontIcon is null,
                // the default font renders the raw string instead.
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
}
