/*
 * Draws one item row as a composable function object: a full-width column with a padded row that
 * shows the item name and its formatted price, then a thin divider under it. The background and
 * both text colors come from the item's isSelected flag, which is read each time the content is
 * composed.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.intuit.ssp.R as SspR
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme

internal class InvoiceAddItemsItemContent(
    private val demoData: MPItemDM,
) : @Composable () -> Unit {
    @Composable
    override fun invoke()
    {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {

            //CONTENT BOX
            Row(
                modifier =
                Modifier
                    .background(
                        if (demoData.isSelected) Color(MPTheme.setSelectionBlue()) else Color.White
                    )
                    .padding(
                        vertical = dimensionResource(R.dimen._15sdp),
                        horizontal = dimensionResource(R.dimen._15sdp)
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            )
            {

                //TEXT
                Text(
                    text = demoData.itemName,
                    modifier =
                    Modifier
                        .padding(end = dimensionResource(R.dimen._10sdp))
                        .weight(weight = 1.0f),
                    color = if (demoData.isSelected) Color(MPTheme.selfOrderingAlternate2) else Color.Black,
                    fontSize = dimensionResource(SspR.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                )

                //TEXT
                Text(
                    text = demoData.itemPrice.getAmountWithCurrency(),
                    color = if (demoData.isSelected) Color(MPTheme.selfOrderingAlternate2) else Color.Black,
                    fontSize = dimensionResource(SspR.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                )
            }

            //DIVIDER
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._1sdp).div(2))
                    .background(Color(MPTheme.lightGrayColor))
            )
        }

    }
}
