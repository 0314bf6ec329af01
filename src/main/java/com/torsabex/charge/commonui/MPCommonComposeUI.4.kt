package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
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
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.DiscountListener
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.model.datamodels.MPPredefinedDiscountItemDM
import com.torsabex.charge.utils.MPTheme

/**
 * The ssp dimension's number is reused as an sp value, so text also follows the system font scale.
 * Without a mediumFont the default family is used.
 */
class MPCommonComposeUI {
    companion object {

        /**
         * composable discount item
         * */
        @Composable
        fun DiscountItem(discount: MPPredefinedDiscountItemDM, onClick: DiscountListener) {
            // A null isSelected counts as unselected. In both branches the first padding is the
            // outer gap, background or border fills only the area inside it, and the last padding
            // insets the text. Reordering these calls moves the fill or outline.
            val itemModifier =
                if (discount.isSelected == true)
                    Modifier
                        .fillMaxWidth()
                        .padding(all = dimensionResource(id = R.dimen._13sdp))
                        .background(
                            color = Color(MPTheme.selfOrderingAlternate),
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                        )
                        .padding(
                            vertical = dimensionResource(id = R.dimen._10sdp)
                        )
                else Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = R.dimen._13sdp))
                    .border(
                        width = dimensionResource(id = R.dimen._1sdp) / 2,
                        color = Color(MPTheme.selfOrderingAlternate),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                    )
                    .padding(
                        vertical = dimensionResource(id = R.dimen._7sdp)
                    )

            // The character offset passed to onClick is ignored, so a tap anywhere on the text
            // reports the whole discount.
            ClickableText(
                text = AnnotatedString(discount.name),
                modifier = itemModifier,
                style = TextStyle(
                    color = Color(
                        if (discount.isSelected == true) MPTheme.whiteColor
                        else MPTheme.selfOrderingAlternate
                    ),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                ),
                onClick = {
                    onClick.onDiscountClicked(discount)
                }
            )
        }

        /**
         * composable applied discount item
         * */
        @Composable
        fun AppliedDiscountItem(discount: MPPredefinedDiscountItemDM, onClick: DiscountListener) {
            // The outer padding comes before the background, so the tint starts inside that
            // margin. The second padding insets the content from the tint.
            val itemModifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen._10sdp), vertical = dimensionResource(id = R.dimen._5sdp))
                .background(color = Color(MPTheme.lightPrimaryColor))
                .fillMaxWidth()
                .padding(all = dimensionResource(id = R.dimen._5sdp))

            Row(
                modifier = itemModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the name all width the label leaves, so the label keeps its
                // natural size at the end.
                Text(
                    text = AnnotatedString(discount.name),
                    modifier = Modifier
                        .weight(1f),
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                )

                // Only this label is clickable. It calls the same onDiscountClicked as
                // DiscountItem, so the listener must tell from its own state whether this means
                // remove or select.
                Text(
                    text = localizedString(com.torsabex.charge.R.string.remove).toUpper(),
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                onClick.onDiscountClicked(
                                    discount
                                )
                            },
                        ),
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                    fontFamily = if (MPTheme.mediumFont != null) FontFamily(MPTheme.mediumFont!!) else null,
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}
