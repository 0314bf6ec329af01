/*
 * Builds a forgot-password form as a single lazy list item: a logo, a heading, an explanatory
 * note, an email field, an optional username field and a continue button, all on a white column.
 * Because the class is itself a function of LazyListScope, an instance can be handed straight to a
 * lazy list as its content. The three MutableState holders are shared with whoever creates the
 * instance. The text fields write into email and username through updater objects, the
 * usernameRequired flag decides during composition whether the second field appears, and the
 * continue button's handler receives all three holders plus the listener.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.LoginListener
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.utils.MPTheme

/**
 * Holds state holders rather than plain values, so reads of .value inside the item composable
 * subscribe it to recomposition. Changing usernameRequired from outside adds or removes the
 * username field without rebuilding this object. loginListener may be null and is only forwarded
 * to the submit handler here.
 */
internal class ForgotPassButtonLazyListContent (
    val email: MutableState<String>,
    val usernameRequired: MutableState<Boolean>,
    val username: MutableState<String>,
    val loginListener: LoginListener?
):((LazyListScope) -> Unit){

    /**
     * Adds exactly one item to the receiving scope, so the whole form scrolls as one block rather
     * than field by field; calling invoke twice on the same scope would add the form twice.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
            )
            {

                // The logo gets 40sdp of side and top padding but no bottom padding, so the
                // heading's own 20sdp top padding alone sets the gap below it.
                Image(
                        painter = painterResource(R.drawable.logo_dark),
                        contentDescription = "Logo",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = SdpR.dimen._40sdp),
                                top = dimensionResource(id = SdpR.dimen._40sdp),
                                end = dimensionResource(id = SdpR.dimen._40sdp),
                                bottom = 0.dp,
                            )
                    )

                    // Font sizes are read as dimension resources and turned into sp by taking the
                    // raw number: a resource resolving to 18 dp yields 18 sp. Fonts come from
                    // MPTheme and may be null, in which case fontFamily stays null and the style's
                    // font family is used.
                    Text(
                        text = localizedString(R.string.pass_assistance),
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = SdpR.dimen._20sdp),
                                top = dimensionResource(id = SdpR.dimen._20sdp),
                                end = dimensionResource(id = SdpR.dimen._20sdp),
                            ),
                        fontSize = dimensionResource(id = SspR.dimen._17ssp).value.sp
                    )

                    Text(
                        text = localizedString(R.string.forgot_password_note),
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                dimensionResource(id = SdpR.dimen._20sdp)
                            ),
                        fontSize = dimensionResource(id = SspR.dimen._11ssp).value.sp,
                        letterSpacing = with(LocalDensity.current) { dimensionResource(id = SspR.dimen._1ssp).value.sp },
                        lineHeight = dimensionResource(id = SspR.dimen._15ssp).value.sp
                    )

                    OutlinedTextField(
                        value = email.value ?: "",
                        onValueChange = remember(email) { ForgotPassEmailUpdater(email) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = SdpR.dimen._20sdp),
                                end = dimensionResource(id = SdpR.dimen._20sdp)
                            ),
                        textStyle = TextStyle(
                            color = Color.Black,
                            fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                        ),
                        label = {
                            Text(
                                text = localizedString(R.string.enter_email),
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email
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

                    // The flag is read during composition, so toggling it recomposes the item and
                    // shows or hides the username field; while the field is hidden, the username
                    // holder keeps whatever value it last had.
                    if(usernameRequired.value) {
                        OutlinedTextField(
                            value = username.value,
                            onValueChange = remember(username) { ForgotPassUsernameUpdater(username) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(id = SdpR.dimen._20sdp),
                                    end = dimensionResource(id = SdpR.dimen._20sdp)
                                ),
                            textStyle = TextStyle(
                                color = Color.Black,
                                fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            ),
                            label = {
                                Text(
                                    text = localizedString(R.string.enter_username),
                                )
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email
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


                    // The modifier order gives the button its shape. The first 20sdp padding sits
                    // outside the colored area as a white margin, and the rounded primary-colored
                    // background is drawn inside that margin. The later 15sdp vertical padding
                    // sits inside the color, making the button taller than its text. Reordering
                    // these calls would move the color onto the margin or shrink the button.
                    val continueModifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(all = dimensionResource(id = SdpR.dimen._20sdp))
                        .background(
                            Color(MPTheme.primaryColor),
                            shape = RoundedCornerShape(dimensionResource(id = SdpR.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(id = SdpR.dimen._15sdp),
                        )

                    // The handler is built from the state holders themselves, not their current
                    // values, and is created anew on each recomposition because it is not
                    // remembered.
                    ClickableText(
                        text = AnnotatedString(localizedString(R.string.continue_txt)),
                        modifier = continueModifier,
                        style = TextStyle(
                            color = Color(MPTheme.whiteColor),
                            fontSize = dimensionResource(id = SspR.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),
                        onClick = ForgotPassSubmitHandler(loginListener, email, username, usernameRequired)
                    )

            }
        }
    }
}
