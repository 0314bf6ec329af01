package com.torsabex.charge.commonui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {
 /**
  * Companion members are called on the class itself, with no instance needed.
  */
 companion object{

  @SuppressLint("SuspiciousIndentation")
  @Composable
  fun CancelTopBar(
   title: String,
   backgroundColor: Color? = Color.White
  ) {
         // Box children overlap, so each child's own align decides where it sits; padding is
         // horizontal only, keeping the full bar height for content. A null background falls back
         // to white.
         Box(
             modifier = Modifier
           .fillMaxWidth()
                 .height(getTopBarHeight())
           .background(backgroundColor ?: Color.White)
                 .padding(
                     start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                     top = 0.dp,
                     end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                     bottom = 0.dp
                 )) {

             // Payroc shows a cross icon on the right, other flavors a "Cancel" text on the left
             if (MPUtility.isPayrocFlavor()) {
               // This string is drawn with the icon font below, so it shows as a glyph rather than
               // readable text.
               val annotatedString1 = AnnotatedString(
                 stringResource(id = R.string.icon_cross),
               )
          // The ssp dimension is read as a plain number and reused as sp, so text scales with the
          // same screen-size table as the padding.
          ClickableText(
           text = annotatedString1,
           modifier = Modifier
                         .align(Alignment.CenterEnd),
           style = TextStyle(
                           color = Color(MPTheme.selfOrderingAlternate),
                           fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._16ssp).value.sp,
                           fontFamily = FontFamily(MPTheme.fontIcon),
             textAlign = TextAlign.Center
           ),
           onClick = { }
                 )
             }else {
               val annotatedString1 = AnnotatedString(
                 "Cancel",
               )
               ClickableText(
                   text = annotatedString1,
                   modifier = Modifier
                       .align(Alignment.CenterStart),
                   style = TextStyle(
                       color = Color(MPTheme.primaryColor),
                       fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                       fontFamily = MPTheme.mediumFont?.let {
                         // With no medium font set, fontFamily stays null and the default family
                         // is used.
                         FontFamily(it)
                       },
                   ),
                   onClick = { }
               )
             }

             // Payroc puts the title at the start because the cross occupies the end; other
             // flavors put Cancel at the start, so the title is centred.
             Text(
               text = title,
               modifier = Modifier
                 .align(if(MPUtility.isPayrocFlavor()) Alignment.CenterStart else Alignment.Center),
               color = Color(MPTheme.selfOrderingAlternate),
               fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
               fontFamily = MPTheme.boldFont?.let {
                 FontFamily(it)
               },
               textAlign = TextAlign.Center
             )
       }
  }

  @SuppressLint("SuspiciousIndentation")
  @Composable
  fun DetailsTopBar(  order : CBOrder) {
      // Payroc gets a white bar; other flavors let the screen behind show through.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .height(getTopBarHeight())
          .background(
            Color( if(MPUtility.isPayrocFlavor())MPTheme.whiteColor
            else MPTheme.transparentColor)
          )
          .padding(
            start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
            top = 0.dp,
            end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
            bottom = 0.dp
          ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        val annotatedString1 = AnnotatedString(
          text = stringResource(id = R.string.icon_back)
        )
        ClickableText(
          text = annotatedString1,
          style = TextStyle(
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = MPTheme.fontIcon?.let {
              FontFamily(it)
            }
          ),
          onClick = { }
        )


        // Weight 1f gives this column all width left after the back icon, so the centred texts are
        // centred in that space rather than across the whole bar.
        Column(
          modifier = Modifier
            .weight(1f),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          val refNumber = "Ref# "+ order.refNumber
          Text(
            text = refNumber,
            modifier = Modifier
              .fillMaxWidth(),
            color = Color(MPTheme.selfOrderingAlternate),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily =  MPTheme.boldFont?.let {
              FontFamily(it)
            },
            textAlign = TextAlign.Center
          )
          // A missing creation time falls back to 0.00 so the formatter always gets a number; the
          // pattern gives a 12-hour clock with an AM/PM marker.
          Text(
            text = MPUtility.getDateTimeByFormat(order.dateCreated ?: 0.00,"dd-MM-yyyy hh:mm a"),
            modifier = Modifier
              .fillMaxWidth(),
            color = Color(MPTheme.grayColor),
            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
            fontFamily = MPTheme.mediumFont?.let {
              FontFamily(it)
            },
            textAlign = TextAlign.Center
          )
        }

      }
    }


 }
}
