/*
 * Draws the header shown above the invoice cart items: a bordered box naming the current customer,
 * a circular icon button that opens customer selection, and an "Items" section title. The customer
 * name is read from the shared MPAddOrderManager each time this composes, and the button's shade
 * depends on the owning fragment's fromCustomer flag. All spacing and font sizes come from the
 * scaled sdp and ssp dimension resources.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.helpers.getTextWithAsterik
import com.torsabex.charge.helpers.lighterColor
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.utils.MPTheme

/**
 * Implements the composable item-content function type, so an instance can be passed directly as
 * lazy list item content; invoke receives the receiver as scope.
 */
class InvoiceCartItemsHeader(private val fragment: MPInvoiceAddEditFragment) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Each ssp dimension is read as a Dp, and its bare number is reused as an sp font size for
        // the texts below.
        val defaultFontSsp = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp
        val mediumPlusFontSsp = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp
        val largeFontSsp = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp
        val extraLargeFontSsp = dimensionResource(com.intuit.ssp.R.dimen._19ssp).value.sp

        // Border is half of 1sdp wide
        val borderSize = dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2
        // This radius shapes only the border; the background below takes its corner radius from
        // the _3sdp resource directly, so the two corners line up only when getSdp(3) gives that
        // same size.
        val borderRadius = getSdp(3)
        val leadingSpace = getSdp(10)
        val verticalSpace = getSdp(10)

        // fileSize is the fixed diameter of the circular add-customer button, and fileShadow is
        // the elevation of its shadow.
        val fileSize = dimensionResource(com.intuit.sdp.R.dimen._35sdp)
        val fileShadow = dimensionResource(com.intuit.sdp.R.dimen._5sdp)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The customer box takes all the width left over through weight(1f), so the fixed-size
            // button always sits at the row's end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = leadingSpace, vertical = verticalSpace),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Modifier order matters here: the background and border are drawn at full size
                // first, and the padding then insets the two texts inside the border. The border
                // is extra-light gray in the Payroc flavor and primary2 in the others.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            color = Color(MPTheme.whiteColor),
                            shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._3sdp))
                        )
                        .border(
                            width = borderSize,
                            color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.extraLightGrayColor else MPTheme.primary2Color),
                            shape = RoundedCornerShape(borderRadius)
                        )
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both texts here fall back to the default font family when MPTheme.mediumFont
                    // is null.
                    Text(
                        text = getTextWithAsterik("TO:"),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = mediumPlusFontSsp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    )
                    // With a customer set, the formatted first and last names are joined by a
                    // space, and a missing part becomes empty; a customer with no first name but a
                    // last name of "smith" therefore shows " " followed by the formatted surname.
                    // With no customer, the literal "TO" is shown.
                    Text(
                        text = if (MPAddOrderManager.currentCustomer != null) "${
                            MPAddOrderManager.currentCustomer?.firstName?.formatName() ?: ""
                        } ${
                            MPAddOrderManager.currentCustomer?.lastName?.formatName() ?: ""
                        }" else "TO",
                        modifier = Modifier.padding(top = dimensionResource(com.intuit.sdp.R.dimen._3sdp)),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = defaultFontSsp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    )
                }

                // The glyph comes from a string resource drawn in the icon font. The shadow is
                // applied before the circular background so both share the circle shape, and
                // wrapContentHeight centers the glyph vertically in the fixed size. When
                // fragment.fromCustomer is set, only the background changes, to a 0.4 lighter
                // highlight; the click handler is attached in both cases.
                ClickableText(
                    text = AnnotatedString(stringResource(com.torsabex.charge.R.string.icon_add_customer)),
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        )
                        .size(fileSize)
                        .shadow(
                            elevation = fileShadow,
                            shape = CircleShape,
                        )
                        .background(
                            if (fragment.fromCustomer)
                                Color(MPTheme.highlightColor.lighterColor(0.4f))
                            else
                                Color(MPTheme.highlightColor),
                            shape = CircleShape
                        )
                        .wrapContentHeight(Alignment.CenterVertically),
                    style = TextStyle(
                        color = Color(MPTheme.whiteColor),
                        fontSize = extraLargeFontSsp,
                        fontFamily = FontFamily(MPTheme.fontIcon),
                        textAlign = TextAlign.Center
                    ),
                    onClick = InvoiceSelectCustomerHandler(fragment)
                )
            }

            // A plain section title below the customer row; with no semi-bold font available it
            // uses the default family.
            Text(
                text = "Items",
                modifier = Modifier
                    .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                color = Color(MPTheme.selfOrderingAlternate),
                fontSize = largeFontSsp,
                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
            )
        }
    }
}
