/*
 * Builds a composable badge showing the initials of an order's customer name as white centred text
 * on a blue circle. The lambda is created once per instance and reads the order each time it
 * composes; with a null or empty customer ID it emits nothing. When the theme has no semi-bold
 * typeface, the font family is null and the default font is used.
 */
package com.torsabex.charge.commonui

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.utils.MPTheme

class PayFromInvoiceInitialsContent(
    private val order: CBOrder
) {
    // Circular badge with the customer's initials, shown only when the order has a customer
    val content: @Composable () -> Unit = {
        val customerID: CharSequence? = order.customerID
        if (!customerID.isNullOrEmpty()) {
            // Order matters: the circle is drawn first, then padding shrinks the text area inside
            // it, then the text is centred vertically within what remains.
            val modifier = Modifier
                .fillMaxSize()
                .background(Color(MPTheme.blueColor), CircleShape)
                .padding(dimensionResource(com.intuit.sdp.R.dimen._6sdp))
                .wrapContentHeight(Alignment.CenterVertically)
            // A null customerName is replaced with an empty string before toNameInitials is
            // applied.
            val string = AnnotatedString((order.customerName ?: "").toNameInitials())
            val semiBoldFont: Typeface? = MPTheme.semiBoldFont
            val family: FontFamily? = semiBoldFont?.let { FontFamily(it) }
            ClickableText(
                text = string,
                modifier = modifier,
                style = TextStyle(
                    color = Color(MPTheme.whiteColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = family,
                    textAlign = TextAlign.Center
                ),
                onClick = { }
            )
        }
    }
}
