/*
 * Renders a transaction's details as a full-screen Compose layout: a header bar for the order, a
 * scrolling list built from the order and its checks, and a bottom row of action buttons. The
 * second button depends on the order's state: Refund for a paid order, Pay for an order that is
 * still open, and nothing otherwise. Button clicks go to handlers built from the constructor's
 * listener, coroutine scope and bottom-sheet state. A mail or SMS popup is shown on top while the
 * shared popup flag is true.
 */
package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CatalogueListener
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.model.MPOrderPayment
import com.torsabex.charge.model.cbmodels.CBPrivilege
import com.torsabex.charge.model.datamodels.MPCartCourseDM
import com.torsabex.charge.utils.MPTheme
import kotlin.Pair
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the screen's inputs as constructor state and draws them through invoke, so a caller writes
 * TransactionDetailsContent(...)() inside a composable. Of orderDetails, the row reads only
 * second.first, to choose between Refund and Pay.
 */
internal class TransactionDetailsContent(private val popupControl: MutableState<Boolean>,
                                         private val order: MPOrderPayment,
                                         private val isBySms: MutableState<Boolean>,
                                         private val onSendButtonClick: (String) -> Unit,
                                         private val checks : SnapshotStateList<MPCartCourseDM>,
                                         private val orderDetails: Triple<Pair<Boolean, String>, Pair<String, Int>, String>,
                                         private val scope: CoroutineScope,
                                         private val modalBottomSheetState: BottomSheetScaffoldState,
                                         private val listener: CatalogueListener) {

    @Composable
    operator fun invoke() {
        // The outer column fills the whole screen so the weighted list below can claim whatever
        // height the header and button row leave.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                // Header
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(MPTheme.lightGrayColor))
            ) {
                // The top bar gets the inner order object, not the payment wrapper, and sits on a
                // light grey strip the width of the screen.
                MPCommonComposeUI.DetailsTopBar(order.order)
            }

            // weight(1f) gives the list the remaining height after the header and the
            // wrapped-height button row, which keeps the buttons pinned to the bottom while the
            // list scrolls.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                content = TransactionDetailsListContent(order, checks)
            )

            // Every button in this row has weight 1f, so two buttons split the width evenly and a
            // lone Receipt button fills the whole row.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))) {

                Modifier
                    .weight(1f)
                    .padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                    .background(
                        Color.LightGray,
                        RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                    )

                // Modifier order sets the layout. The end padding comes before the background, so
                // it leaves a gap outside the drawn box. The vertical padding comes after
                // clickable, so it makes both the grey or white box and the touch target taller.
                // The dimension is read as a Dp, and its number is reused as sp for the font size.
                Text(
                    text = "Receipt",
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                        .background(
                            if(MPUtility.isPayrocFlavor()) Color( MPTheme.whiteColor) else Color.LightGray,
                            RoundedCornerShape(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        )
                        .border(
                            dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                            if(MPUtility.isPayrocFlavor()) Color(MPTheme.primaryColor) else Color.LightGray,
                            RoundedCornerShape(MPUtility.buttonCommonRadius)
                        )
                        .clickable(onClick = TransactionDetailsExpandSheet(scope, modalBottomSheetState))
                        .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp)),
                    color = Color(MPTheme.selfOrderingAlternate2),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
                // A paid order gets a Refund button. If the order is unpaid and isClosed equals 0,
                // it gets a Pay button. Any other combination leaves Receipt alone.
                if (orderDetails.second.first == CBEnums.MPPaidOrderMark.PAID.rawValue) {
                    // Looks up the signed-in employee's refund privilege each time this branch
                    // recomposes.
                    val privilege: CBPrivilege? = MPEmployeeManager.findPrivilege("refundAccess")
                    // Only a privilege whose value is exactly 1 enables refunds. A missing
                    // privilege, or a value of 0, gives a grey box, a grey border and dark grey
                    // text.
                    val isEnabled: Boolean = privilege != null && privilege.value == 1;
                    // The background and border take the same three-way choice. Grey wins when the
                    // button is disabled; otherwise the flavor picks white with a primary-coloured
                    // border or light grey.
                    Text(
                        text = localizedString(R.string.refund),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                if(!isEnabled) Color(MPTheme.colorGray)
                                else (if(MPUtility.isPayrocFlavor()) Color(MPTheme.whiteColor) else Color.LightGray)
                                ,
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .border(
                                dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                if(!isEnabled) Color(MPTheme.colorGray)
                                else if(MPUtility.isPayrocFlavor()) Color(MPTheme.primaryColor) else Color.LightGray,
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            // The click handler stays attached while disabled; it refunds only with
                            // the privilege, the grey colours alone do not block it.
                            .clickable(onClick = TransactionDetailsRefundAction(isEnabled, listener))
                            .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp)),
                        color = Color(if(isEnabled) MPTheme.selfOrderingAlternate2 else MPTheme.darkGrayColor),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                } else if (order.order.isClosed == 0) {
                    // The Pay button is styled like Receipt, and its click handler gets both the
                    // listener and the full order payment.
                    Text(
                        text = "Pay",
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = dimensionResource(com.intuit.sdp.R.dimen._5sdp))
                            .background(
                                if(MPUtility.isPayrocFlavor()) Color( MPTheme.whiteColor) else Color.LightGray,
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .border(
                                dimensionResource(com.intuit.sdp.R.dimen._1sdp),
                                if(MPUtility.isPayrocFlavor()) Color(MPTheme.primaryColor) else Color.LightGray,
                                RoundedCornerShape(MPUtility.buttonCommonRadius)
                            )
                            .clickable(onClick = TransactionDetailsPayAction(listener, order))
                            .padding(vertical = dimensionResource(com.intuit.sdp.R.dimen._15sdp)),
                        color = Color(MPTheme.selfOrderingAlternate2),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // Reading popupControl.value here subscribes this composable to that state, so toggling it
        // elsewhere shows or removes the popup. The popup is drawn after the column and so appears
        // above it.
        if (popupControl.value) {
            // The popup gets the same mutable flags it can change, the popup flag and the SMS
            // choice, and it passes the entered string straight to onSendButtonClick.
            MPCommonComposeUI.sendMailPopup(popupControl, order.order, isBySms) { onSendButtonClick(it) }
        }
    }

}
