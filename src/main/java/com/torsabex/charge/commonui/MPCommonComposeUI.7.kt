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
import com.intuit.sdp.R
import com.torsabex.charge.callbacks.ChargeButtonListener
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds shared composables reached through the companion, so callers need no instance.
 */
class MPCommonComposeUI {
    companion object{
        // Bottom sheet panel with the cash, card, payment gateway, invoice and cancel choices
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun ChargeButton1ClickView(
            scope: CoroutineScope,
            modalBottomSheetState: ModalBottomSheetState,
            listener: ChargeButtonListener?,
            mutablePrice: MutableState<String>,
            amountData: Triple<Double, Double, Boolean>,
        ) {
            // Outer column stacks the white option panel above the separate Cancel button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before background, so the white panel is inset on the start, top
                // and end sides only. The Cancel button's outer padding provides the gap below it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = R.dimen._10sdp),
                            top = dimensionResource(id = R.dimen._10sdp),
                            end = dimensionResource(id = R.dimen._10sdp)
                        )
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    //region Cash
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable {
                                // The price is read and the shared field cleared at tap time,
                                // before hide() suspends, so a second tap during the hide
                                // animation reads an empty string and reports 0.0 rather than
                                // charging the same amount twice.
                                val price = mutablePrice.value
                                mutablePrice.value = ""
                                scope.launch {
                                    modalBottomSheetState.hide()
                                    // Runs only after the sheet has finished hiding. Blank or
                                    // non-numeric text becomes 0.0 before adjustment. With a null
                                    // listener the sheet still hides and the price is still
                                    // cleared.
                                    listener?.onCashClick(MPUtility.getAdjustedAmount(price.toDoubleOrNull() ?: 0.0))
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null mediumFont gives a null fontFamily, so the text falls back to the
                        // default font.
                        Text(
                            "Cash",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.cashGreenColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                        // amountData.first is the cash figure. Weight 1f gives the amount all the
                        // width left between the two equal labels.
                        Text(
                            text = getAmountWithCurrency(amountData.first),
                            modifier = Modifier
                                .weight(1f),
                            color = Color(MPTheme.cashGreenColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                        // Same size as the left label but drawn white on white, so it is
                        // invisible. It balances the row so the weighted amount sits centred
                        // across the full width rather than right of the label.
                        Text(
                            "Cash",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                    }
                    //endregion
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    //region Card
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable {
                                // Same tap-time read and clear as the cash row, so a double tap
                                // yields 0.0 on the second call.
                                val price = mutablePrice.value
                                mutablePrice.value = ""
                                scope.launch {
                                    modalBottomSheetState.hide()
                                    listener?.onCardClick(MPUtility.getAdjustedAmount(price.toDoubleOrNull() ?: 0.0))
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Card",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.cardBackColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                        // amountData.second is the card figure, shown in the same colour as the
                        // Card label.
                        Text(
                            text = getAmountWithCurrency(amountData.second),
                            modifier = Modifier
                                .weight(1f),
                            color = Color(MPTheme.cardBackColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                        Text(
                            "Card",
                            modifier = Modifier
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp))
                                )
                                .padding(
                                    horizontal = dimensionResource(id = R.dimen._3sdp),
                                    vertical = dimensionResource(id = R.dimen._1sdp)
                                ),
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        )
                    }
                    //endregion
                    for (item in MPPaymentManager.userDefinedPaymentGateway) {
                        // Each gateway row brings its own divider above it. With an empty gateway
                        // list, Card is followed directly by the divider before Generate Invoice.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(id = R.dimen._10sdp))
                                .clickable {
                                    // item is fixed per loop pass, so each row reports its own
                                    // gateway along with the amount.
                                    val price = mutablePrice.value
                                    mutablePrice.value = ""
                                    scope.launch {
                                        modalBottomSheetState.hide()
                                        // Receives the gateway as well as the amount, unlike cash
                                        // and card.
                                        listener?.onPOGWClick(item, MPUtility.getAdjustedAmount(price.toDoubleOrNull() ?: 0.0))
                                    }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only the gateway's text is shown; no amount appears on these rows.
                            Text(
                                text = item.text,
                                modifier = Modifier
                                    .weight(1f),
                                color = Color(MPTheme.primary2Color),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                                fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Always drawn, separating the last card or gateway row from Generate Invoice.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    //region Generate Invoice
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._10sdp))
                            .clickable {
                                // Unlike the cash, card and gateway rows, this row reads and
                                // clears the price after hide() returns, so it sees whatever
                                // mutablePrice holds once the animation ends, and repeated taps
                                // during the animation each read it then.
                                scope.launch {
                                    modalBottomSheetState.hide()
                                    val price = mutablePrice.value
                                    mutablePrice.value = ""
                                    listener?.onGenerateInvoiceClick(MPUtility.getAdjustedAmount(price.toDoubleOrNull() ?: 0.0))
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Text only with weight 1f, so no balancing label is needed to centre it.
                        Text(
                            text = "Generate Invoice",
                            modifier = Modifier.weight(1f),
                            color = Color(MPTheme.primary2Color),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._17ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center,
                        )
                    }
                    //endregion
                }
                //region Cancel
                ClickableText(
                    text = AnnotatedString("Cancel"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(id = R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen._3sdp))
                        )
                        .padding(dimensionResource(id = R.dimen._10sdp)),
                    onClick = {
                        scope.launch {
                            // Cancel only hides the sheet. The typed price is kept and no listener
                            // method is called.
                            modalBottomSheetState.hide()
                        }
                    },
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                )
                //endregion
            }
        }
    }
}
