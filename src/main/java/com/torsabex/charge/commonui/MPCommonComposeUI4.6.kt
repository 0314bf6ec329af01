package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.utils.MPTheme

object MPCommonComposeUI4 {

    /**
     * Bottom-sheet form for adding a one-off item to an invoice. A valid submit passes one item to
     * onItemClick and then calls modalBottomSheetState(false). A failed check leaves the sheet
     * open.
     */
    @Composable
    fun InvoiceAddItemButtonClickView(modalBottomSheetState: (Boolean) -> Unit, onItemClick: OnItemClickListener) {
        // Remembered state keeps typed text across recompositions. The name starts as "Quick
        // Item", so it passes the empty-name check unless the user clears it.
        var prefillName by remember {
            mutableStateOf(
                TextFieldValue("Quick Item")
            )
        }
        // The price starts empty, so Add Item is rejected until a positive price is typed.
        var prefillPrice by remember {
            mutableStateOf(
                TextFieldValue("")
            )
        }

        // Payroc builds get no top offset. Other builds push the sheet content down by 50sdp.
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

            MPCommonComposeUI.DialogTopBar("Add Quick Item", modalBottomSheetState, isGoBack = true)
            // weight(1f) is only available in ColumnScope, so this modifier must be built inside
            // the Column. The list takes all height left over, which keeps the Add Item button
            // pinned to the bottom.
            val selectedItemSupportingModifierTexts = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(Color.White)
                .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))

            LazyColumn(
                modifier = selectedItemSupportingModifierTexts,
                content = {

                    item {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = R.string.item_label.toResourceString(),
                                style = MPTheme.labelTextStyle
                            )
                            Divider(
                                color = Color(MPTheme.lineColor),
                                thickness = 0.5.dp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = dimensionResource(id = com.intuit.sdp.R.dimen._6sdp),
                                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._14sdp)
                                    )
                            )
                            // singleLine keeps the name on one line. Pressing Done only hides the
                            // keyboard and never submits the form.
                            BasicTextField(
                                value = prefillName,
                                onValueChange = { value ->
                                    prefillName = value
                                },
                                modifier = Modifier
                                    .padding(bottom = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                                    .fillMaxWidth(),
                                decorationBox = { innerTextField ->
                                    Column(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalArrangement = Arrangement.Center
                                    ) {
                                        innerTextField()
                                    }
                                },
                                cursorBrush = SolidColor(Color(MPTheme.primaryColor)),
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                                textStyle = MPTheme.textStyle,
                                keyboardActions = KeyboardActions {
                                    MPUtility.hideKeyBoard(true)
                                }
                            )
                            Divider(
                                color = Color(MPTheme.lineColor),
                                thickness = 0.5.dp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp)
                                    )
                            )
                        }
                    }

                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentSize(),
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = R.string.price_label.toResourceString(),
                                style = MPTheme.labelTextStyle
                            )
                            Divider(
                                color = Color(MPTheme.lineColor),
                                thickness = 0.5.dp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = dimensionResource(id = com.intuit.sdp.R.dimen._6sdp),
                                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._14sdp)
                                    )
                            )
                        }
                    }

                    item {
                        // The divider sits inside decorationBox, so it is drawn directly under the
                        // typed text and spans the field width. KeyboardType.Decimal only picks
                        // the keyboard layout and does not filter characters, so the text is
                        // checked again on submit.
                        BasicTextField(
                            value = prefillPrice,
                            onValueChange = { value ->
                                prefillPrice = value
                            },
                            modifier = Modifier
                                .fillMaxWidth(),
                            decorationBox = { innerTextField ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentSize(),
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    innerTextField()
                                    Divider(
                                        color = Color(MPTheme.lineColor),
                                        thickness = 0.5.dp,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                top = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp)
                                            )
                                    )
                                }
                            },
                            cursorBrush = SolidColor(Color(MPTheme.primaryColor)),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done, keyboardType = KeyboardType.Decimal),
                            textStyle = MPTheme.textStyle,
                            keyboardActions = KeyboardActions {
                                MPUtility.hideKeyBoard(true)
                            }
                        )
                    }

                }
            )

            // Modifier order draws the button. The outer padding leaves a white margin of 20sdp at
            // the sides and bottom and 10sdp at the top. The rounded primary background fills only
            // the area inside that margin. The last padding gives the label 15sdp above and below
            // inside the colored area.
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

            // If semiBoldFont is null, fontFamily stays null and the default font is used.
            val style = TextStyle(
                color = Color(MPTheme.whiteColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center
            )

            // The text is checked before anything is built, so no item leaves the sheet with an
            // empty name or a non-positive price. The item stores the price text as typed in
            // itemPrice, mainItemPrice and itemChargePrice, with quantity "1" and ids "0".
            // onItemClick runs before the sheet is closed.
            ClickableText(text = AnnotatedString("Add Item"), modifier = addItemBtnModifier, style = style, onClick = {

                MPUtility.debugLabel("InvoiceAddItemButtonClickView: " + prefillName.text + " prefillPrice: " + prefillPrice.text)

                if (prefillName.text.isEmpty()) {
                    // Only an empty name is rejected. A name of spaces passes.
                    MPUtility.showMsg(R.string.item_name_validation.toResourceString(), MPTheme.warningAlertBackgroundColor)
                    // This returns from the click lambda only, so the sheet stays open for
                    // correction.
                    return@ClickableText
                }

                if (MPUtility.stringToFloat(prefillPrice.text ?: "0.0") <= 0) {
                    // Reached when the parsed price is zero or negative. Nothing is sent and the
                    // sheet stays open.
                    MPUtility.showMsg(R.string.price_invalid_message.toResourceString(), MPTheme.warningAlertBackgroundColor)
                    return@ClickableText
                }

                val itemInfo = InvoiceItemBean.getItemObj()
                itemInfo.itemName = prefillName.text
                itemInfo.itemPrice = prefillPrice.text
                itemInfo.itemQty = "1"
                itemInfo.productId = "0"
                itemInfo.invoiceItemId = "0"
                itemInfo.itemTaxStatus = InvoiceItemBean.TAX_STATUS_TAXABLE

                itemInfo.refundItemQty = -1
                itemInfo.refundAmount = 0f
                itemInfo.mainItemPrice = itemInfo.itemPrice
                itemInfo.itemChargePrice = itemInfo.itemPrice
                itemInfo.itemMetaInfo = "o:0"
                onItemClick.invoke(itemInfo, 0, 0)
                modalBottomSheetState(false)
            })
        }
    }
}
