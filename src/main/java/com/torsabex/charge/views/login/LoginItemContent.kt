/*
 * Renders a login form inside a lazy list item: a logo, outlined email and password fields, and a
 * "Stay Logged In" switch, all stacked in one full-size column. The caller owns all text,
 * visibility, error and switch state through the MutableState holders passed to the constructor,
 * and this class reads and writes them directly. Typing in a field stores the new text and clears
 * that field's error flag. A true error flag turns its field red and adds a red hint icon. The
 * focus requesters let the fields' icon buttons pull keyboard focus back to a field.
 */
package com.torsabex.charge.views.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.utils.MPTheme
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import kotlin.jvm.internal.Ref

/**
 * The constructor keeps references to the caller's state holders and focus requesters, so writes
 * made here are seen by the caller, and values the caller sets show on the next recomposition.
 */
class LoginItemContent(
    private val modifierLogo: Ref.ObjectRef<Modifier>,
    private val email: MutableState<String>,
    private val emailFocus: FocusRequester,
    private val password: MutableState<String>,
    private val showPassword: MutableState<Boolean>,
    private val passwordFocus: FocusRequester,
    private val emailError: MutableState<Boolean>,
    private val loginModel: MPLoginViewModel,
    private val passwordError: MutableState<Boolean>,
    private val checked: MutableState<Boolean>
) {
    /**
     * Declared as a LazyItemScope extension, so it is called from within a lazy list's item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // imePadding insets the column by the height of the on-screen keyboard, which keeps the
        // fields and switch from sitting under it while typing.
        Column(Modifier.fillMaxSize().imePadding()) {
            // The logo's modifier is read from the holder's element at each composition, so the
            // caller decides its size and placement.
            Image(
                modifier = modifierLogo.element,
                painter = painterResource(id = R.drawable.logo_dark),
                contentDescription = "Logo"
            )
            // This spacer and the one after the form both have weight 1f, so they split the
            // leftover height equally: with 300 dp left over, each takes 150 dp and the form sits
            // midway between the logo and the bottom.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            // Inner column for the form. It fills the width, and its children are centred
            // horizontally unless they set their own alignment.
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = dimensionResource(SdpR.dimen._10sdp), bottom = dimensionResource(SdpR.dimen._10sdp), end = dimensionResource(SdpR.dimen._10sdp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Email field. Font sizes take the dimension resource's numeric value and reuse it
                // as sp, so a dimension of 14 becomes 14.sp. A null regularFont gives a null
                // fontFamily, which leaves the default font in place.
                OutlinedTextField(
                    modifier = Modifier
                        .focusRequester(focusRequester = emailFocus)
                        .fillMaxWidth()
                        .height(height = dimensionResource(SdpR.dimen._50sdp))
                        .padding(start = dimensionResource(SdpR.dimen._10sdp), end = dimensionResource(SdpR.dimen._10sdp)),
                    value = email.value,
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(SspR.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                        ),
                    onValueChange = {
                        email.value = it
                        emailError.value = false
                    },
                    label = { Text("Email", color = Color.Gray) },
                    trailingIcon = {
                        if (emailError.value) {
                            // The warning button exists only while emailError is true, and tapping
                            // it moves focus back into the email field.
                            IconButton(onClick = { emailFocus.requestFocus() }) {
                                Icon(imageVector = Icons.Filled.Warning, contentDescription = null, tint = Color.Red)
                            }
                        }
                    },
                    isError = emailError.value,
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Email
                        ),
                    singleLine = true,
                    colors =
                        TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                )
                // Password field. It mirrors the email field's styling, adds a top gap, and clears
                // passwordError on every edit just as the email field clears its flag.
                OutlinedTextField(
                    modifier = Modifier
                        .focusRequester(focusRequester = passwordFocus)
                        .fillMaxWidth()
                        .height(height = dimensionResource(SdpR.dimen._50sdp))
                        .padding(
                            start = dimensionResource(SdpR.dimen._10sdp),
                            top = dimensionResource(SdpR.dimen._5sdp),
                            end = dimensionResource(SdpR.dimen._10sdp)
                        ),
                    value = password.value ?: "",
                    textStyle =
                        TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(SspR.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                        ),
                    onValueChange = {
                        password.value = it
                        passwordError.value = false
                    },
                    label = { Text("Password", color = Color.Gray) },
                    trailingIcon = {
                        IconButton(onClick = {
                            showPassword.value = !showPassword.value
                            passwordFocus.requestFocus()
                        }) {
                            // The lock icon is always present because it doubles as the show/hide
                            // toggle. Its tint turns red only while passwordError is true.
                            Icon(
                                imageVector = Icons.Filled.Lock,
                                contentDescription = null,
                                tint = if (passwordError.value) Color.Red else Color.Gray
                            )
                        }
                    },
                    isError = passwordError.value,
                    visualTransformation =
                        if (showPassword.value) {
                            // The lock button's click flips showPassword and requests focus for
                            // this field, so the keyboard stays on the password after a toggle.
                            // True shows the text as typed.
                            VisualTransformation.None
                        } else {
                            // False masks each character, which is the state the field starts in
                            // whenever the caller initialises showPassword to false.
                            PasswordVisualTransformation()
                        },
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Password
                        ),
                    singleLine = true,
                    colors =
                        TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedIndicatorColor = Color(MPTheme.blackColor2),
                            focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                            unfocusedLabelColor = Color(MPTheme.blackColor2)
                        )
                )
                // Aligned to the end of the inner column, so the label and switch sit at the right
                // edge rather than centred like the fields.
                Row(modifier = Modifier.padding(top = dimensionResource(SdpR.dimen._10sdp), end = dimensionResource(SdpR.dimen._10sdp)).align(Alignment.End), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Centred vertically within the row so the label lines up with the switch,
                    // whatever the switch's height.
                    Text(
                        modifier = Modifier.padding(end = dimensionResource(SdpR.dimen._10sdp)).align(Alignment.CenterVertically),
                        text = "Stay Logged In",
                        fontSize = dimensionResource(SspR.dimen._11ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    )
                    // The switch is given the checked holder itself rather than a Boolean, so it
                    // works on the same state object the caller owns.
                    MPCommonComposeUI.CustomSwitch(
                        checkedTrackColor = Color(MPTheme.inputBoxBordersColor),
                        switchOn = checked,
                    )
                }
            }
            // Matching weighted spacer that balances the one above the form.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        }
    }
}
