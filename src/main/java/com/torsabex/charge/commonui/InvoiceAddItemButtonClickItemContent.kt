/*
 * Renders the entry fields for a quick invoice item inside a lazy list item: a full-width
 * single-line name field sits above a row that holds a price field. Both fields read from and
 * write to MutableState values owned by the caller, through remembered change handlers. Because
 * the text lives outside this composable, other code can read and reset it, such as the submit
 * handler that validates these same states. Each field builds its own text style, theme colors and
 * keyboard options on every composition.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.utils.MPTheme

/**
 * Takes the name and price states from the caller instead of owning them, so the entered text can
 * be read and reset elsewhere; the LazyItemScope receiver restricts calls to a lazy list item
 * block.
 */
@Composable
fun LazyItemScope.InvoiceAddItemButtonClickItemContent(             // Need LazyColumn to show this
    itemName: MutableState<TextFieldValue>,
    price: MutableState<TextFieldValue>) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The ssp dimension's numeric value is reused as sp, so a resource resolving to 12 becomes
        // 12.sp; when the theme has no regular font, fontFamily stays null and the default font
        // applies.
        val itemNameInputStyle = TextStyle(
            color = Color.Black,
            fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
        )

        // The indicator and label use the input border color while focused and the second black
        // color otherwise; the transparent background lets the list behind show through.
        val itemNameInputOutlinedTextFieldColors =
            TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedLabelColor = Color(MPTheme.blackColor2)
            )

        val itemNameInputKeyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text
        )

        // remember keeps one handler instance across recompositions instead of building a new one
        // each time the field redraws.
        OutlinedTextField(
            value = itemName.value, onValueChange = remember { InvoiceItemNameChange(itemName) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = SdpR.dimen._5sdp).value.dp,
                    top = dimensionResource(id = SdpR.dimen._10sdp).value.dp,
                    end = dimensionResource(id = SdpR.dimen._10sdp).value.dp,
                    bottom = 0.dp
                ),
            textStyle = itemNameInputStyle,
            label = itemNameLabel,
            keyboardOptions = itemNameInputKeyboardOptions,
            singleLine = true,
            colors = itemNameInputOutlinedTextFieldColors
        )
        // Uses the same padding as the name field, so the price field lines up under it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = SdpR.dimen._5sdp).value.dp,
                    top = dimensionResource(id = SdpR.dimen._10sdp).value.dp,
                    end = dimensionResource(id = SdpR.dimen._10sdp).value.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            val priceInputStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
                fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
            )

            val priceInputOutlinedTextFieldColors =
                TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2)
                )

            // Decimal only chooses the on-screen keypad; other text can still reach the state,
            // which is why the price is parsed again on submit.
            val priceInputKeyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal
            )

            // With weight 1f here and on the spacer below, the row's width is split evenly, giving
            // the price field half the width and leaving the other half empty.
            OutlinedTextField(
                value = price.value, onValueChange = remember { InvoicePriceChange(price) },
                modifier = Modifier
                    .weight(1f),
                textStyle = priceInputStyle,
                label = priceLabel,
                keyboardOptions = priceInputKeyboardOptions,
                singleLine = true,
                colors = priceInputOutlinedTextFieldColors
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
