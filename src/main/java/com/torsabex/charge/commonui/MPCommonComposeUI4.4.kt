package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.utils.MPTheme

/**
 * Holds the shared add-customer form as one composable, so any screen can host it by passing in
 * its own state holders and listener.
 */
object MPCommonComposeUI4 {

    // Lays out the add-customer form with its text fields, address row and button.
    @Composable
    fun AddNewCustomer(
        modalBottomSheetState: (Boolean) -> Unit,
        address: MutableState<TextFieldValue>,
        listener: CustomerListener,
        firstname: MutableState<TextFieldValue>,
        lastname: MutableState<TextFieldValue>,
        email: MutableState<TextFieldValue>,
        alternateemail: MutableState<TextFieldValue>,
        mobile: MutableState<TextFieldValue>,
        workphone: MutableState<TextFieldValue>
    ) {
        // imePadding on the outer column shrinks the whole form when the keyboard opens. Together
        // with the weighted inner column, this keeps the button just above the keyboard rather
        // than behind it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // weight(1f) gives this scrolling column only the height left after the button below.
            // That keeps the Add Customer button pinned at the bottom instead of scrolling away
            // with the fields. verticalScroll is needed because six inputs plus the address box
            // can be taller than the space left once the keyboard is open.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
            ) {
                // First and last name share one row, each taking weight(1f), so each gets half the
                // width. The paddings are start 10 / end 5 and start 5 / end 10. That leaves 10sdp
                // at both outer edges and 5+5 = 10sdp between the two fields, which lines them up
                // with the full-width fields below that use 10sdp on each side.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each keystroke is written straight into the caller's MutableState, so the
                    // caller always holds the current text. Nothing here trims, checks or rejects
                    // input. A missing MPTheme.regularFont leaves fontFamily null, so the text
                    // falls back to the default font instead of failing. The font size reuses the
                    // numeric value of the scaled dimension as sp.
                    OutlinedTextField(
                        value = firstname.value,
                        onValueChange = { name ->
                            firstname.value = name
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                            ),
                        textStyle =
                            TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            ),
                        label = {
                            Text(
                                text = stringResource(R.string.title_first_name),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    },
                                color = Color.Black
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,

                            ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                    )
                    // Mirrors the first-name field. The start and end paddings are swapped so the
                    // two halves meet in the middle with an even gap.
                    OutlinedTextField(
                        value = lastname.value,
                        onValueChange = { name ->
                            lastname.value = name
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._5sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                            ),
                        textStyle =
                            TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            ),
                        label = {
                            Text(
                                text = stringResource(R.string.title_last_name),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily =
                                    MPTheme.regularFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    },
                                color = Color.Black
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,

                            ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                    )
                }

                // KeyboardType.Email only chooses which soft keyboard is shown. It does not
                // validate the address or block other characters, including pasted text.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { name ->
                        email.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.email_address),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // The numeric keyboard is only a hint, so pasted text can still contain
                // non-digits. The fields are displayed in the order email, mobile, alternate
                // email, work phone, which differs from the order of the parameters.
                OutlinedTextField(
                    value = mobile.value,
                    onValueChange = { name ->
                        mobile.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.title_mobile_number),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // Same rules as the primary email field. An empty value is accepted here like any
                // other.
                OutlinedTextField(
                    value = alternateemail.value,
                    onValueChange = { name ->
                        alternateemail.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.alternate_email_address),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // Like the mobile field, the number keyboard does not restrict what ends up in
                // workphone.
                OutlinedTextField(
                    value = workphone.value,
                    onValueChange = { name ->
                        workphone.value = name
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        ),
                    label = {
                        Text(
                            text = stringResource(R.string.title_work_mobile_number),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily =
                                MPTheme.regularFont?.let { fon1 ->
                                    FontFamily(fon1)
                                },
                            color = Color.Black
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,

                        ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                        focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                        unfocusedLabelColor = Color(MPTheme.blackColor2)
                    )
                )

                // The address is not typed here. Tapping this box only calls
                // modalBottomSheetState(true), so the value in `address` has to be set by whoever
                // handles that callback. Modifier order matters. The first padding is an outer
                // margin, background and border draw the rounded box inside it, and the second
                // padding is the box's inner spacing. Because clickable comes after that inner
                // padding, only the area inside it responds to taps, not the 10–15sdp band along
                // the border.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        )
                        .background(
                            color = Color(MPTheme.inputBoxBackgroundColor),

                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .border(
                            dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                            Color(MPTheme.inputBoxBordersColor),
                            RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            bottom = dimensionResource(com.intuit.sdp.R.dimen._15sdp)
                        )
                    .clickable (onClick = { modalBottomSheetState(true)}),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The location icon is a text glyph drawn with MPTheme.fontIcon. If that font
                    // is null, the default font renders the raw string from R.string.icon_location
                    // instead of the icon.
                    Text(
                        text = stringResource(id = R.string.icon_location),
                        color = Color(MPTheme.inputBoxBordersColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily =
                            MPTheme.fontIcon?.let { fon1 ->
                                FontFamily(fon1)
                            },
                    )
                    Column(
                        modifier = Modifier
                            .padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This heading is a literal string, unlike the other labels, which come
                        // from string resources.
                        Text(
                            text = "Address", modifier = Modifier
                                .fillMaxWidth(),
                            color = Color(MPTheme.inputBoxBordersColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                            fontFamily =
                                MPTheme.semiBoldFont?.let { fon1 ->
                                    FontFamily(fon1)
                                }
                        )

                        // The chosen address is shown only when its text is non-empty. With an
                        // empty value, the box shows just the icon and the heading.
                        if (address.value.text.length > 0) {
                            Text(
                                text = address.value.text, modifier = Modifier
                                    .fillMaxWidth(),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily =
                                    MPTheme.mediumFont?.let { fon1 ->
                                        FontFamily(fon1)
                                    }
                            )
                        }
                    }
                }
            }

            // The button sits outside the scrolling column, so it is always visible. Outer
            // padding, then background, then vertical padding gives a 10sdp margin around a filled
            // bar with 15sdp above and below the centered text. The click passes the MutableState
            // holders themselves rather than their current strings, so addCustomerClick reads
            // whatever the fields contain at the moment of the tap. The tap offset given to
            // onClick is ignored, so any tap on the text counts.
            ClickableText(text = AnnotatedString("Add Customer"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .background(
                        color = Color(MPTheme.primaryColor),
                        shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                    )
                    .padding(
                        vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp),
                    ),
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                    fontFamily =
                        MPTheme.semiBoldFont?.let { fon1 ->
                            FontFamily(fon1)
                        },
                    textAlign = TextAlign.Center

                ),
                onClick = {
                    addCustomerClick(
                        firstname,
                        lastname,
                        email,
                        alternateemail,
                        mobile,
                        workphone,
                        listener
                    )
                })
        }
    }
}
