package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Text
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CustomerListener
import com.torsabex.charge.utils.MPTheme.Companion.blackColor2
import com.torsabex.charge.utils.MPTheme.Companion.fontIcon
import com.torsabex.charge.utils.MPTheme.Companion.inputBoxBordersColor
import com.torsabex.charge.utils.MPTheme.Companion.mediumFont
import com.torsabex.charge.utils.MPTheme.Companion.primary2Color
import com.torsabex.charge.utils.MPTheme.Companion.primaryColor
import com.torsabex.charge.utils.MPTheme.Companion.selfOrderingAlternate
import com.torsabex.charge.utils.MPTheme.Companion.semiBoldFont
import com.torsabex.charge.utils.MPTheme.Companion.whiteColor

// Companion composable that lays out the customer form fields, the address
// picker row and the update button.
class MPCommonComposeUI2 {

    companion object {
        /**
         * Lays out the editable customer fields. The caller owns every MutableState and reads the
         * result from them. This function only writes each edit back into its state, opens the
         * address sheet through modalBottomSheetState(true), and hands all holders to
         * updateCustomerClick on submit.
         */
        @Composable
        fun UpdateNewCustomer(
            modalBottomSheetState: (Boolean) -> Unit,
            address:MutableState<TextFieldValue>,
            listener: CustomerListener,
            firstname:MutableState<TextFieldValue>,
            lastname:MutableState<TextFieldValue>,
            email:MutableState<TextFieldValue>,
            alternateemail:MutableState<TextFieldValue>,
            mobile:MutableState<TextFieldValue>,
            workphone:MutableState<TextFieldValue>
        ) {

            // imePadding on the outer column shrinks it when the soft keyboard opens. Because the
            // form column below takes the leftover height through weight(1f), the Update Customer
            // button stays pinned at the bottom, above the keyboard, while the fields scroll.
            Column(modifier = Modifier
                .background(Color(whiteColor))
                .fillMaxSize()
                .imePadding()) {
                // The form scrolls inside the weighted slot. The button is a sibling outside this
                // column, so it is never scrolled away. Moving it inside would let it scroll
                // off-screen on long forms.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), 0.dp)) {
                    // Both name fields carry weight(1f), so they split the row width equally.
                    // Their 10sdp outer and 5sdp inner paddings give a 10sdp gap between them,
                    // matching the 10sdp side margins.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // First and last name are rewritten through capitalizeLetters on every
                        // keystroke. copy keeps the selection and composition of the incoming edit
                        // and replaces only the text.
                        OutlinedTextField(modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                            value = firstname.value,
                            singleLine = true,
                            onValueChange = {
                                firstname.value = it.copy(text = capitalizeLetters(it.text))
                                            },
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    // When mediumFont is null the family is null, so the text
                                    // falls back to the default font. The same pattern repeats for
                                    // every field below.
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            ),
                            label = { Text(text = "First Name") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text),
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color(inputBoxBordersColor),
                                unfocusedIndicatorColor = Color(blackColor2),
                                focusedLabelColor = Color(inputBoxBordersColor),
                                unfocusedLabelColor = Color(blackColor2)
                            ))
                        // Mirrors the first-name field with start and end padding swapped, so the
                        // pair stays symmetric.
                        OutlinedTextField(modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                            value = lastname.value,
                            singleLine = true,
                            onValueChange ={
                                lastname.value = it.copy(text = capitalizeLetters(it.text))
                            },
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            ),
                            label = { Text(text = "Last Name") },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text),
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.Transparent,
                                focusedIndicatorColor = Color(inputBoxBordersColor),
                                unfocusedIndicatorColor = Color(blackColor2),
                                focusedLabelColor = Color(inputBoxBordersColor),
                                unfocusedLabelColor = Color(blackColor2)
                            ))
                    }
                    // Email keeps the typed value as is, with no capitalization, unlike the name
                    // fields.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = email.value,
                        singleLine = true,
                        onValueChange ={
                            email.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Email") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // KeyboardType.Number only picks the soft-keyboard layout. Pasted text or a
                    // hardware keyboard can still put other characters into mobile.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = mobile.value,
                        singleLine = true,
                        onValueChange ={
                            mobile.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Mobile") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Alternate email is stored exactly as typed, like the primary email.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = alternateemail.value,
                        singleLine = true,
                        onValueChange ={
                            alternateemail.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Alternate Email") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Work phone has the same keyboard-only restriction as mobile.
                    OutlinedTextField(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        value = workphone.value,
                        singleLine = true,
                        onValueChange ={
                            workphone.value = it
                        },
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = if (mediumFont!=null){
                                FontFamily(mediumFont!!)
                            } else {
                                null
                            }
                        ),
                        label = { Text(text = "Work Phone") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(blackColor2),
                            focusedLabelColor = Color(inputBoxBordersColor),
                            unfocusedLabelColor = Color(blackColor2)
                        ))
                    // Modifier order sets the look. The first padding acts as an outer margin.
                    // Background and border are then drawn around the remaining box, and the
                    // second padding spaces the content inside the border. clickable comes last,
                    // so it applies to the area left after both paddings.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp),
                            bottom = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)
                        )
                        .background(
                            Color(whiteColor),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                        )
                        .border(
                            dimensionResource(id = com.intuit.sdp.R.dimen._1sdp),
                            Color(primary2Color),
                            RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                        )
                        .padding(
                            start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            top = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp),
                            bottom = dimensionResource(id = com.intuit.sdp.R.dimen._15sdp)
                        )
                        .clickable {
                            // Tapping the address row asks the caller to show the bottom sheet.
                            modalBottomSheetState(true)
                        }) {
                        // The string resource is a glyph from the icon font. It renders as the
                        // location icon only with the fontIcon family.
                        Text(text = stringResource(id = R.string.icon_location),
                            color = Color(primary2Color),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = FontFamily(fontIcon))
                        Column(modifier = Modifier
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                            .fillMaxWidth()) {
                            Text(text = "Address",
                                modifier = Modifier.fillMaxWidth(),
                                color = Color(primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = if (mediumFont!=null){
                                    FontFamily(mediumFont!!)
                                } else {
                                    null
                                }
                            )
                            // The address text is shown only when non-empty. With an empty address
                            // the row shows just the icon and the "Address" heading.
                            if (address.value.text.length>0){
                                Text(text = address.value.text,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = Color(selfOrderingAlternate),
                                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                                    fontFamily = if (mediumFont!=null){
                                        FontFamily(mediumFont!!)
                                    } else {
                                        null
                                    }
                                )
                            }
                        }
                    }
                }
                // The submit control sits outside the scrolling column. The first padding is the
                // margin around the filled background, and the second sets the button height to
                // 12sdp above and below the text.
                ClickableText(modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp))
                    .background(
                        Color(primaryColor),
                        RoundedCornerShape(dimensionResource(id = com.intuit.sdp.R.dimen._3sdp))
                    )
                    .padding(top = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp),
                        bottom = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp)),
                    text = AnnotatedString("Update Customer"),
                    style = TextStyle(
                        color = Color(whiteColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = if (semiBoldFont!=null){
                            FontFamily(semiBoldFont!!)
                        } else {
                            null
                        },
                        textAlign = TextAlign.Center)
                ) {
                    // The MutableState holders are passed rather than their values, so
                    // updateCustomerClick sees the text as it is at the moment of the tap. The
                    // character offset that ClickableText supplies is ignored, so a tap anywhere
                    // on the text submits.
                    updateCustomerClick(
                        firstname,
                        lastname,
                        email,
                        alternateemail,
                        mobile,
                        workphone,
                        listener
                    )
                }
            }

        }
    }
}
