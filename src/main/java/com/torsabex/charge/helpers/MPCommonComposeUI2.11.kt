package com.torsabex.charge.helpers

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.utils.MPTheme

/**
 * The composable sits in a companion object, so callers use MPCommonComposeUI2.CustomerDetailsView
 * without creating an instance.
 */
class MPCommonComposeUI2 {
    companion object {

        // Collapsible sections with customer details, customer info, saved cards and addresses.
        @Composable
        fun CustomerDetailsView(customer: CBCustomer? , cardDetails : SnapshotStateList<CBCardDetail>){

            // Only the details section starts open. The flags are held by remember, so they
            // survive recomposition but reset when this composable leaves composition or the
            // activity is recreated. They are not keyed on customer, so a new customer keeps the
            // current open/closed set.
            var detailsExpanded by remember { mutableStateOf(true) }
            var infoExpanded by remember { mutableStateOf(false) }
            var savedCardsExpanded by remember { mutableStateOf(false) }
            var addressExpanded by remember { mutableStateOf(false) }
            // The whole view scrolls as one column. A child of unbounded height such as a
            // LazyColumn cannot be placed inside it, so long lists here stay plain loops.
            Column(modifier = Modifier
                .background(Color(MPTheme.whiteColor))
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // formatName runs only on a non-null name; a null customer or name leaves null
                // here.
                val customerFirstName = customer?.firstName?.formatName()
                val customerLastName = customer?.lastName?.formatName()
                // One string feeds both the avatar initials and the name line beside it, so
                // changing how it is built changes both.
                val customerName = "$customerFirstName $customerLastName"
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(id = R.dimen._10sdp),
                            vertical = dimensionResource(id = R.dimen._15sdp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The avatar is a Text with a fixed-size circular background. Padding comes
                    // after background, so the circle fills the full size. wrapContentHeight
                    // centres the initials vertically, which Text does not do by itself.
                    Text(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen._37sdp))
                            .background(
                                Color(MPTheme.primary2Color),
                                shape = CircleShape
                            )
                            .padding(dimensionResource(id = R.dimen._3sdp))
                            .wrapContentHeight(Alignment.CenterVertically),
                        text = customerName.toNameInitials(),
                        fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        color = Color(MPTheme.whiteColor),
                        textAlign = TextAlign.Center,

                        )
                    // weight(1f) gives the name column the width left after the avatar.
                    Column(modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        // When semiBoldFont is null, ?.let passes null and Text falls back to the
                        // default family; the other text fonts work the same way.
                        Text(modifier = Modifier
                            .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            text = customerName,
                            fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(MPTheme.blackColor2)
                        )
                        // A missing dateModified is passed on as 0.0 and formatted like any other
                        // value, not replaced by a dash.
                        Text(modifier = Modifier
                            .padding(horizontal = dimensionResource(id = R.dimen._10sdp)),
                            text = "Last Modified: ${MPUtility.getDateTimeByFormat(customer?.dateModified?: 0.0, " MM-dd-yy hh:mm a").toUpper() }",
                            fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            color = Color(MPTheme.grayColor))
                    }
                }
                // Modifier order builds the card. Padding comes first and becomes the outer
                // margin, so the shadow and the rounded white background are drawn inside it.
                // Moving padding after background would put the space inside the card. The other
                // three sections repeat this pattern.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // clickable comes before padding, so the padded area is also part of the touch
                    // target that toggles the section.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { detailsExpanded = !detailsExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // weight(1f) takes the free width so the arrow sits at the trailing edge.
                        // Title and arrow switch to the primary colour while the section is open.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = localizedString(R.string.customer_detail),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (detailsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        // The arrow is a glyph from a string resource, drawn with the icon font;
                        // the top and down glyphs swap with the open state.
                        Text(
                            text = if (detailsExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (detailsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    // The body is composed only while the section is open. Collapsing drops it
                    // from composition at once, with no animation.
                    if (detailsExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Field rows alternate between extraLightGray and white backgrounds,
                            // with 1sdp Spacers as dividers. Keep the alternation when adding or
                            // removing a row.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.first_name),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // Here the "-" placeholder also goes through formatName, unlike
                                // the header name above, which formats only a non-null value.
                                Text(
                                    text = (customer?.firstName ?: "-").formatName(),
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.last_name),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = (customer?.lastName ?: "-").formatName(),
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor))
                            }

                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.email_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // Email addresses and the phone number are shown as stored. Only
                                // null becomes "-"; an empty string shows as a blank line.
                                Text(
                                    text = customer?.email1?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.alternate_email_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = customer?.email2?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.mobile_number),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = customer?.mobilePhone?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }

                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))


                        }
                    }

                }

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { infoExpanded = !infoExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Customer Info",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (infoExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (infoExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (infoExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    if (infoExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = "Joined On",
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // A missing dateCreated is formatted as 0.0. The "-" fallback
                                // applies only if the formatted result itself is null.
                                Text(
                                    text = MPUtility.getDateTimeByFormat(customer?.dateCreated ?: 0.0, " MM-dd-yy hh:mm a").toUpper()?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = "Last Modified",
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                // Same rule as Joined On: a missing dateModified is formatted as
                                // 0.0 rather than shown as "-".
                                Text(
                                    text = MPUtility.getDateTimeByFormat(customer?.dateModified ?: 0.0, " MM-dd-yy hh:mm a").toUpper()?:"-",
                                    fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor))
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                        }
                    }

                }


                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { savedCardsExpanded = !savedCardsExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Saved Cards",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (savedCardsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (savedCardsExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (savedCardsExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }
                    // With an empty card list, toggling the header only flips the arrow and the
                    // title colour; no body is shown.
                    if (savedCardsExpanded && cardDetails.size > 0) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Rows are looped by index so that i picks the stripe colour. Entries
                            // without a token are skipped but still use up an index, so two shown
                            // rows next to each other can get the same background. Reading
                            // cardDetails during composition subscribes this section to the
                            // snapshot list, so adding or removing a card recomposes it.
                            for (i in cardDetails.indices) {
                                val cc = cardDetails[i]
                                // Cards with a null or empty token are never listed.
                                if (cc?.token.isNullOrEmpty())
                                    continue
                                var expiryDate = ""
                                // Expiry is shown only when a year is present, and a missing month
                                // becomes empty. Month "04" with year "27" gives "04/27"; a
                                // missing month gives "/27". With no year the expiry Text is still
                                // composed, but empty.
                                if (!cc?.expiryYear.isNullOrEmpty()) {
                                    expiryDate = "${cc?.expiryMonth ?: ""}/${cc?.expiryYear ?: ""}"
                                }
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Color(if (i % 2 == 0) MPTheme.extraLightGrayColor else MPTheme.whiteColor))
                                        .padding(dimensionResource(id = R.dimen._10sdp)),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // cardType is used first, and type only when cardType is null
                                    // or empty. cardType "Visa" with lastFour "1234" gives "Visa
                                    // 1234". If both types are empty the label is " 1234", with a
                                    // leading space.
                                    var type = cc?.cardType ?: ""
                                    val lastDigits = cc?.lastFour ?: ""
                                    if (type.isEmpty())
                                        type = cc?.type ?: ""

                                    Text(
                                        text = type + " " + lastDigits,
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        color = Color(MPTheme.blackColor2)
                                    )

                                    Text(
                                        text = expiryDate,
                                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        color = Color(MPTheme.grayColor)
                                    )
                                }

                                // A divider follows every listed card, including the last one.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(dimensionResource(id = R.dimen._1sdp))
                                        .background(Color(MPTheme.lightGrayColor))
                                )
                            }

                        }
                    }
                }

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen._10sdp))
                    .shadow(dimensionResource(id = R.dimen._10sdp))
                    .background(
                        Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp))
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { addressExpanded = !addressExpanded }
                            .padding(dimensionResource(id = R.dimen._10sdp)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Address Information",
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            color = Color(if (addressExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                        Text(
                            text = if (addressExpanded) localizedString(R.string.icon_top_arrow_ic) else localizedString(
                                R.string.icon_down_arrow_ic
                            ),
                            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon),
                            color = Color(if (addressExpanded) MPTheme.primaryColor else MPTheme.blackColor2)
                        )
                    }

                    // The address pair is computed on every recomposition, whether the section is
                    // open or not. first is shown as the billing address and second as the
                    // shipping address.
                    val addresses = getCustomerAddresses(customer)
                    if (addressExpanded) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Billing and shipping rows keep the same extraLightGray/white
                            // alternation as the details section.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.extraLightGrayColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.billing_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = addresses.first,
                                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(MPTheme.whiteColor))
                                    .padding(dimensionResource(id = R.dimen._10sdp)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = localizedString(R.string.shipping_address),
                                    fontSize = dimensionResource(id = R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.blackColor2)
                                )
                                Text(
                                    text = addresses.second,
                                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    color = Color(MPTheme.grayColor)
                                )
                            }
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp))
                                .background(Color(MPTheme.lightGrayColor)))

                        }
                    }

                }


            }
        }

    }
}
