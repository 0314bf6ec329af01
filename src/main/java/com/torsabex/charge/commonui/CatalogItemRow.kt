/*
 * Renders one catalog entry as a full-width row: a leading thumbnail, the item name, then either a
 * right-arrow icon or the formatted price, with a thin divider underneath. The thumbnail is the
 * item's image, loaded with Glide and cropped into a rounded square, when one is set. Otherwise it
 * is a colored tile showing the name's initials in the item's own background and font colors.
 * Sizes come from sdp/ssp dimension resources, so they scale with screen width. Fonts come from
 * MPTheme, and a null theme font falls back to the default family.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.torsabex.charge.R
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.toNameInitials
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import com.intuit.sdp.R.dimen as sdp
import com.intuit.ssp.R.dimen as ssp

/**
 * Reads only demoData and MPTheme, keeps no state and handles no clicks, so any interaction must
 * be added by the caller.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun CatalogItemRow(
    demoData: MPItemDM,
) = Column(
    Modifier
        .fillMaxWidth()
        .padding(
            horizontal = dimensionResource(id = sdp._24sdp),
            vertical =  dimensionResource(id = sdp._8sdp)
        ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {

    // This 10sdp vertical padding adds to the outer column's 8sdp, so the content sits 18sdp from
    // the row's top and bottom edges.
    Row(
        modifier = Modifier
            .padding(vertical = dimensionResource(id = sdp._10sdp))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {


        // Both a null and an empty image string lead to the initials tile, so no Glide request is
        // made without a model.
        if (demoData.itemImage.isNullOrEmpty()) {
            // The tile is 55sdp square, while the image is 50sdp. wrapContentHeight centers the
            // single text line vertically inside the fixed box; without it the initials would sit
            // at the top.
            Text(
                modifier = Modifier
                    .size(dimensionResource(id = sdp._55sdp))
                    .background(
                        color = Color(demoData.bgColor),
                        shape = RoundedCornerShape(dimensionResource(id = sdp._8sdp))
                    )
                    .wrapContentHeight(align = Alignment.CenterVertically),
                text = demoData.itemName.toNameInitials(),
                color = Color(demoData.fontColor),
                fontSize = dimensionResource(id = ssp._20ssp).value.sp,
                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center,
            )

        } else {
            // Crop fills the whole square before clip rounds the corners. A null
            // contentDescription marks the image as decorative for accessibility.
            GlideImage(
                model = demoData.itemImage,
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(id = sdp._50sdp))
                    .clip(
                        RoundedCornerShape(
                            CornerSize(dimensionResource(id = sdp._8sdp))
                        )
                    ),
                contentScale = ContentScale.Crop
            )
        }
        // weight(1f) gives the name all the width left over, which pushes the arrow or price to
        // the end edge.
        Text(
            modifier = Modifier.padding(horizontal = dimensionResource(id = sdp._10sdp)).weight(1f),
            text = demoData.itemName,
            color = Color(MPTheme.darkColor),
            fontSize = dimensionResource(id = ssp._14ssp).value.sp,
            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
        )

        // Only the exact value 1 counts as a category; any other value, including 0, shows the
        // price instead.
        if (demoData.isCategory == 1){
            // The arrow is a string resource drawn in the theme's icon font rather than an image.
            Text(
                text = stringResource(id = R.string.icon_arrow_right),
                color = Color.LightGray,
                fontSize = dimensionResource(id = ssp._15ssp).value.sp,
                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) },
            )
        }else{
            Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                Text(
                    text = demoData.itemPrice.getAmountWithCurrency(),
                    color = Color(MPTheme.darkColor),
                    fontSize = dimensionResource(id = ssp._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                )
            }
        }

    }

    // Divider height is half of 1sdp, so it stays thinner than any other spacing in the row.
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = sdp._1sdp)/2)
            .background(Color(MPTheme.lightGrayColor))
    )

}
