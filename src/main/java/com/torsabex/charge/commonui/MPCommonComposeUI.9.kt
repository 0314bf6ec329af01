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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPOrderHelper2
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI() {

    companion object {


        // Share-receipt options: the email and SMS receipt rows and the cancel
        // action. Also starts a one-shot push sync for the order's documents.
        @Composable
        fun ShareRecieptButtonClickView(order: CBOrder?, modalBottomSheetState: ((Boolean) -> Unit), popupControl : MutableState<Boolean>, isBySMS : MutableState<Boolean>){

            // The order may be null and is passed through unchanged; the transactional doc ID is
            // derived from this wrapper, not read from the order directly.
            val transactionObject = MPTransactionObject()
            transactionObject.setCurrentOrder(order)
            val transactionalDocID = MPOrderHelper2.getTransactionalDocIDFromTransObject(transactionObject)
            // This runs in the composable body rather than in an effect, so the push sync starts
            // again on every recomposition, not only when the sheet first appears.
            CouchbaseHelper.startOneShotForDocumentID(transactionalDocID, "push")
            Column (
                modifier = Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Payroc lays the rows out flat at full width. Other flavors wrap them in a padded
                // white card with rounded corners.
                Column(
                    modifier = if(MPUtility.isPayrocFlavor()) Modifier
                    .fillMaxWidth()  else Modifier
                    .fillMaxWidth()
                        .padding(start = dimensionResource(com.intuit.sdp.R.dimen._10sdp), top = dimensionResource(com.intuit.sdp.R.dimen._10sdp), end = dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Keyed on the state holders and the callback, so the lambda keeps its
                    // identity across recompositions until one of them changes, and the clickable
                    // is not rebuilt.
                    val onEmailClick = remember(isBySMS, modalBottomSheetState, popupControl) {
                        {
                            // The channel is set before the sheet closes and popupControl turns
                            // true, so the popup is shown with the chosen channel already in
                            // place.
                            isBySMS.value = false
                            modalBottomSheetState.invoke(false)
                            popupControl.value = true
                        }
                    }

                    // clickable comes after padding, so only the area inside the 15sdp inset
                    // responds to taps, not the padding around it.
                    Row(modifier = Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onEmailClick),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){


                        // Only Payroc shows a leading glyph, which is drawn as text in the icon
                        // font.
                        if(MPUtility.isPayrocFlavor()) {
                            Text(
                                text = localizedString(com.torsabex.charge.R.string.icon_email_new),
                                modifier = Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)).align(Alignment.CenterVertically),
                                color = Color(MPTheme.primaryColor),

                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                            )
                        }

                        Text(
                            text = AnnotatedString("Email Receipt"),
                            modifier =  Modifier .align(Alignment.CenterVertically),
                            color =  if(MPUtility.isPayrocFlavor())Color(MPTheme.blackColor2) else Color(MPTheme.primaryColor),

                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            textAlign = if(MPUtility.isPayrocFlavor())TextAlign.Start else TextAlign.Center
                        )
                    }


                    // Non-Payroc puts the divider between the email and SMS rows. Payroc puts it
                    // after the SMS row instead (see below), which separates the rows from Cancel.
                    if(! MPUtility.isPayrocFlavor()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }

                    // This mirrors onEmailClick; the only difference is that isBySMS becomes true.
                    val onSMSClick = remember(isBySMS, modalBottomSheetState,popupControl){
                        {
                            isBySMS.value = true
                            modalBottomSheetState.invoke(false)
                            popupControl.value = true

                        }
                    }

                    Row(modifier = Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onSMSClick),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){

                        if(MPUtility.isPayrocFlavor()) {
                            Text(
                                text = localizedString(com.torsabex.charge.R.string.icon_sms),
                                modifier =  Modifier.padding(end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)).align(Alignment.CenterVertically),
                                color = Color(MPTheme.primaryColor),

                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                            )
                        }

                        Text(
                            text = "SMS Receipt",
                            modifier =  Modifier .align(Alignment.CenterVertically),
                            color =   if(MPUtility.isPayrocFlavor())Color(MPTheme.blackColor2) else Color(MPTheme.primaryColor),

                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) },
                            textAlign = if(MPUtility.isPayrocFlavor())TextAlign.Start else TextAlign.Center
                        )

                    }

                    if(MPUtility.isPayrocFlavor()) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }

                }


                // Cancel only closes the sheet; isBySMS and popupControl keep their current
                // values.
                val onCancelClick = remember(modalBottomSheetState){
                    {
                        modalBottomSheetState.invoke(false)

                    }
                }

                // In both flavors clickable is the last modifier, so the tap area is the text
                // inside the inner 15sdp padding. For non-Payroc, the outer 10sdp margin and the
                // white card edge also do not respond to taps.
                Text(
                    text = AnnotatedString("Cancel"),
                    modifier = if(MPUtility.isPayrocFlavor()) Modifier
                        .fillMaxWidth().padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onCancelClick) else Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp))
                        .background(
                            Color.White,
                            shape = RoundedCornerShape(MPUtility.buttonCommonRadius)
                        )
                        .padding(dimensionResource(com.intuit.sdp.R.dimen._15sdp)).clickable(onClick = onCancelClick),
                    color = if(MPUtility.isPayrocFlavor()) Color(MPTheme.primaryColor) else Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}
