package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.datamodels.MPCustomerDM
import com.torsabex.charge.utils.MPTheme

object MPCommonComposeUI4 {

    // Customer row in search results: initials badge, name, phone number and a divider.
    @Composable
    fun SearchCustomerItem(
        demoData: MPCustomerDM,
        onClick: OnItemClickListener
    ) {
        // The whole row, badge included, triggers the listener.
        val searchCustomerItem1: () -> Unit = {
            onClick.onItemClick()
        }

        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = searchCustomerItem1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Modifier order matters here. The start padding sits outside the 36sdp circle, and
            // the 3sdp padding comes after the background, so it insets the text without shrinking
            // the circle. wrapContentHeight then centres the initials vertically inside it.
            Text(
                demoData.fullName.toNameInitials(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._10sdp)
                )
                    .size(dimensionResource(R.dimen._36sdp))
                    .background(
                        color = androidx.compose.ui.graphics.Color(if (MPUtility.isPayrocFlavor()) {
                            // The badge colour depends on the build flavour: the theme's primary
                            // colour for Payroc, otherwise MPTheme.randomDarkerColor.
                            MPTheme.primaryColor
                        } else MPTheme.randomDarkerColor),
                        shape = CircleShape
                    )
                    .padding(dimensionResource(R.dimen._3sdp))
                    .wrapContentHeight(align = Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                color = androidx.compose.ui.graphics.Color(MPTheme.whiteColor),
                fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                fontFamily = MPTheme.semiBoldFont?.let {
                    // A null semiBoldFont gives a null fontFamily, so the default font is used.
                    FontFamily(it)
                }
            )
            // fillMaxWidth inside the Row only fills the width left after the badge. The divider
            // below therefore starts at the name column, not under the badge, and is half of 1sdp
            // thick.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen._15sdp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) lets the name take all width left over by the phone text, pushing
                    // the number to the row's end.
                    Text(
                        demoData.fullName,
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(R.dimen._10sdp)
                        )
                            .weight(weight = 1f),
                        color = androidx.compose.ui.graphics.Color(MPTheme.blackColor2),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let {
                            FontFamily(it)
                        }
                    )
                    // A null phone number shows as empty text, so the row layout and end padding
                    // stay the same.
                    Text(
                        demoData.phoneNo?:"",
                        modifier = Modifier.padding(
                            end = dimensionResource(R.dimen._10sdp)),
                        color = androidx.compose.ui.graphics.Color(MPTheme.blackColor2),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let {
                            FontFamily(it)
                        }
                    )
                }

                //Divider
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._1sdp) / 2)
                        .background(color = androidx.compose.ui.graphics.Color(MPTheme.lightGrayColor)),
                )
            }
        }
    }
}
