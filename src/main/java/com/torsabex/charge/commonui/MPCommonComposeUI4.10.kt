package com.torsabex.charge.commonui

import androidx.compose.foundation.background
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
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme

// Composable UI helpers for the commonui package.
object MPCommonComposeUI4 {
    // Draws one transaction detail row: a course header, or an item with quantity, modifiers and price.
    @Composable
    fun TransactionDetailItem(
        demoData: MPCartCourseDM,
        onClick: OnItemClickListener,
        color: Color = Color.Transparent,
    ) {
        // The in-memory payment is used first. This lookup runs again for every row each time the
        // row is composed.
        var pdObject: CBPayment? = MPPaymentManager.paymentObject
        // With no current order or check, empty IDs are passed to the lookup instead of skipping
        // it.
        if (pdObject == null) {
            // Fall back to the stored payment document of the current order and check
            pdObject = CouchbaseDBHelper.getPaymentDocumentByOrderID(
                MPAddOrderManager.currentOrder?.orderID ?: "",
                MPLocationManager.locationID,
                MPAddOrderManager.currentCheck?.checkID ?: ""
            )
        }

        // Only the sign of this total matters. A surcharge is applied to item prices only when the
        // payment or check carries a surcharge above zero.
        val totalPayAmount: Double
        val validAmount: Boolean
        if (pdObject != null) {
            // The surcharge is summed from the payment's transaction list, so a payment with no
            // surcharged transactions gives 0 and no surcharge.
            totalPayAmount = MPPaymentManager.getTotalPaySurChargeFromTransactionList(pdObject.transactionList)
            validAmount = totalPayAmount > 0
        } else {
            // With no payment document, the check's own totalSurcharge decides. A missing check
            // counts as 0.0.
            totalPayAmount =
                MPAddOrderManager.currentCheck?.totalSurcharge ?: 0.0
            validAmount = totalPayAmount > 0
        }
        // Padding comes before background, so the row color is drawn inside the horizontal
        // padding, not under it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._15sdp))
                .background(color)
        ) {

            // A non-null courseDM makes this a course header row. Otherwise the row shows
            // itemList, with empty text and 0.0 quantity when it is null.
            if (demoData.courseDM != null) {
                Row(modifier = Modifier
                    .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {

                    var courseName = demoData.courseDM?.courseName ?: ""
                    Text(text = courseName,
                        modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate)
                    )

                }
            } else {
                Row(modifier = Modifier
                    .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(text = MPUtility.getFormattedQty(demoData.itemList?.quantity?: 0.0).toString(),
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate)
                    )
                    Text(text = "x",
                        modifier = Modifier.padding(horizontal = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                        color = Color(MPTheme.lightGrayColor2)
                    )

                    // Weight 1 gives the name column all the width left over, which keeps the
                    // price column at the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = demoData.itemList?.name ?: "",
                            modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            color = Color(MPTheme.selfOrderingAlternate)
                        )

                        // The modifier line is drawn only when modstringbuilder is neither null
                        // nor empty.
                        if (!demoData.itemList?.modstringbuilder.isNullOrEmpty()) {
                            Row(modifier = Modifier.padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                                verticalAlignment = Alignment.Top) {
                                Text(text = demoData.itemList?.modQuantityAttribute.toString(),
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).value.sp,
                                    color = Color(MPTheme.selfOrderingAlternate)
                                )
                                Text(text = demoData.itemList?.modstringbuilder.toString(),
                                    modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                                    fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).value.sp,
                                    color = Color(MPTheme.selfOrderingAlternate))
                            }
                        }
                    }


                    // The line total is itemPrice times quantity, e.g. 4.50 x 2.0 = 9.00. A
                    // missing item, price or quantity gives 0.0.
                    Column(horizontalAlignment = Alignment.End) {
                        // Calculate amount first
                        var amount = (demoData.itemList?.itemPrice ?: 0.0) * (demoData.itemList?.quantity ?: 0.0)

                        // Apply surcharge if the payment carries one
                        if (validAmount) {
                            // Prefers the stored credit gateway, then the current online credit
                            // gateway. If neither exists, the amount is shown without a surcharge.
                            val gatewayID = MPPaymentGatewayManager.creditPaymentGateway?.gatewayID ?: MPPaymentGatewayManager.getCurrentOnlineGatewayByType(CBEnums.MPPaymentGatewayType.CREDIT)?.gatewayID
                            if (gatewayID != null) {
                                // The displayed amount becomes whatever
                                // getSurchargeAmountForCartAmount returns for the line total under
                                // the current check and the chosen gateway.
                                amount = MPPaymentGatewayManager.getSurchargeAmountForCartAmount(amount, MPAddOrderManager.currentCheck, gatewayID)
                                MPPaymentGatewayManager.getSurchargeAmountForCartAmount(amount, MPAddOrderManager.currentCheck, gatewayID)
                            }
                        }

                        // Display amount
                        Text(text = amount.getAmountWithCurrency(),
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            color = Color(MPTheme.selfOrderingAlternate)
                        )

                        // The modifier price line appears only when modPriceAttribute is
                        // non-empty.
                        if (!demoData.itemList?.modPriceAttribute.isNullOrEmpty()) {
                            Text(text = demoData.itemList?.modPriceAttribute.toString(),
                                modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                                fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._8ssp).value.sp,
                                color = Color(MPTheme.selfOrderingAlternate)
                            )
                        }
                    }
                }
            }

                // Both header and item rows end with this divider, half of _1sdp high.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )

        }
    }

}
