package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.MPCommonSizes
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlin.Pair

object MPCommonComposeUI4 {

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
        val lazyListState = rememberLazyListState()

        // Remembered once so the same connection object stays attached across recompositions. It
        // keeps the lazyListState and onSearchScroll captured on the first composition.
        val conn = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Only finger drags with vertical movement are reported. Flings and scrolls
                    // driven through lazyListState are ignored. This is a pre-scroll hook, so the
                    // index is read before the list applies this drag step.
                    if (source == NestedScrollSource.Drag && available.y != 0f) {
                        val firstItem = lazyListState.firstVisibleItemIndex
                        onSearchScroll(firstItem)
                    }
                    // Consuming nothing leaves the whole delta to the list, so observing the
                    // scroll never slows or blocks it.
                    return Offset.Zero
                }
            }
        }

        // imePadding shrinks the column while the keyboard is open, so the bottom search row stays
        // visible above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // One counter is shared by the header badge, the Add handler and the list rows. It
            // lives inside this Column, so it starts again at 0 each time the view enters
            // composition.
            val selectCount = remember { mutableStateOf(0) }

            Box(
                modifier = Modifier.fillMaxWidth().height(MPCommonComposeUI.topBarHeight)
                    .background(Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor))
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {

                // The glyph depends on fromDash (cross when opened from the dashboard, back arrow
                // otherwise), but both call the same sheet handler.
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
                    onClick = {
                        InvoiceSheetClickHandler(modalBottomSheetState)
                    }
                )
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Items",
                        modifier = Modifier.padding(end = 5.sdp),
                        textAlign = TextAlign.Center,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp
                    )
                    // The badge is hidden whenever the count is 0 or below.
                    if (selectCount.value > 0) {
                        // Modifier order matters here. The border is drawn before the padding, so
                        // the ring sits on the outer edge of the 16sdp minimum box. The white fill
                        // is clipped inside the padding. With start/end 1sdp and top 2sdp versus
                        // bottom 1sdp, the digit sits 1sdp lower than centred.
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
                // Selections can only be confirmed when not opened from the dashboard. The
                // dashboard variant has no Add action.
                if (!fromDash) {
                    ClickableText(
                        text = AnnotatedString(localizedString(R.string.add)),
                        modifier = Modifier.align(Alignment.CenterEnd),
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        ),
                        onClick = {
                            InvoiceAddClickHandler(
                                selectedCatalog,
                                listener,
                                modalBottomSheetState,
                                selectCount
                            )
                        }
                    )
                }
            }

            // weight(1f) gives the list all the height left after the header and search row. This
            // keeps the search field pinned at the bottom.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .nestedScroll(conn),
                state = lazyListState
            ) {
                // The LazyColumn receiver is passed explicitly so the item builder can emit rows
                // into this list.
                InvoiceLazyItems(
                    this@LazyColumn,
                    demoCatalog,
                    fromDash,
                    listener,
                    selectedCatalog,
                    selectCount
                )
            }
            // Payroc draws a white rounded rectangle; other flavours draw a grey pill with a
            // border. In both, padding comes before fillMaxWidth and again after it. The shadow
            // and fill therefore start 10sdp + 8sdp = 18sdp inside the space given to the row.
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
                    .border(MPCommonSizes.borderWidth, Color(MPTheme.primary2Color), CircleShape)
                    .wrapContentHeight(Alignment.CenterVertically)
            }

            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Kept with remember, not rememberSaveable, so the query survives recomposition
                // but not recreation of the activity.
                val searchText = remember { mutableStateOf(TextFieldValue()) }
                // The change callback comes from InvoiceSearchChangeHandler with this state and
                // listener. Updating searchText is what lets the field show typed text.
                TextField(
                    value = searchText.value,
                    onValueChange = InvoiceSearchChangeHandler(searchText, listener),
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
                // The search icon is a font glyph in a plain Text, so it has no click action.
                // Search is driven only by typing.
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


}
