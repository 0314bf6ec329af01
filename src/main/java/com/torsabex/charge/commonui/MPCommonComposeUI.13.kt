package com.torsabex.charge.commonui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {
    companion object {

        // region AddCategoryScreen ========================================================================================

        // fromScreen 1 edits a category, any other value a super category; item is null when adding a new one
        @Composable
        fun AddCategoryScreen(
            modalBottomSheetState: (Boolean) -> Unit,
            itemImage: MutableState<String>,
            itemBitmap: MutableState<Bitmap>,
            item: Pair<MPItemDM, CBItem>?,
            setValue: (String) -> Unit,
            onItemSelected: (Pair<MPItemDM, CBItem>) -> Unit,
            onDismissRequest: () -> Unit,
            dropDownExpanded: MutableState<Boolean>,
            dropDownOptions: SnapshotStateList<Pair<MPItemDM, CBItem>>,
            fromScreen: Int?,
            itemname: MutableState<TextFieldValue>,
            category: MutableState<TextFieldValue>,
            onClick: OnItemClickListener,
            taxSheetState: (Boolean) -> Unit,
            tax: MutableState<TextFieldValue>,
            arry: SnapshotStateList<MPMultiSelectDM>,
            backPressed: (String) -> Unit
        ) {
            // The IME padding lifts the whole screen, including the bottom action buttons, above
            // the software keyboard while the name field is being edited.
            Column(
                modifier = Modifier
                    .background(Color(MPTheme.whiteColor))
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null fromScreen is treated as 1 here and in every later check, so a missing
                // value always gives the category variant of titles, rows and actions.
                CancelTopBar(
                    title = if ((fromScreen ?: 1) == 1) {
                        if (item != null) "Edit Category" else "Add Category"
                    } else {
                        if (item != null) "Edit Super Category" else "Add Super Category"
                    },
                    color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor)
                )

                // The weight of 1f gives the form only the height left after the bottom button
                // column, so the buttons stay pinned at the bottom while the form scrolls.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {

                    item {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._20sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            Spacer(modifier = Modifier.height(dimensionResource(com.intuit.sdp.R.dimen._20sdp)))

                            CategoryRow(
                                modalBottomSheetState,
                                fromScreen,
                                dropDownExpanded,
                                category,
                                setValue,
                                onItemSelected,
                                onDismissRequest,
                                dropDownOptions
                            )
                            Spacer(modifier = Modifier.height(dimensionResource(com.intuit.sdp.R.dimen._10sdp)))
                            ItemName(itemname)

                            // The tax row appears only for categories; super categories have no
                            // tax field.
                            if ((fromScreen ?: 1) == 1) {
                                Spacer(modifier = Modifier.height(dimensionResource(com.intuit.sdp.R.dimen._10sdp)))
                                TaxRow(tax, taxSheetState)
                            }

                            Spacer(modifier = Modifier.height(dimensionResource(com.intuit.sdp.R.dimen._10sdp)))
                            PickImage(itemBitmap,itemImage)
                            Spacer(modifier = Modifier.height(dimensionResource(com.intuit.sdp.R.dimen._10sdp)))
                        }
                    }
                }

                // This column sits outside the LazyColumn, so the delete and save buttons never
                // scroll away with the form.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Quick items cannot be deleted
                    if (item != null && item.first?.isQuickItem() != 1) {
                        ClickableText(
                            text = AnnotatedString(if ((fromScreen ?: 1) == 1) "Delete Category" else "Delete Super Category"),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    end = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.lightPrimaryColor),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),

                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),

                            onClick = {
                                onClick.onItemClick(
                                    MPCommon.CATEGORY_DELETE_CLICK,
                                    cbItem = item.second
                                )
                            }
                        )
                    }

                    // The label switches between Add and Update by whether an item was passed in,
                    // matching the title.
                    ClickableText(
                        text = AnnotatedString(
                            if ((fromScreen ?: 1) == 1) {
                                if (item == null) "Add Category" else "Update Category"
                            } else {
                                if (item == null) "Add Super Category" else "Update Super Category"
                            }
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                bottom = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                            )
                            .background(
                                Color(MPTheme.primaryColor),
                                shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .padding(
                                vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                            ),
                        style = TextStyle(
                            color = Color(MPTheme.whiteColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),

                        onClick = {

                            if ((fromScreen ?: 1) == 1) {
                                // The first step returns the validation message when the name is
                                // empty, and null otherwise.
                                MPExecutor.executeInSequence({
                                    if (itemname.value.text.isEmpty() == true) "Please enter item name" else null
                                }, {

                                    // When adding a category (item is null), no click event is
                                    // sent from here. The screen is only hidden.
                                    if (item != null) {
                                        val updateItem = item.first
                                        // The new name is written into the existing item object
                                        // before the update event is sent, so the listener
                                        // receives the edited item rather than a copy. This throws
                                        // if item.first is null.
                                        updateItem!!.itemName = itemname.value.text

                                        onClick.onItemClick(
                                            MPCommon.CATEGORY_UPDATE_CLICK,
                                            cbItem = item.second,
                                            cbItemCategory = item.first
                                        )
                                    }
                                    // This runs only after the update event has been dispatched,
                                    // so the listener handles the change before the screen is
                                    // hidden.
                                    backPressed("AddCategoryScreenHide")


                                }
                                )
                            } else {
                                // A fresh model is built every time, but it is only sent when
                                // adding. The update path reuses item.first instead.
                                val superCatModel = SuperCatModel()
                                superCatModel.categoryName = itemname.value.text
                                // Unlike the category path, no empty-name check runs before these
                                // events, so an empty name is passed through as it stands.
                                if (item == null) {
                                    onClick.onItemClick(
                                        MPCommon.SUB_CATEGORY_CLICK,
                                        superCatModel = superCatModel
                                    )
                                } else {
                                    // The item object is mutated in place before dispatch, as in
                                    // the category update path, and this throws if item.first is
                                    // null.
                                    item.first!!.itemName = itemname.value.text
                                    onClick.onItemClick(
                                        MPCommon.SUB_CATEGORY_UPDATE_CLICK,
                                        cbItem = item.second,
                                        cbItemCategory = item.first
                                    )
                                }
                                // The screen is hidden on both the add and update paths, after the
                                // event has been sent.
                                backPressed("AddCategoryScreenHide")

                            }


                        }
                    )

                }


            }
        }

        // endregion ======================================================================================================

    }
}
