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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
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
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope

// The companion object holds the composable that draws the pay-from-invoice view
// with cash and card amounts.
class MPCommonComposeUI {
    companion object {
        /**
         * The sheet state comes from the experimental Material bottom-sheet API, so the opt-in is
         * needed to take it as a parameter.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PayFromInvoiceClickView(
            order: CBOrder,
            scope: CoroutineScope,
            modalBottomSheetState: ModalBottomSheetState,
            listener: ChargeButtonListener?,
            amountData: Triple<Double, Double, Boolean>
        ) {
            // The outer column stacks the white card of pay options above the separate Cancel
            // button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before background, so the 10sdp on the start, top and end stays
                // outside the white rounded card as a margin. The card has no bottom padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._10sdp),
                            top = dimensionResource(R.dimen._10sdp),
                            end = dimensionResource(R.dimen._10sdp)
                        )
                        .background(Color.White, RoundedCornerShape(MPUtility.buttonCommonRadius)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // PayFromInvoiceCashClick runs during every composition, and the function it
                    // returns becomes the handler. Because padding comes before clickable, the
                    // 8sdp inset is not part of the tappable area.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._8sdp))
                        .clickable(
                            onClick = PayFromInvoiceCashClick(
                                scope,
                                order,
                                modalBottomSheetState,
                                listener
                            )
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {


                        // The badge takes only its own width. Its background is drawn before the
                        // padding, so the colour fills the 3sdp by 1sdp inset around the label.
                        Text(
                            text = "Cash",
                            modifier = Modifier
                                .background(
                                    color = Color(MPTheme.cashGreenColor),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen._3sdp),
                                    vertical = dimensionResource(R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                // When MPTheme.mediumFont is null, fontFamily stays null and the
                                // default font is used.
                                FontFamily(
                                    it
                                )
                            } // Set custom font
                        )

                        // The first value of amountData is the cash amount. The weight lets it
                        // fill the rest of the row after the badge, and the text is centred within
                        // that space.
                        Text(
                            text = amountData.first.getAmountWithCurrency(),
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.cashGreenColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let {
                                FontFamily(
                                    it
                                )
                            }, // Set custom font
                            textAlign = TextAlign.Center
                        )


                    }
                    // This is a divider half of 1sdp tall, so it stays thinner than any whole sdp
                    // step.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen._1sdp) / 2)
                            .background(
                                color = Color(MPTheme.lightGrayColor)
                            )
                    )

                    // This row repeats the cash row layout, but its handler comes from
                    // PayFromInvoiceCardClick.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._8sdp))
                        .clickable(
                            onClick = PayFromInvoiceCardClick(
                                scope,
                                order,
                                modalBottomSheetState,
                                listener
                            )
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {


                        Text(
                            text = "Card",
                            modifier = Modifier
                                .background(
                                    color = Color(MPTheme.cardBackColor),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen._3sdp),
                                    vertical = dimensionResource(R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._5ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            } // Set custom font
                        )
                        // The second value of amountData is the card amount. Its colour is
                        // MPTheme.selfOrderingAlternate, not the badge's card colour.
                        Text(
                            text = amountData.second.getAmountWithCurrency(),
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let {
                                FontFamily(
                                    it
                                )
                            }, // Set custom font
                            textAlign = TextAlign.Center
                        )


                    }
                }

                // The text lives in an AnnotatedString because ClickableText only takes that type.
                val noThanks = AnnotatedString("Cancel")

                // The first 10sdp padding is a margin outside the white background, and the second
                // is inset inside it. ClickableText passes the tapped character offset, so the
                // handler from PayFromInvoiceCancelClick must accept an Int.
                ClickableText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen._10sdp))
                        .then(
                            Modifier
                                .background(
                                    Color.White,
                                    RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(dimensionResource(R.dimen._10sdp))
                        ),
                    text = noThanks, onClick = PayFromInvoiceCancelClick(
                        scope,
                        modalBottomSheetState
                    ), style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let {
                            FontFamily(
                                it
                            )
                        }, // Set custom font
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}
