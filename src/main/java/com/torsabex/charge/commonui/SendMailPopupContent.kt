/*
 * Builds, with Jetpack Compose, the body of a popup that asks for either a phone number or an
 * e-mail address to send a receipt to. The caller supplies a flag that picks SMS or e-mail mode,
 * an order used to look up a saved customer for the prefill, a visibility state that the popup
 * clears when it closes, and a callback that receives the entered text. Content reads the mode
 * flag and seeds the field from the customer record on first composition. In SMS mode it lets
 * through only edits that parse as numbers, and on Send it closes the popup before handing over
 * the text. Borders and button styles switch on a flavor check and on theme values.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.utils.MPTheme

/**
 * Every check compares isBySms?.value with true, so a null flag behaves the same as false and
 * gives e-mail mode. The caller owns mutableState; both buttons set it to false and never back to
 * true.
 */
class SendMailPopupContent(private val isBySms: MutableState<Boolean>?, private var order: CBOrder?, private val mutableState: MutableState<Boolean>, private val onSendButtonClick: (email : String) -> Unit) {
    /**
     * Reading isBySms.value here ties this composition to it, so switching mode recomposes the
     * title, label, keyboard type and button text, but not the typed text held by remember.
     */
    @Composable
    fun Content() {
        // Background comes before padding, so the 5sdp padding lies inside the rounded white card
        // rather than around it.
        val modifier1 = Modifier.fillMaxWidth()
            .background(color = Color(MPTheme.whiteColor), shape = RoundedCornerShape(
                dimensionResource(com.intuit.sdp.R.dimen._5sdp)
            )
            )
            .padding(dimensionResource(com.intuit.sdp.R.dimen._5sdp))
        // End alignment pushes the button row to the right edge; the title overrides it with
        // align(Alignment.Start).
        Column(
            modifier = modifier1,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End) {
            Text(
                text = if (isBySms?.value == true) "SMS Receipt" else "Email Receipt",
                modifier = Modifier.padding(
                    dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                ).align(Alignment.Start),
                color = Color(MPTheme.blackColor2),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                fontFamily = if (MPTheme.boldFont != null) FontFamily(MPTheme.boldFont!!) else null
            )
            // Prefill with the saved customer's phone number or e-mail address
            var emailID: String = ""
            // The customer lookup runs on every recomposition, but only its first result matters,
            // because remember below keeps the first TextFieldValue.
            if (order != null) {
                val savedCustomer = CouchbaseDBHelper.getCustomerIfSaved(order!!.customerID ?: "")
                if (savedCustomer != null)
                     // SMS mode takes the mobile phone and e-mail mode takes email1; with no saved
                     // customer the field starts with emailID's initial value.
                     emailID = if (isBySms?.value == true) savedCustomer.mobilePhone else savedCustomer.email1
            }
            // TextRange(emailID.length) puts the cursor after the prefill, for example after 10
            // characters for a 10-digit number, so typing appends to it. remember has no key, so a
            // later change of order or mode does not reset the field.
            var email by remember { mutableStateOf(TextFieldValue(emailID,TextRange(emailID.length))) }
            val textStyle = TextStyle(
                color = Color(MPTheme.blackColor2),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                fontFamily = if (MPTheme.regularFont != null) FontFamily(MPTheme.regularFont!!) else null,
                textAlign = TextAlign.Start)
            val modifier2 = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(
                        com.intuit.sdp.R.dimen._10sdp
                    ), end = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                    bottom = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                )
            // The lambda's result is assigned to email, and that assignment drives the field.
            // Returning the old email rejects the keystroke, and the field redraws with the old
            // text and cursor.
            OutlinedTextField(value = email,
                modifier = modifier2,
                readOnly = false,
                onValueChange = {
                    // SMS input accepts digits only
                    email =  if (isBySms?.value == true){
                            // Empty text is accepted before parsing because toLong throws on "".
                            // Without this the last digit could not be deleted.
                            if(it.text.isEmpty())  it
                        else {
                            try {
                                // An edit is kept only if the whole text parses as a Long.
                                // Otherwise the previous value stays, including any value above
                                // 9223372036854775807. toLong accepts a leading sign, so "-5" passes.
                                when (it.text.toLong() is Long){
                                    // The parsed number is thrown away and the raw TextFieldValue
                                    // is kept, so leading zeros such as "007" stay in the field.
                                    true ->  it
                                    false ->  email
                                    else ->  email
                                }
                            }
                            catch (ex: Exception){
                                // toLong throws NumberFormatException for text such as "12a",
                                // "1.5" or a pasted "12 34". The field then stays at its previous
                                // value, for example "12".
                                email
                            }
                        }
                    } else{
                        // In e-mail mode every edit is taken as it is, with no format check here
                        // or before Send.
                        it
                    }
                },
                textStyle = textStyle,
                label = { Text(if (isBySms?.value == true) "SMS Receipt" else "Email Receipt") },
                keyboardOptions = if (isBySms?.value == true)
                    KeyboardOptions(keyboardType = KeyboardType.Number)
                else KeyboardOptions(keyboardType = KeyboardType.Email),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedLabelColor = Color(MPTheme.inputBoxBordersColor),
                    unfocusedLabelColor = Color(if (MPUtility.isPayrocFlavor()) MPTheme.inputBoxBordersColor else MPTheme.blackColor2),
                    focusedIndicatorColor = Color(
                        MPTheme.inputBoxBordersColor
                    ),
                    unfocusedIndicatorColor = if (MPUtility.isPayrocFlavor()) Color(MPTheme.inputBoxBordersColor) else Color(MPTheme.blackColor2)
                )
            )

            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // In the payroc flavor, the outer padding acts as a margin, then the white rounded
                // fill and a 1sdp primary-colour border are drawn, and the inner padding sits
                // inside that outline. In other flavors Cancel is plain padded text.
                val cancelModifier = if (MPUtility.isPayrocFlavor())
                                            Modifier
                                                .padding(horizontal = MPCommonComposeUI.get5Padding(),
                                                         vertical = MPCommonComposeUI.get10Padding())
                                                .background(color = Color(MPTheme.whiteColor),
                                                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._5sdp)))
                                                .border(dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                                    Color(MPTheme.primaryColor),
                                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._5sdp)))
                                                .padding(MPCommonComposeUI.get10Padding())
                                    else
                                            Modifier
                                                .padding(MPCommonComposeUI.get10Padding())

                // This uses the same layering as Cancel, but with a primary-colour fill and no
                // border, and its text colour below is white in that flavor.
                val sendModifier = if (MPUtility.isPayrocFlavor())
                                            Modifier
                                                .padding(horizontal = MPCommonComposeUI.get5Padding(),
                                                         vertical = MPCommonComposeUI.get10Padding())
                                                .background(color = Color(MPTheme.primaryColor),
                                                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._5sdp)))
                                                .padding(MPCommonComposeUI.get10Padding())
                                    else
                                            Modifier
                                                .padding(MPCommonComposeUI.get10Padding())

                // Cancel only hides the popup and never calls onSendButtonClick, so the typed text
                // goes nowhere.
                ClickableText(
                    text = AnnotatedString("Cancel"),
                    onClick = {
                              mutableState.value = false
                              },
                    modifier = cancelModifier,
                    style = TextStyle(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.primaryColor else MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                        fontFamily = if (MPTheme.mediumFont != null)  FontFamily(MPTheme.mediumFont!!) else null,
                        textAlign = TextAlign.Center
                    )
                )

                // The popup state is cleared before the callback runs. The callback receives
                // email.text as it stands, which may be empty, the prefill, or the user's edit.
                ClickableText(
                    text = AnnotatedString(if (isBySms?.value == true) "Send SMS" else "Send Email"),
                    onClick = {
                        mutableState.value = false
                        onSendButtonClick(email.text)
                    },
                    modifier = sendModifier,
                    style = TextStyle(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.primaryColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                        fontFamily = if (MPTheme.mediumFont != null)  FontFamily(MPTheme.mediumFont!!) else null,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}
