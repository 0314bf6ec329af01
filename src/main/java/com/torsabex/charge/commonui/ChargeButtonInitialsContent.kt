/*
 * Draws the current customer's initials as centred white text on a filled circle, and draws
 * nothing while no customer is set.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.utils.MPTheme

/**
 * Holds the customer as Compose state, so each change to it recomposes this content.
 */
internal class ChargeButtonInitialsContent(private val customer: MutableState<CBCustomer?>) : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // With a null customer nothing is emitted, so the caller's slot stays empty.
            if (customer.value != null) {
                // Each name part is formatted and the two are joined with a space before initials
                // are taken; by Kotlin string templates a null first or last name becomes the
                // literal text "null" in that string. The modifier chain fills the slot, paints
                // the circle, insets the text by the padding and centres it vertically. The font
                // size converts the scaled dimension to sp, a null semi-bold font leaves the
                // default family, and the empty click handler means taps do nothing.
                ClickableText(
                    text = AnnotatedString(("${customer.value?.firstName?.formatName()} ${customer.value?.lastName?.formatName()}").toNameInitials()),
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(MPTheme.primary2Color), shape = CircleShape)
                        .padding(dimensionResource(id = com.intuit.sdp.R.dimen._6sdp))
                        .wrapContentHeight(Alignment.CenterVertically),
                    style = TextStyle(
                        color = Color(MPTheme.whiteColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    ),
                    onClick = { }
                )
            }
        }
    }
