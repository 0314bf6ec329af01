package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBUnit
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {
    /**
     * The composables live in the companion object, so they are called as
     * MPCommonComposeUI.EditItemScreen without creating an instance.
     */
    companion object{
        // Screen for adding a new item or editing an existing one (when pair is set)
        @Composable
        fun EditItemScreen(
            fromScreen: Int?,
            modalBottomSheetState: (Boolean) -> Unit,
            taxSheetState: (Boolean) -> Unit,
            itemImage: MutableState<String>,
            itemBitmap: MutableState<Bitmap>,
            pair: Pair<MPItemDM, CBItem>?,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            fetchUnits: () -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: MutableState<Boolean>,
            dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            unitOptions: SnapshotStateList<CBUnit>,
            itemname: MutableState<TextFieldValue>,
            category: MutableState<TextFieldValue>,
            tax: MutableState<TextFieldValue>,
            price: MutableState<TextFieldValue>,
            weightItem: MutableState<Boolean>,
            timeItem: MutableState<Boolean>,
            lengthItem: MutableState<Boolean>,
            unitExpanded: MutableState<Boolean>,
            unitSelection: MutableState<CBUnit>,
            onClick: OnItemClickListener,
            backPressed: (String) -> Unit
        )
        {
            // imePadding shrinks this column while the keyboard is open, so the bottom action
            // buttons stay above it and are not covered.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The title depends on pair in the same way as the primary button. The bar
                // background is white for the Payroc flavor and light gray for all others.
                CancelTopBar(title = if (pair!=null) "Edit Item" else "Add Item", Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor))

                // The list content is cached with remember and rebuilt only when one of the listed
                // keys changes. An argument added to DropDownHandler should also be added to these
                // keys, or the cached lambda keeps the first value it was built with.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    content = remember(
                        modalBottomSheetState,
                        itemBitmap,
                        itemImage,
                        itemname,
                        price,
                        tax,
                        taxSheetState,
                        dropDownExpanded,
                        category,
                        setValue,
                        onItemSelected,
                        onDismissRequest,
                        dropDownOptions
                    ) {
                        // The argument order here must match the DropDownHandler signature. Its
                        // parameters include several state holders of the same type, so a swap
                        // would still compile.
                        DropDownHandler(
                            modalBottomSheetState,
                            itemname,
                            tax,
                            taxSheetState,
                            dropDownExpanded,
                            category,
                            setValue,
                            onItemSelected,
                            onDismissRequest,
                            dropDownOptions,
                            itemBitmap,
                            itemImage,
                            price
                        )
                    })

                // The list above takes the remaining height through weight(1f), so this action bar
                // stays pinned at the bottom. The shadow sets it apart from the scrolling content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = dimensionResource(id = R.dimen._10sdp)
                        )
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Open and quick items cannot be deleted
                    if (pair!=null && pair.first?.isOpenItem()!=1 && pair.first?.isQuickItem()!=1) {
                        // Shown only when editing, that is when pair is non-null, and only when
                        // neither isOpenItem() nor isQuickItem() returns 1. The click handler gets
                        // the non-null pair.
                        ClickableText(modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = R.dimen._20sdp),
                                end = dimensionResource(id = R.dimen._20sdp),
                                top = dimensionResource(id = R.dimen._10sdp)
                            )
                                      .background(
                                          Color(MPTheme.lightPrimaryColor),
                                          RoundedCornerShape(MPUtility.buttonCommonRadius)
                                      )
                            .padding(
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._10sdp)
                            ), text = AnnotatedString("Delete Item"), style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),
                            onClick = DeleteItemClickHandler(pair)
                        )
                    }

                        // The primary button is always shown. Its label and the handler's
                        // behaviour follow pair: null means a new item is added, non-null means
                        // that item is updated. fromScreen and backPressed are passed through to
                        // the handler.
                        ClickableText(modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = R.dimen._20sdp),
                                end = dimensionResource(id = R.dimen._20sdp),
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._20sdp)
                            )

                            .background(
                                Color(MPTheme.primaryColor),
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .padding(
                                top = dimensionResource(id = R.dimen._10sdp),
                                bottom = dimensionResource(id = R.dimen._10sdp)
                            ),
                            text = AnnotatedString(if (pair!=null) "Update Item" else "Add Item"), style = TextStyle(
                                color = Color(MPTheme.whiteColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = UpdateItemClickHandler(pair, itemname,fromScreen,backPressed, onClick)
                        )
                }
            }
        }

    }
}
