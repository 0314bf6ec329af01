package com.torsabex.charge.helpers

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp

import com.torsabex.charge.R
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

@Composable
fun LazyItemScope.CustomerAddressSheetItemContent(
    dropDownExpanded: MutableState<Boolean>,
    addressLine1: MutableState<TextFieldValue>,
    setValue: (String) -> Unit,
    onItemSelected: (String,String) -> Unit,
    onDismissRequest: () -> Unit,
    dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
    line2: MutableState<TextFieldValue>,
    city: MutableState<TextFieldValue>,
    state: MutableState<TextFieldValue>,
    sameAsBilling: MutableState<Boolean>,
    zipcode: MutableState<TextFieldValue>,
    dropDownExpandedShipping: MutableState<Boolean>,
    shippingAddressLine1: MutableState<TextFieldValue>,
    setValueShipping: (String) -> Unit,
    onItemSelectedShipping: (String,String) -> Unit,
    onDismissRequestShipping: () -> Unit,
    dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
    shippingLine2: MutableState<TextFieldValue>,
    shippingCity: MutableState<TextFieldValue>,
    shippingState: MutableState<TextFieldValue>,
    shippingZipcode: MutableState<TextFieldValue>,
) {
    // Stacks the sections top to bottom and left-aligned, with no spacing of its own. The gaps
    // come from each child's top padding.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The font size reads a scaled dimension and reuses its number as sp, so a dimension that
        // resolved to, say, 12dp becomes 12sp. If the theme has no medium font, the family is null
        // and the default font is used. Every text in this item sizes and styles itself the same
        // way.
        Text(
            text = localizedString(R.string.billing_address),
            color = Color(MPTheme.darkColor),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
        )
        // The arguments are positional and must stay in this order. The line-1 state is handed
        // over as the state object. The expanded flag, by contrast, is read here as a plain
        // Boolean, so opening or closing the menu depends on the caller changing dropDownExpanded,
        // which then re-runs this composable.
        MPCommonComposeUI.TextFieldWithDropdown(
            Modifier.fillMaxWidth(),
            addressLine1,
            setValue,
            onItemSelected,
            onDismissRequest,
            dropDownExpanded.value,
            dropDownOptions,
            "Address Line 1"
        )
        // This is a controlled field: it shows line2's current value and changes only when
        // onValueChange writes back. Without that write-back, typed characters would not appear.
        // Storing the whole TextFieldValue, not just its text, keeps the cursor and selection. The
        // padding puts 10sdp on the left, top and right but none below, so the next field's top
        // padding supplies the gap.
        OutlinedTextField(
            value = line2.value,
            onValueChange = { v2 ->
                line2.value = v2
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                ),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
            ),
            label = { Text(localizedString(R.string.address_line_2)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedLabelColor = Color(MPTheme.blackColor2)
            )
        )
        OutlinedTextField(
            value = city.value,
            onValueChange = { v2 ->
                city.value = v2
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                ),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
            ),
            label = { Text(localizedString(R.string.city)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedLabelColor = Color(MPTheme.blackColor2)
            )
        )
        // Uses the same pattern again. The parameter named state is the MutableState holding this
        // field's text.
        OutlinedTextField(
            value = state.value,
            onValueChange = { v2 ->
                state.value = v2
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                ),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
            ),
            label = { Text(localizedString(R.string.state)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                unfocusedLabelColor = Color(MPTheme.blackColor2)
            )
        )
        // Holds the zip code field and an empty spacer with equal weights, so the zip field gets
        // half of the width left after padding. For example, if 300dp remain, each gets 150dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                    end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier.weight comes from the enclosing Row's scope. The Number keyboard type only
            // picks the on-screen layout. Because onValueChange stores each edit as is, nothing
            // here limits the value to digits or to a length.
            OutlinedTextField(
                value = zipcode.value,
                onValueChange = { v2 ->
                    zipcode.value = v2
                },
                modifier = Modifier.weight(1F),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                ),
                label = { Text(localizedString(R.string.zip_code)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2)
                )
            )
            // Takes the other half of the row, so the zip field does not stretch across the full
            // width.
            Spacer(modifier = Modifier.weight(1F))
        }
        // Unlike the billing heading, this one has top padding to separate it from the zip row
        // above.
        Text(modifier = Modifier
            .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
            text = localizedString(R.string.shipping_address),
            color = Color(MPTheme.darkColor),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
        )
        // Modifier order matters here. The first padding sits outside the border as a gap, the
        // border is drawn around what follows, and the second padding sits inside the border
        // around the checkbox and text. The border width is half of the 1sdp dimension. Its colour
        // follows sameAsBilling: the alternate theme colour when checked, white otherwise.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                .border(
                    dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2,
                    if (sameAsBilling.value) Color(MPTheme.selfOrderingAlternate) else Color(MPTheme.whiteColor),
                    RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                )
                .padding(
                    horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp),
                    vertical = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Writes the new checked value into the caller's sameAsBilling flag. On the next
            // recomposition, that single write recolours the border above and adds or removes the
            // shipping fields below.
            Checkbox(
                checked = sameAsBilling.value,
                onCheckedChange = {
                    sameAsBilling.value = it
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = Color(MPTheme.primaryColor)
                )
            )
            // The label is plain text with no click handling; only the checkbox itself toggles the
            // flag.
            Text(
                text = localizedString(R.string.same_as_billing_address),
                color = Color(MPTheme.darkColor),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            )

        }
        // Shipping fields are only asked for when they differ from billing
        if (!sameAsBilling.value) {
            // When sameAsBilling becomes true, this column leaves composition. The shipping states
            // belong to the caller, though, so whatever was typed is kept and reappears if the box
            // is unchecked. Nothing here copies billing values into the shipping states.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Mirrors the billing line-1 dropdown, but with the shipping state, callbacks,
                // flag and suggestion list. Passing a billing argument here instead would route
                // shipping edits or suggestions into the billing address.
                MPCommonComposeUI.TextFieldWithDropdown(
                    Modifier.fillMaxWidth(),
                    shippingAddressLine1,
                    setValueShipping,
                    onItemSelectedShipping,
                    onDismissRequestShipping,
                    dropDownExpandedShipping.value,
                    dropDownOptionsShipping,
                    "Address Line 1"
                )
                OutlinedTextField(
                    value = shippingLine2.value,
                    onValueChange = { v2 ->
                        shippingLine2.value = v2
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    ),
                    label = { Text(localizedString(R.string.address_line_2)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )
                // Shipping city, writing only to shippingCity; the billing city is never touched
                // from this section.
                OutlinedTextField(
                    value = shippingCity.value,
                    onValueChange = { v2 ->
                        shippingCity.value = v2
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    ),
                    label = { Text(localizedString(R.string.city)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )
                // Shipping state field, writing only to shippingState.
                OutlinedTextField(
                    value = shippingState.value,
                    onValueChange = { v2 ->
                        shippingState.value = v2
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    ),
                    label = { Text(localizedString(R.string.state)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )
                // Uses the same half-width layout and padding as the billing zip row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                   // Shipping zip code. As with the billing field, the number keyboard does not
                   // filter what gets stored in shippingZipcode.
                   OutlinedTextField(
                       value = shippingZipcode.value,
                       onValueChange = { v2 ->
                           shippingZipcode.value = v2
                       },
                       modifier = Modifier.weight(1F),
                       textStyle = TextStyle(
                           color = Color.Black,
                           fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                           fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                       ),
                       label = { Text(localizedString(R.string.zip_code)) },
                       keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                       singleLine = true,
                       colors = TextFieldDefaults.textFieldColors(
                           backgroundColor = Color.Transparent,
                           focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                           unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                           focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                           unfocusedLabelColor = Color(MPTheme.blackColor2)
                       )
                   )
                  // Takes the remaining half of the row beside the shipping zip field.
                  Spacer(modifier = Modifier.weight(1F))
                }

            }
        }
    }
}
