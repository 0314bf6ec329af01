package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.model.cbmodels.CBCustomer
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

/**
 * Holds composables in the companion object, so callers use MPCommonComposeUI2.CartItems without
 * an instance.
 */
class MPCommonComposeUI2 {
    companion object {

        // Lays out the customer summary (or the add-customer icon), then the cart list
        // or the empty-cart placeholder.
        @Composable
        fun CartItems(
            modalBottomSheetState: (Boolean) -> Unit,
            orderNote: MutableState<String>,
            customer: MutableState<CBCustomer>,
            cartListData: SnapshotStateList<MPCartCourseDM>,
            onItemClick: OnItemClickListener,
            isCustomerProfile: MutableState<Boolean>,
            isChargeButton: MutableState<Boolean>
        ) {
            // fillMaxSize bounds the height, so the empty-cart placeholder below can take the
            // remaining space with weight.
            Column(modifier = Modifier.fillMaxSize()) {
                // A set customer shows initials, full name and phone. Otherwise the add-customer
                // icon is shown in the same padded row layout.
                if (customer.value != null) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                val custName =
                                    customer.value?.firstName?.formatName() + " " + customer.value?.lastName?.formatName()
                                // Background is applied before padding so the circle fills the
                                // whole 39sdp box. wrapContentHeight then centres the initials
                                // vertically, since textAlign only centres them horizontally.
                                Text(
                                    text = custName.toNameInitials(),
                                    modifier = Modifier
                                        .size(dimensionResource(com.intuit.sdp.R.dimen._39sdp))
                                        .background(Color(MPTheme.primary2Color), CircleShape)
                                        .padding(dimensionResource(com.intuit.sdp.R.dimen._4sdp))
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .clickable { },
                                    textAlign = TextAlign.Center,
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._17ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                )
                                // weight(1f) makes the name take all width not used by the badge
                                // and phone, so the phone number sits at the end of the row.
                                Text(
                                    text = customer.value?.firstName?.formatName() + " " + customer.value?.lastName?.formatName(),
                                    modifier = Modifier
                                        .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                                        .weight(1f),
                                    color = Color(MPTheme.blackColor2),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._12ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                                )
                                // A missing phone number shows as empty text rather than breaking
                                // the row.
                                Text(
                                    text = customer.value?.mobilePhone ?: "",
                                    color = Color(MPTheme.blackColor2),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._11ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                                )
                            }


                        }

                        // A 1sdp light-grey divider separates the customer header from the cart
                        // content. It is drawn in both header branches.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                                .background(
                                    Color.LightGray
                                )
                        )
                    }
                } else {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The glyph comes from a string resource and only shows as an icon
                                // when MPTheme.fontIcon is set. Otherwise it renders in the
                                // default font.
                                val icon = stringResource(R.string.icon_add_customer)

                                // Same circle badge as the initials, at 34sdp instead of 39sdp.
                                // The text is an icon string drawn with the theme's icon font.
                                Text(
                                    text = icon,
                                    modifier = Modifier
                                        .size(dimensionResource(com.intuit.sdp.R.dimen._34sdp))
                                        .background(Color(MPTheme.primary2Color), CircleShape)
                                        .padding(dimensionResource(com.intuit.sdp.R.dimen._4sdp))
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .clickable { },
                                    textAlign = TextAlign.Center,
                                    color = Color(MPTheme.whiteColor),
                                    fontSize = dimensionResource(
                                        com.intuit.ssp.R.dimen._17ssp
                                    ).value.sp,
                                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                                )

                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                                .background(
                                    Color.LightGray
                                )
                        )
                    }
                }
                // The LazyColumn is composed only when the cart has items. cartListContent is
                // called here, and its result becomes the LazyColumn content with the callbacks
                // and states passed through.
                if (cartListData.isNotEmpty()) {
                    LazyColumn(
                        content = cartListContent(
                            cartListData,
                            onItemClick,
                            isCustomerProfile,
                            isChargeButton,
                            modalBottomSheetState,
                            orderNote
                        ), modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // weight(1f) gives the placeholder all the height left under the header, which
                    // lets verticalArrangement.Center centre the image and text in the empty area.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,

                        horizontalAlignment = Alignment.CenterHorizontally
                    )

                    {
                        Image(
                            painterResource(R.drawable.emptycart),
                            contentDescription = "EmptyCart",
                            modifier = Modifier.size(dimensionResource(com.intuit.sdp.R.dimen._100sdp))
                        )
                        Text(
                            text = "Add Item to Cart",
                            modifier = Modifier.padding(top = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                            fontSize = dimensionResource(
                                com.intuit.ssp.R.dimen._12ssp
                            ).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                    }
                }
            }
        }


    }
}
