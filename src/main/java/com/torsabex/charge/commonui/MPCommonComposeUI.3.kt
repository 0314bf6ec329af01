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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.fromAnyToLong
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.getSdp
import com.torsabex.charge.helpers.toUpper
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.utils.MPTheme
import java.util.Calendar

class MPCommonComposeUI {
    companion object {
        // One invoice entry: reference, customer, amount, dates and a payment status badge.
        @Composable
        fun InvoiceItem(demoData: MPOrderPayment,
                        callBack : ((it : Boolean) -> Unit)? = null,fromCustomer : Boolean = false) {
            // The row has a fixed height of 82 sdp, so the reference, amount, date and badge lines
            // must fit inside it. Extra text is not given more room.
            val invHeight = 82.getSdp()
            // A missing transaction amount is shown as a zero amount rather than left blank.
            val amount = (demoData.transAmount ?: 0.0).getAmountWithCurrency()
            // The whole row is the click target and always reports true. When no callback is
            // passed, a click does nothing.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(invHeight)
                    .clickable(
                        onClick = {
                            callBack?.invoke(true)
                        }
                    )
                    .padding(
                        top = 0.dp,
                        bottom = 0.dp,
                        start = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {
                        Text(
                            text = "#".plus(
                                demoData.order.refNumber
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            color = Color(
                                MPTheme.highlightColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                        // With fromCustomer, the amount moves up beside the reference number and
                        // the customer-name row below is left out.
                        if(fromCustomer) {
                            Text(
                                text = amount,
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    if(!fromCustomer) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A null customer name renders as empty text, so the amount on this
                            // row stays in place.
                            Text(
                                text = demoData.order.customerName ?: "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                    ),
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                            )
                            Text(
                                text = amount,
                                color = Color(
                                    MPTheme.selfOrderingAlternate
                                ),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._14ssp).sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A null creation date is formatted as 0.0 instead of being skipped.
                        Text(
                            text = "Date: ".plus(
                                MPUtility.getDateTimeByFormat(
                                    demoData.order.dateCreated?:0.0,
                                    "dd-MM-yyyy"
                                ).toUpper()
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            color = Color(
                                MPTheme.grayColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                        // Due date is the creation date shifted by the order's net term in days.
                        val calender: Calendar = MPUtility.getLocalCalender()
                        // The Double timestamp is truncated to Long. A null dateCreated starts the
                        // calendar at epoch 0.
                        calender.timeInMillis = (demoData.order.dateCreated ?: 0.0).toLong()
                        // Calendar.add carries day overflow into the month and year, so 28-01 plus
                        // 5 days gives 02-02.
                        calender.add(Calendar.DAY_OF_MONTH,demoData.order.netTerm)
                        Text(
                            text = "Due Date: ".plus(
                                MPUtility.getDateTimeByFormat(
                                    calender.timeInMillis.toLong(),
                                    "dd-MM-yyyy"
                                ).toUpper()
                            ),
                            color = Color(
                                MPTheme.grayColor
                            ),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        )
                    }

                    // Pending is the fallback colour. Every branch below that does not set a
                    // colour, such as plain "PAID", keeps it.
                    var backColor = MPTheme.pendingBackColor
                    var status: String
                    // Closed orders show the payment tag, upper-cased, on the primary colour when
                    // one is present. Otherwise they show "PAID" and keep the pending colour set
                    // above.
                    if (demoData.order.isClosed == 1) {
                        if (!demoData.paymentTag.isNullOrEmpty()) {
                            status = demoData.paymentTag!!.toUpper()
                            backColor = MPTheme.primaryColor
                        } else {
                            status = "PAID"
                        }
                    } else {
                        // Status timing uses invoiceDate and falls back to dateCreated; the
                        // due-date text above always uses dateCreated. If both are null the start
                        // time becomes 0L.
                        val netTerms = MPUtility.getNetTermsTime(
                            (demoData.order.invoiceDate ?: demoData.order.dateCreated).fromAnyToLong() ?: 0L,
                            demoData.order.netTerm
                        )
                        // A false first value means the net term has run out. The second value is
                        // truncated to a whole number for the badge, so "OVERDUE +" is followed by
                        // no fraction.
                        if (!netTerms.first) {
                            status = "OVERDUE +".plus(netTerms.second.toInt())
                            backColor = MPTheme.overdueBackColor
                            // An overdue order shows "PARTIALLY PAID" only while the list is
                            // filtered to PartiallyPaid. Under any other filter, overdue takes
                            // precedence over a partial payment.
                            if(MPAddOrderManager.isCurrentCheckPartiallyPaid(demoData.order) &&
                                demoData.filterType == CBEnums.MPOrderStatusType.PartiallyPaid){
                                status = "PARTIALLY PAID"
                                backColor = MPTheme.pendingBackColor
                            }
                        } else {
                            // Within the net term, a partial payment outranks a deposit request.
                            if (MPAddOrderManager.isCurrentCheckPartiallyPaid(demoData.order)) {
                                status = "PARTIALLY PAID"
                                backColor = MPTheme.pendingBackColor
                            }
                            else{
                                // Under the Overdue filter a deposit-requested order still reads
                                // "PENDING", so the badge never says "DEPOSIT REQUESTED" there.
                                status = if(demoData.order.isRequestDeposit == 1 && demoData.filterType != CBEnums.MPOrderStatusType.Overdue){
                                    backColor = MPTheme.partiallyPaidBackColor
                                    "DEPOSIT REQUESTED"
                                }else{
                                    backColor = MPTheme.pendingBackColor
                                    "PENDING"
                                }
                            }
                        }
                    }

                    // The badge corner radius depends on the build flavour: 5 sdp for Payroc and 2
                    // sdp for all others.
                    val radius = if(MPUtility.isPayrocFlavor()) {
                        dimensionResource(com.intuit.sdp.R.dimen._5sdp)
                    } else{
                        dimensionResource(com.intuit.sdp.R.dimen._2sdp)
                    }

                    // Modifier order matters here. The first padding adds a gap outside the
                    // coloured badge, and the second padding adds space inside it around the text.
                    Text(
                        text = status,
                        modifier = Modifier
                            .padding(top = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                color = Color(
                                    backColor
                                ),
                                shape = RoundedCornerShape(radius)
                            )
                            .padding(
                                start = dimensionResource(com.intuit.sdp.R.dimen._4sdp),
                                end = dimensionResource(com.intuit.sdp.R.dimen._4sdp),
                                top = dimensionResource(com.intuit.sdp.R.dimen._2sdp),
                                bottom = dimensionResource(com.intuit.sdp.R.dimen._2sdp)
                            ),
                        color = Color(
                            MPTheme.whiteColor
                        ),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._9ssp).sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                }
                // The divider is half of 1 sdp high and sits 5 sdp below the content.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.getSdp())
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(
                            color = Color(
                                MPTheme.lightGrayColor
                            )
                        )
                )
            }
        }
    }
}
