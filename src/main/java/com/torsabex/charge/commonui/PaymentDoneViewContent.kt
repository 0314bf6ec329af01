/*
 * Draws the screen shown after a payment or refund finishes, as a Compose layout built from the
 * constructor's order, payment, transaction and transaction-object data. Calling the instance runs
 * invoke(). It first works out a displayed total and a secondary amount from those inputs and from
 * the MPPaymentManager transaction-list helpers. It then lays out an order header, the total, a
 * status icon and label, a reference line, and one of two button groups chosen by the order's
 * balance. Buttons report back only through the constructor's callbacks and the top-level handlers
 * passed to onClick. The receipt popup is drawn while the shared popupControl state is true, so
 * whoever owns that state decides when it shows.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransaction
import com.torsabex.charge.utils.MPTheme

/**
 * Content of the payment-done screen: order summary, result status and the follow-up buttons.
 */
internal class PaymentDoneViewContent(
    private val popupControl: MutableState<Boolean>,
    private val ord: CBOrder?,
    private val isBySms: MutableState<Boolean>,
    private val onSendButtonClick: (String) -> Unit,
    private val payment: CBPayment?,
    private val tenderedAmount: Double,
    private val transaction: CBTransaction?,
    private val transObj: MPTransactionObject?,
    private val modalBottomSheetState: (Boolean) -> Unit
) {
    /**
     * As an operator invoke, the instance is called like a composable function, e.g.
     * PaymentDoneViewContent(...)(). It reads popupControl.value during composition, so a change
     * to that state recomposes this content and shows or hides the popup.
     */
    @Composable
    operator fun invoke() {
        // The outer column fills the screen. Its first child takes, through weight, all the height
        // the unweighted button group below does not need, so the buttons sit at the bottom and
        // the summary is centered in the rest.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The summary area uses weight(1f) to get the height left over by the button column,
            // and its padding is applied inside that share.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(MPCommonComposeUI.get10Padding()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The order header reads the nullable ord. Padding arguments are start, top, end
                // and bottom, which gives 30sdp of space above the header and none below.
                Text(
                    "Order #${ord?.orderNumber}",
                    modifier = Modifier.padding(
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._30sdp),
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp
                    ),
                    color = Color(MPTheme.grayColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let {
                        // When MPTheme.mediumFont is null the let yields null and Text falls back
                        // to its default font family. The same pattern is used for every themed
                        // font below.
                        FontFamily(
                            it
                        )
                    }
                )
                // The order total is the base of the displayed total. A null order or a null total
                // counts as 0.0 in the sum below.
                val totalPaidSurcharge = ord?.total


                // All three MPPaymentManager helpers read the same transaction list, which is null
                // when payment is null. What each helper returns for a null or empty list is
                // decided inside that helper.
                val list = payment?.transactionList
                val totalSurchargeTips =
                    MPPaymentManager.getPaidTipAmountFromTransactionList(list)

                val totalPayAmt =
                    MPPaymentManager.getTotalPaySurChargeFromTransactionList(list)

                val totalTipAmt =
                    MPPaymentManager.getTotalTipSurChargeFromTransactionList(list)

                // The displayed total is the sum of four parts, e.g. order total 20.00, pay
                // surcharge 0.60, tip surcharge 0.10 and paid tips 3.00 give 23.70. It is a var
                // because the full-refund branch replaces it.
                var totalAmount =
                    (totalPaidSurcharge ?: 0.0) + (totalPayAmt + totalTipAmt) + totalSurchargeTips

                // The secondary amount defaults to the tendered amount, drawn in the alternate
                // theme color. The refund branches below overwrite the amount, and two of them
                // also overwrite the color.
                var refundAmount =
                    tenderedAmount

                var refundAmountColor =
                    MPTheme.selfOrderingAlternate

                // At most one branch applies. It is picked by comparing transaction.currentAction
                // with the raw values of the action enum, and every branch also needs
                // transObj.currentAmount to pass the isNilOrZero test. If none applies, the
                // tendered amount and default color stay. A null transaction matches no branch.
                if (transaction?.currentAction == CBEnums.MPTransactionAction.PARTIALREFUND.rawValue && !isNilOrZero(
                        transObj?.currentAmount
                    )
                ) {
                    // A partial refund shows the refunded amount plus its surcharge, e.g.
                    // currentAmount 5.00 and preSurcharge 0.15 give 5.15. Any missing part counts
                    // as 0.0.
                    refundAmount =
                        (transObj?.currentAmount ?: 0.0) + (transObj?.preSurcharge ?: 0.0)
                    // Partial and tip refund amounts are drawn in the theme's red instead of the
                    // alternate color.
                    refundAmountColor = MPTheme.redColor

                } else if (transaction?.currentAction == CBEnums.MPTransactionAction.TIPREFUND.rawValue && !isNilOrZero(
                        transObj?.currentAmount
                    )
                ) {
                    // A tip refund adds the tip surcharge rather than the payment surcharge, e.g.
                    // 2.00 plus 0.06 gives 2.06.
                    refundAmount =
                        (transObj?.currentAmount ?: 0.0) + (transObj?.preTipSurcharge ?: 0.0)
                    refundAmountColor = MPTheme.redColor
                } else if (transaction?.currentAction == CBEnums.MPTransactionAction.FULLREFUND.rawValue && !isNilOrZero(
                        transObj?.currentAmount
                    )
                ) {
                    // A full refund leaves the secondary amount at tenderedAmount and its default
                    // color. Instead it replaces the displayed total with surcharge, amount, tip
                    // and tip surcharge from transObj, e.g. 0.30 + 10.00 + 1.50 + 0.05 = 11.85.
                    totalAmount = (transObj?.preSurcharge ?: 0.0) + (transObj?.currentAmount
                        ?: 0.0) + (transObj?.preTipAmount ?: 0.0) + (transObj?.preTipSurcharge
                        ?: 0.0)

                }

                // The total line is formatted by getAmountWithCurrency and drawn larger than the
                // header. Only its start padding is set.
                Text(
                    "Total: ${
                        getAmountWithCurrency(
                            totalAmount
                        )
                    }",
                    modifier = Modifier.padding(
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp,
                        0.dp,
                        0.dp
                    ),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._25ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let {
                        FontFamily(
                            it
                        )
                    }
                )

                // The secondary amount row appears only for a strictly positive value. A zero or
                // negative tendered amount therefore hides it whenever no refund branch changed
                // it.
                if (refundAmount > 0) {
                    // This wrapping column centers the secondary amount horizontally under the
                    // total.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // toString() turns whatever getAmountWithCurrency returns into the text.
                        // The color is the one chosen above: red for partial and tip refunds, the
                        // alternate color otherwise.
                        Text(
                            text = getAmountWithCurrency(
                                refundAmount
                            ).toString(),
                            modifier = Modifier.padding(
                                dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                0.dp,
                                0.dp,
                                0.dp
                            ),
                            color = Color(refundAmountColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let {
                                FontFamily(
                                    it
                                )
                            }
                        )
                    }
                }

                // The status block takes weight(1f) inside the summary column. It therefore gets
                // the space not used by the header, total, secondary amount and reference lines,
                // and centers the icon and label in it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // Icon and label color follow transaction.transactionType, not currentAction.
                    // Refund and tip-refund types use red; any other type, or a null transaction,
                    // uses the cash green.
                    val tintColor =
                        if (transaction?.transactionType == CBEnums.MPTransactionType.REFUND.rawValue || transaction?.transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue)
                            MPTheme.redColor
                        else
                            MPTheme.cashGreenColor

                    // The label uses the same type test as the tint, so the label and its color
                    // always agree.
                    val textPayment =
                        if (transaction?.transactionType == CBEnums.MPTransactionType.REFUND.rawValue || transaction?.transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue)
                            "Refund Complete"
                        else
                            "Payment Complete"

                    // The tick is a glyph from a string resource drawn with the icon font, so its
                    // size is set through fontSize rather than an image size.
                    Text(
                        text = stringResource(R.string.icon_tick_circle_new),
                        color = Color(tintColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._100ssp).value.sp,
                        fontFamily = FontFamily(MPTheme.fontIcon),
                    )

                    // The status label sits under the icon with top padding only, and uses the
                    // regular font rather than the medium one.
                    Text(
                        textPayment,
                        modifier = Modifier.padding(
                            0.dp,
                            dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            0.dp,
                            0.dp
                        ),
                        color = Color(tintColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._17ssp).value.sp,
                        fontFamily = MPTheme.regularFont?.let {
                            FontFamily(
                                it
                            )
                        }
                    )

                }

                // The reference line closes the summary area and reads the nullable ord in the
                // same way as the header.
                Text(
                    "Ref #${ord?.refNumber}",
                    modifier = Modifier.padding(
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp,
                        dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        0.dp
                    ),
                    color = Color(MPTheme.grayColor),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                    fontFamily = MPTheme.mediumFont?.let {
                        FontFamily(
                            it
                        )
                    },
                    textAlign = TextAlign.End
                )
            }
            // This picks the button group. A positive ord.balanceAmount shows the three-button
            // set. A null order or balance counts as 0.0 and, like zero or a negative balance,
            // falls to the Share Receipt and Close set.
            if ((ord?.balanceAmount ?: 0.0) > 0) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Modifier order matters here. The first padding is an outer margin of 20sdp
                    // on start and end, the background is painted inside that margin, and the last
                    // padding adds 13sdp above and below the text inside the painted shape.
                    val primaryButtonModifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                0.dp
                            )
                            .background(
                                Color(MPTheme.primaryColor),
                                shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .padding(
                                top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                            )

                    // The Pay Later style depends on the flavor check in MPUtility. One branch
                    // draws a white fill with a 1sdp primary2Color border on 8sdp-rounded corners;
                    // the other draws a light gray fill with the common button radius. Both use
                    // 20sdp side margins and 10sdp top and bottom margins.
                    val secondaryButtonModifier =
                        if (MPUtility.isPayrocFlavor()) {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                )
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                                )
                                .border(
                                    dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                    Color(MPTheme.primary2Color),
                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )

                        } else {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                )
                                .background(
                                    Color(MPTheme.lightGrayColor),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )
                        }

                    // This uses the same two styles as Pay Later but with no top margin and a
                    // 20sdp bottom margin. That places Share Receipt directly under Pay Later and
                    // leaves space below it.
                    val textSecondaryButtonModifier =
                        if (MPUtility.isPayrocFlavor()) {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    end = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                                )
                                .border(
                                    dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                    Color(MPTheme.primary2Color),
                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )

                        } else {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    end = dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.lightGrayColor),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )
                        }

                    // This style is shared by Pay Later and Share Receipt. Its text color is
                    // primary2Color or the alternate color, decided by the same flavor check as
                    // the button fills.
                    val textStyle =
                        TextStyle(
                            color = if (MPUtility.isPayrocFlavor()) Color(MPTheme.primary2Color) else Color(
                                MPTheme.selfOrderingAlternate
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    // The primary action draws white text on the primary color fill. ClickableText
                    // passes the clicked character offset to onClick, so the handler assigned here
                    // must accept an Int.
                    ClickableText(
                        text = AnnotatedString("Make another payment"),
                        modifier = primaryButtonModifier,
                        style = TextStyle(
                            color = Color(MPTheme.whiteColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        ),
                        onClick = PaymentDoneViewOpenPaymentAction
                    )

                    // Pay Later passes its click straight to PaymentDoneViewBackAction and shares
                    // its style with Share Receipt.
                    ClickableText(
                        text = AnnotatedString("Pay Later"),
                        modifier = secondaryButtonModifier,
                        style = textStyle,
                        onClick = PaymentDoneViewBackAction
                    )
                    // Share Receipt ignores the click offset and calls modalBottomSheetState with
                    // true. The owner of that callback decides what that call does.
                    ClickableText(
                        text = AnnotatedString("Share Receipt"),
                        modifier = textSecondaryButtonModifier,
                        style = textStyle,
                        onClick = { modalBottomSheetState(true) }
                    )
                }
            } else {
                // This is the set for an order with no positive balance: Share Receipt as the
                // primary button and Close as the secondary one.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Close text color follows the flavor check, matching the secondary button
                    // styles.
                    val closeColor =
                        if (MPUtility.isPayrocFlavor()) Color(
                            MPTheme.primary2Color
                        ) else Color(
                            MPTheme.selfOrderingAlternate
                        )

                    // This white text style is for the Share Receipt button in this branch, which
                    // has the primary color fill.
                    val textStyle =
                        TextStyle(
                            color = Color(MPTheme.whiteColor),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )

                    // The Close button style matches Pay Later's two variants but adds a 20sdp
                    // bottom margin under the last button. In the flavor branch the fill uses 8sdp
                    // corners while the border uses the common button radius.
                    val textSecondaryButtonModifier =
                        if (MPUtility.isPayrocFlavor()) {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.whiteColor),
                                    shape = RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._8sdp))
                                )
                                .border(
                                    dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                    Color(MPTheme.primary2Color),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )

                        } else {
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                                    dimensionResource(com.intuit.sdp.R.dimen._20sdp)
                                )
                                .background(
                                    Color(MPTheme.lightGrayColor),
                                    shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                                )
                                .padding(
                                    top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                                    bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                                )
                        }

                    // Share Receipt takes the primary slot here, with the same margin, fill and
                    // inner padding as Make another payment in the other branch.
                    val shareReceiptButtonModifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            dimensionResource(com.intuit.sdp.R.dimen._20sdp),
                            0.dp
                        )
                        .background(
                            Color(MPTheme.primaryColor),
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        )
                        .padding(
                            top = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                            bottom = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                        )

                    // This uses the same callback as the other Share Receipt button, so both
                    // groups open the sheet in the same way.
                    ClickableText(
                        text = AnnotatedString("Share Receipt"),
                        modifier = shareReceiptButtonModifier,
                        style = textStyle,
                        onClick = { modalBottomSheetState(true) }
                    )
                    // Close uses an inline style built on closeColor and passes its click to
                    // PaymentDoneViewFinishAction.
                    ClickableText(
                        text = AnnotatedString("Close"),
                        modifier = textSecondaryButtonModifier,
                        style =
                        TextStyle(
                            color = closeColor,
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        ),
                        onClick = PaymentDoneViewFinishAction
                    )

                }
            }

        }
        // The popup is drawn after the main column, outside its layout, while popupControl holds
        // true. It receives the same popupControl, ord, isBySms and onSendButtonClick given to the
        // constructor, which is how it shares state with the caller.
        if (popupControl.value) {
            MPCommonComposeUI.sendMailPopup(
                popupControl,
                ord,
                isBySms,
                onSendButtonClick
            )
        }
    }

}
