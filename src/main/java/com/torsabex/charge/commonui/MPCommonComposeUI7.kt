/*
 * Builds reusable Jetpack Compose pieces for the app's screens: a title bar with a back action and
 * an optional add button, a report screen that holds only a menu bar, a tappable row for picking
 * an item to add to an invoice, and a summary row for an order and its payment. Every composable
 * takes its colors and fonts from MPTheme and its sizes from sdp/ssp dimension resources, so it
 * follows the current theme each time it composes. Clicks are passed out through lambdas or an
 * OnItemClickListener and are not handled here. The one exception is the back glyph, which goes to
 * MPCommonFunctions.setBackPress when visibleLay is set.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.getAmountWithCurrency
import com.torsabex.charge.helpers.isNilOrZero
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.sdp
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.utils.MPTheme
import kotlin.collections.firstOrNull

/**
 * Stateless holder for the composables. Each function reads shared singletons such as MPTheme and
 * MPEmployeeManager while composing, and keeps no state of its own.
 */
object MPCommonComposeUI7 {
    /**
     * Title bar drawn as a full-width Box of MPCommonComposeUI.topBarHeight. The back glyph sits
     * at the start, the title is centred and the optional button sits at the end. A null
     * backgroundColor falls back to white, the same as the default.
     */
    @Composable
    fun TopBarCustom(title:String,backgroundColor :Color?=Color.White,newBtn:String?=null,onNewClick: (()->Unit)?=null,onBackPressed: (()->Unit)?=null,visibleLay :Int?=null){
        // Theme fonts may be null. The ?.let calls then pass a null FontFamily, and Compose draws
        // the text in its default font.
        val fIcon = MPTheme.fontIcon
        val boldFont = MPTheme.boldFont
        Box (modifier = Modifier
            .fillMaxWidth()
            .height(MPCommonComposeUI.topBarHeight)
            .background(backgroundColor ?: Color.White)
            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp), end = dimensionResource(
                id = com.intuit.sdp.R.dimen._13sdp
            ))
        ){
            // The back arrow is a glyph from a string resource, drawn in the icon font. The tap
            // offset that ClickableText hands to onClick is ignored, so a tap anywhere on the
            // glyph counts.
            ClickableText(
                text = AnnotatedString(stringResource(id = R.string.icon_back)),
                modifier = Modifier.align(Alignment.CenterStart), // Aligns text to the start (left)
                style = TextStyle(
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = fIcon?.let { FontFamily(it) }
                ),
                onClick = {
                    if(visibleLay != null && visibleLay != 0) {
                        // A non-zero visibleLay sends the back press to setBackPress and
                        // onBackPressed is never called. For example, visibleLay = 2 calls
                        // setBackPress(2).
                        MPCommonFunctions.setBackPress(visibleLay)
                    }else{
                        // Reached when visibleLay is null or 0. If no lambda was given, the tap
                        // does nothing.
                        onBackPressed?.invoke()
                    }
                })
            // Centred independently of the back glyph and the button, so a long title can overlap
            // them.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center),
                color = Color(MPTheme.selfOrderingAlternate),
                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                fontFamily = boldFont?.let { FontFamily(it) },
                textAlign = TextAlign.Center
            )
            // Looked up on every recomposition. If the privilege is not found, isVisible is false
            // and the button is hidden.
            val addItem = MPEmployeeManager.findPrivilege("addItemAccess")
            val isVisible = if (addItem == null) false else addItem.value == 1

            // The button needs three things: the privilege value equal to 1, a non-null label, and
            // visibleLay null or 0, the same state in which back calls onBackPressed. With
            // visibleLay = 3 it stays hidden even when the privilege is granted.
            if(isVisible && newBtn!=null && (visibleLay ?: 0) == 0){
                // Floating Action Button on the right
                Row (modifier = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.CenterVertically){
                    // A flat circle of 35sdp with no elevation. A null onNewClick makes the tap do
                    // nothing.
                    FloatingActionButton(
                        onClick = { onNewClick?.invoke()},
                        modifier = Modifier
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._35sdp))
                            .height(dimensionResource(id = com.intuit.sdp.R.dimen._35sdp)),
                        shape = CircleShape, // Circular shape
                        backgroundColor = Color(MPTheme.primaryColor),
                        elevation = FloatingActionButtonDefaults.elevation(0.dp)
                    ) {
                        // The newBtn text is drawn inside the circle in white, so it should be
                        // short enough to fit 35sdp.
                        Text(
                            text = newBtn,
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }


        }
    }
    /**
     * Fills the screen with a column that holds only the shared menu bar titled "Report".
     * openDrawer is passed straight through to that bar.
     */
    @Composable
    fun ReportView(openDrawer: ()->Unit) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Top Bar
            MPCommonComposeUI.MenuTopBar(title = "Report", openDrawer = openDrawer)

        }
    }

    /**
     * The opt-in is needed because the clickable Material Surface overload is marked experimental.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun InvoiceAddItemsItem(demoDat: Pair<MPItemDM, CBItem>, onClick: OnItemClickListener) {
        // Only the MPItemDM half of the pair is shown. The whole pair, CBItem included, goes to
        // the listener.
        val item = demoDat.first
        // The Surface takes the click, so the whole full-width row is the touch target.
        Surface(
            onClick = { onClick.onItemClick(demoDat) },
            modifier = Modifier.fillMaxWidth()
            ) {
            // A null itemName is shown as an empty string, which leaves a blank but still
            // clickable row.
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._12sdp)),
            ) {

                // Text Content inside the Box (Centered Vertically)
                Text(
                    text = item.itemName?:"",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color =  Color(
                    MPTheme.secondaryTextColor
                ),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp
                )
            }

        }
    }

    /**
     * Fixed-height order row. The top line holds the reference number and date, the middle line
     * the customer name unless fromCustomer is true, and the bottom line the payment icons, a
     * refund badge and the amount, followed by a divider.
     */
    @Composable
    fun TransactionItem(orderType: CBEnums.MPOrderType, demoData: MPOrderPayment, onClick: OnItemClickListener, fromCustomer: Boolean = false) {
        // Open orders get 62.sdp and every other type gets 70.sdp. The === check on an enum
        // constant behaves the same as ==.
        val itemHeight = if(orderType === CBEnums.MPOrderType.OPENORDERS) 62.sdp else 70.sdp
        // An open order (isClosed == 0) with no paid amount shows its order total. Otherwise the
        // amount comes from the transaction list of the first payment only. For example, an open
        // order with total 25.00 and paidAmount 0 shows 25.00. The result can be null, which the
        // amount text checks for.
        val paidTotal = if((demoData.order.isClosed ==0 && isNilOrZero(demoData.order.paidAmount))) demoData.order.total else MPPaymentManager.getActualPaidAmountWithTipNSurchargeFromTransactionList(
            demoData.payment?.firstOrNull()?.transactionList)
        val mediumFont = MPTheme.mediumFont
        // clickable comes before padding, so the padded margin also takes taps. background comes
        // after padding, so the white fill covers only the inner area. Because height is fixed,
        // the top padding eats into the same 62 or 70 sdp.
        Column(modifier = Modifier.fillMaxWidth()
            .height(itemHeight)
            .clickable { onClick.onItemClick() }
            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(
                id = com.intuit.sdp.R.dimen._10sdp
            ), end = dimensionResource(
                id = com.intuit.sdp.R.dimen._10sdp
            ))
            .background(Color(MPTheme.whiteColor)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {


            // The reference number has weight 1f, which pushes the date text to the end of the
            // row.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(
                        id = com.intuit.sdp.R.dimen._10sdp
                    ))
            ) {
                // A null dateCreated is passed to getDateTimeByFormat as 0.0, with the pattern
                // "dd-MM-yyyy hh:mm a".
                Text(
                    text = "#" + demoData.order.refNumber,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color(MPTheme.highlightColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily = mediumFont?.let { FontFamily(it) }
                    )
                )
                // Date and Time (aligned to end)
                Text(
                    text = MPUtility.getDateTimeByFormat(demoData.order.dateCreated?: 0.0, "dd-MM-yyyy hh:mm a"),
                    style = TextStyle(
                        color = Color(MPTheme.grayColor),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                    )
                )
            }
            // When fromCustomer is true this row is left out, but the item height stays the same,
            // so the space stays empty.
            if(!fromCustomer){
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(
                            id = com.intuit.sdp.R.dimen._10sdp
                        ))
                ) {
                    // Customer Name
                    Text(
                        text = demoData.order.customerName ?: "",
                        modifier = Modifier
                            .weight(1f) // This makes the Text take up available space
                            .padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },


                    )
                }
            }
            // Bottom-aligned row of payment icons, a spacer, an optional badge and the amount. The
            // amount gets a "-" prefix and turns red when closeType is REFUND, and shows an empty
            // string when paidTotal is null.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(
                        id = com.intuit.sdp.R.dimen._10sdp
                    ))
            ) {
                // cardType is split on ">" and the HashSet removes repeats, so "A>A>B" gives two
                // icons. Their order follows the set, not the string. A null cardType shows no
                // icons.
                demoData.cardType?.split(">")?.let { cardTypes ->
                    for (ct in HashSet(cardTypes)) {
                        // Returns a triple: the drawable id, then the width and height dimension
                        // ids used for the image size.
                        val resId = MPCommonFunctions.getOrderPaidTypeIconandCardDetails(ct)
                        // A null or zero drawable id skips the image, so the ?: 0 fallback below
                        // never reaches painterResource.
                        if (!isNilOrZero(resId.first)) {
                            Image(
                                painter = painterResource(
                                    id = resId.first ?: 0
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(
                                    width = dimensionResource(id = resId.second),
                                    height = dimensionResource(id = resId.third)
                                ),
                                contentScale = ContentScale.Fit
                            )

                        }
                    }
                }

                // This empty text with weight 1f works as a flexible spacer that pushes the badge
                // and amount to the end.
                Text(
                    text = "",
                    modifier = Modifier.weight(1f).padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp)),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._14ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                    )
                )
                // Searches only the first payment's transactions, for the first one whose type is
                // REFUND or TIPREFUND.
                val refundType = demoData.payment?.firstOrNull()?.transactionList?.firstOrNull { it.transactionType == CBEnums.MPTransactionType.REFUND.rawValue || it.transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue }
                // With a refund present, a paid amount that is null or zero after roundTo2Decimal
                // gives "REFUND", and any other value gives "PARTIAL REFUND". Without a refund the
                // result is empty and no badge is drawn.
                val result = if (refundType != null) {
                    if (isNilOrZero(demoData.order.paidAmount?.let { roundTo2Decimal(it) })) "REFUND" else "PARTIAL REFUND"
                } else {
                    ""
                }
                // A closeType of REFUND takes priority and always shows "REFUND", whatever the
                // transaction scan found.
                if(demoData.order.closeType == CBEnums.MPPaidOrderMark.REFUND.rawValue){
                    // The padding is applied in two steps: the outer padding spaces the pill from
                    // its neighbours, and the inner padding is applied after the CircleShape
                    // background so the text has room inside the pill.
                    Text(text = "REFUND",
                        modifier = Modifier
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                Color(MPTheme.primaryColor), shape = CircleShape
                            )
                            .padding(
                                horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._4sdp),
                                vertical = dimensionResource(id = com.intuit.sdp.R.dimen._2sdp)
                            ),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                        ))


                }else if(result.isNotEmpty()){
                    // Same pill style as the REFUND badge, showing the computed label of either
                    // "REFUND" or "PARTIAL REFUND".
                    Text(text = result,
                        modifier = Modifier
                            .padding(start = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp), end = dimensionResource(id = com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                Color(MPTheme.primaryColor), shape = CircleShape
                            )
                            .padding(
                                horizontal = dimensionResource(id = com.intuit.sdp.R.dimen._4sdp),
                                vertical = dimensionResource(id = com.intuit.sdp.R.dimen._2sdp)),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                        ))
                }


                // Total Amount (aligned to end)
                Text(
                    text =  if(demoData.order.closeType==CBEnums.MPPaidOrderMark.REFUND.rawValue) "-${paidTotal?.let {
                        getAmountWithCurrency(it) } }" else if(paidTotal !== null) getAmountWithCurrency(paidTotal) ?: "" else "",
                    style = TextStyle(
                        color = if(demoData.order.closeType==CBEnums.MPPaidOrderMark.REFUND.rawValue) Color(MPTheme.redColor) else Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._18ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) }
                    )
                    )


            }
            // Divider under the row. The Spacer's 5.sdp top padding comes before its 1sdp height
            // and background, so only the 1sdp line is tinted lightGrayColor.
            Column(modifier =  Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // Bottom Line
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.sdp)
                    .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp))
                    .background(Color(MPTheme.lightGrayColor)))
            }
        }

    }


}
