package com.torsabex.charge.commonui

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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

/**
 * List item of the add-customer address sheet: the billing address fields, followed by
 * the shipping address fields, which are only shown when "same as billing" is unchecked.
 */
class AddCustomerAddressSheetItemContent(
    private val dropDownExpanded: MutableState<Boolean>,
    private val addressline1: MutableState<TextFieldValue>,
    private val setValue: (String) -> Unit,
    private val onItemSelected: (String, String) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val dropDownOptions: SnapshotStateList<MPGeoAddressDM>,
    private val line2: MutableState<TextFieldValue>,
    private val city: MutableState<TextFieldValue>,
    private val state: MutableState<TextFieldValue>,
    private val sameAsBilling: MutableState<Boolean>,
    private val zipcode: MutableState<TextFieldValue>,
    private val dropDownExpandedShipping: MutableState<Boolean>,
    private val shippingAddressline1: MutableState<TextFieldValue>,
    private val setValueShipping: (String) -> Unit,
    private val onItemSelectedShipping: (String, String) -> Unit,
    private val onDismissRequestShipping: () -> Unit,
    private val dropDownOptionsShipping: SnapshotStateList<MPGeoAddressDM>,
    private val shippingLine2: MutableState<TextFieldValue>,
    private val shippingCity: MutableState<TextFieldValue>,
    private val shippingState: MutableState<TextFieldValue>,
    private val shippingZipcode: MutableState<TextFieldValue>,
) {

    /**
     * Declared as an operator extension on LazyItemScope, so it can only be called where a
     * LazyItemScope receiver is in scope, such as inside a LazyListScope.item block, simply as
     * instanceName(). The body never touches the receiver. Each .value read below happens during
     * composition, so Compose subscribes to that state. Typing in a field, ticking the checkbox or
     * changing an expanded flag therefore recomposes this item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Everything sits in one full-width column with top-start alignment, so the sections stack
        // in the order they are declared: billing heading, billing fields, shipping heading,
        // checkbox row, then the optional shipping fields.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading is resolved through localizedString, while the field labels below are
            // fixed English literals. The size comes from an ssp dimension converted by taking its
            // numeric value as sp; for example, a resource resolving to 11dp becomes 11.sp, which
            // is then scaled by the user's font setting. If MPTheme.mediumFont is null, the ?.let
            // gives a null fontFamily and Text falls back to the default font.
            Text(
                text = localizedString(R.string.billing_address),
                color = Color(MPTheme.darkColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            )

            // The billing first line goes through the shared dropdown field, not a plain
            // OutlinedTextField. Typed text reaches setValue, a chosen option reaches
            // onItemSelected as two strings, and dismissal reaches onDismissRequest. The expanded
            // flag is passed as a plain Boolean read from dropDownExpanded, so whatever changes
            // that state must do so outside this class for the menu to open or close.
            MPCommonComposeUI.TextFieldWithDropdown(
                Modifier.fillMaxWidth(),
                addressline1,
                setValue,
                onItemSelected,
                onDismissRequest,
                dropDownExpanded.value,
                dropDownOptions,
                "Address Line 1"
            )

            // Each plain field is bound two ways: value comes from the MutableState, and
            // onValueChange stores the new TextFieldValue, including its selection, back into the
            // same state. The fields all use the same padding, 10sdp at the start, end and top and
            // none at the bottom. That gives a uniform vertical gap between stacked fields without
            // extra space after the last one. isError is fixed at false, so no validation result
            // is shown here. Because textFieldColors is used, the focused and unfocused indicator
            // colours set the outline colour.
            OutlinedTextField(
                value = line2.value,
                onValueChange = {
                    line2.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        bottom = 0.dp,
                    ),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                ),
                label = {
                    Text("Address Line 2")
                },
                isError = false,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                )
            )

            // The city field follows the same binding and styling as the second line. It writes to
            // city, which is separate from shippingCity, so billing and shipping values never
            // share state.
            OutlinedTextField(
                value = city.value,
                onValueChange = {
                    city.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        bottom = 0.dp,
                    ),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                ),
                label = {
                    Text("City")
                },
                isError = false,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                )
            )

            // The state field follows the same two-way binding. Autocorrect is on and the keyboard
            // is plain text, so the entry is free-form and is stored exactly as typed.
            OutlinedTextField(
                value = state.value,
                onValueChange = {
                    state.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        bottom = 0.dp,
                    ),
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = Color.Black,
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                ),
                label = {
                    Text("State")
                },
                isError = false,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(MPTheme.blackColor2),
                )
            )

            // The padding is placed on this row instead of on the zipcode field, so the field
            // itself needs no padding of its own. The start, end and top insets still match the
            // fields above, which keeps the left edges aligned.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        bottom = 0.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // KeyboardType.Number only asks the IME for a numeric keyboard; it does not filter
                // input. Any character the user manages to enter, such as a letter pasted in, is
                // still stored in zipcode by onValueChange. The weight of 1f pairs with the spacer
                // below, so the row's width is shared between them.
                OutlinedTextField(
                    value = zipcode.value,
                    onValueChange = {
                        zipcode.value = it
                    },
                    modifier = Modifier.weight(1f,),
                    textStyle = androidx.compose.ui.text.TextStyle(
                        color = Color.Black,
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                    ),
                    label = {
                        Text("Zipcode")
                    },
                    isError = false,
                    keyboardOptions = KeyboardOptions(
                        autoCorrect = true,
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2),
                    )
                )
                // This spacer takes the other equal weight, so the zipcode field gets half of the
                // row's inner width. For example, with 320dp inside the padding, the field gets
                // 160dp and the empty spacer gets 160dp.
                Spacer(modifier = Modifier.weight(1f,))
            }

            // Unlike the billing heading, this one has a 20sdp top padding, which visually
            // separates the shipping section from the billing zipcode row above it.
            Text(
                text = localizedString(R.string.shipping_address),
                modifier = Modifier
                    .padding(
                        top = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                    ),
                color = Color(MPTheme.darkColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            )

            // The border colour follows sameAsBilling: it uses MPTheme.selfOrderingAlternate when
            // the box is ticked and MPTheme.whiteColor when it is not, which highlights the row
            // only in the ticked state. The modifier order matters here. The border is drawn
            // around the full width first, and the 5sdp horizontal padding then insets the
            // checkbox and text inside that rounded border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                        color = if (sameAsBilling.value) Color(MPTheme.selfOrderingAlternate) else Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(
                            dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                        )
                    )
                    .padding(
                        horizontal = dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Ticking or unticking writes the new Boolean straight into the caller's
                // sameAsBilling state. That write triggers a recomposition, which both recolours
                // the border above and adds or removes the shipping block below in the same pass.
                Checkbox(
                    checked = sameAsBilling.value,
                    onCheckedChange = {
                        sameAsBilling.value = it
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(MPTheme.primaryColor),
                    )
                )

                // The label is not made clickable here, so only the Checkbox itself toggles the
                // flag; tapping the text does nothing.
                Text(
                    text = localizedString(R.string.same_as_billing_address),
                    color = Color(MPTheme.darkColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                )
            }


            // When the box is ticked, the shipping fields are simply not composed. Their
            // MutableStates are owned by the caller and are not cleared by this code, so anything
            // typed earlier reappears unchanged if the box is unticked again. Any code that copies
            // billing values into shipping must live with the caller.
            if (!sameAsBilling.value) {

                // This nested column repeats the outer column's layout settings, so the shipping
                // fields stack exactly like the billing ones.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    MPCommonComposeUI.TextFieldWithDropdown(
                        Modifier.fillMaxWidth(),
                        shippingAddressline1,
                        setValueShipping,
                        onItemSelectedShipping,
                        onDismissRequestShipping,
                        dropDownExpandedShipping.value,
                        dropDownOptionsShipping,
                        "Address Line 1"
                    )

                    // The shipping second line mirrors the billing one in padding, style and
                    // colours, but reads and writes shippingLine2.
                    OutlinedTextField(
                        value = shippingLine2.value,
                        onValueChange = {
                            shippingLine2.value = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                bottom = 0.dp,
                            ),
                        textStyle = androidx.compose.ui.text.TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        ),
                        label = {
                            Text("Address Line 2")
                        },
                        isError = false,
                        keyboardOptions = KeyboardOptions(
                            autoCorrect = true,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2),
                        )
                    )

                    // The shipping city mirrors the billing city field and is bound only to
                    // shippingCity.
                    OutlinedTextField(
                        value = shippingCity.value,
                        onValueChange = {
                            shippingCity.value = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                bottom = 0.dp,
                            ),
                        textStyle = androidx.compose.ui.text.TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        ),
                        label = {
                            Text("City")
                        },
                        isError = false,
                        keyboardOptions = KeyboardOptions(
                            autoCorrect = true,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2),
                        )
                    )

                    // The shipping state mirrors the billing state field and is bound only to
                    // shippingState. Its text is stored as typed, with no validation.
                    OutlinedTextField(
                        value = shippingState.value,
                        onValueChange = {
                            shippingState.value = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                bottom = 0.dp,
                            ),
                        textStyle = androidx.compose.ui.text.TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        ),
                        label = {
                            Text("State")
                        },
                        isError = false,
                        keyboardOptions = KeyboardOptions(
                            autoCorrect = true,
                            keyboardType = KeyboardType.Text
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2),
                        )
                    )

                    // The shipping zipcode row repeats the billing layout, with padding on the row
                    // and a half-width field, so both sections line up column for column.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                bottom = 0.dp,
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // As with the billing zipcode, the numeric keyboard is only a hint.
                        // onValueChange stores whatever text arrives into shippingZipcode without
                        // checking it.
                        OutlinedTextField(
                            value = shippingZipcode.value,
                            onValueChange = {
                                shippingZipcode.value = it
                            },
                            modifier = Modifier.weight(1f,),
                            textStyle = androidx.compose.ui.text.TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            ),
                            label = {
                                Text("Zipcode")
                            },
                            isError = false,
                            keyboardOptions = KeyboardOptions(
                                autoCorrect = true,
                                keyboardType = KeyboardType.Number
                            ),
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                                unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                                focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                                unfocusedLabelColor = Color(MPTheme.blackColor2),
                            )
                        )

                        // The equal-weight spacer leaves the right half of the row empty. This
                        // keeps the shipping zipcode the same width as the billing zipcode on any
                        // screen width.
                        Spacer(modifier = Modifier.weight(1f,))
                    }
                }
            }
        }
    }
}
