package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.intuit.sdp.R.dimen._1sdp
import com.intuit.sdp.R.dimen._10sdp
import com.intuit.sdp.R.dimen._3sdp
import com.intuit.sdp.R.dimen._5sdp
import com.intuit.ssp.R.dimen._11ssp
import com.intuit.ssp.R.dimen._12ssp
import com.intuit.ssp.R.dimen._14ssp
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI2 {

   companion object {

      // Title above a clickable field that opens a dropdown of unitOptions.
      @Composable
      fun DropDownList(
         title: String,
         modifier: Modifier,
         unitOptions: SnapshotStateList<String>,
         unitExpanded: MutableState<Boolean>,
         unitSelection: MutableState<String>
      ) {
         Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
         ) {
            Text(
               text = title.getTextWithAsterik(),
               color = Color(MPTheme.selfOrderingAlternate),
               fontSize = dimensionResource(id = _11ssp).value.sp,
               fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
            )
            Box(
               modifier = Modifier
                  .fillMaxWidth()
                  .padding(
                     top = dimensionResource(id = _3sdp),
                  ),
               contentAlignment = Alignment.TopStart
            ) {
               Text(
                  text = stringResource(id = R.string.icon_calendar),
                  modifier = Modifier
                     .align(Alignment.CenterEnd)
                     .padding(
                        end = 5.getSdp()
                     ),
                  color = Color(MPTheme.darkColor),
                  fontSize = dimensionResource(id = _14ssp).value.sp,
                  fontFamily = FontFamily(MPTheme.fontIcon),
               )

               // Modifier order matters here. The first top padding (3sdp, on top of the Box's own
               // 3sdp) sits outside the background. The 10sdp padding sits inside the border.
               // Clickable comes after it, so the tap area is the inner text region.
               Text(
                  modifier = Modifier
                     .fillMaxWidth()
                     .padding(
                        top = dimensionResource(id = _3sdp),
                     )
                     .background(
                        color = Color(MPTheme.whiteColor),
                        shape = RoundedCornerShape(dimensionResource(id = _5sdp))
                     )
                     .border(
                        width = dimensionResource(id = _1sdp) / 2,
                        color = Color(MPTheme.extraLightGrayColor),
                        shape = RoundedCornerShape(dimensionResource(id = _5sdp))
                     )
                     .padding(
                        dimensionResource(id = _10sdp)
                     )
                     .clickable {
                        // Toggling means a second tap on the field closes an open menu. The item
                        // clicks and onDismissRequest set the state to false directly.
                        unitExpanded.value = !unitExpanded.value
                     },
                  text = if (
                     unitSelection.value.toIntOrNull() == null
                  ) {
                     "Select"
                  } else {
                     // Only a selection that parses as an Int gets a label, so "7" shows "7 Days",
                     // while any non-numeric option, even after being picked, still shows
                     // "Select".
                     unitSelection.value + " Days"
                  },
                  color = Color.Black,
                  fontSize = dimensionResource(id = _12ssp).value.sp,
                  fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
               )

               // The menu is non-focusable, and its open state comes only from unitExpanded, which
               // is shared with the caller.
               DropdownMenu(
                  modifier = Modifier.width(
                     width = MPCommonSizes.get30DifferenceHalfScreenWidth()
                  ),
                  expanded = unitExpanded.value, onDismissRequest = {
                     unitExpanded.value = false
                  },
                  properties = PopupProperties(
                     focusable = false,
                     dismissOnBackPress = true,
                     dismissOnClickOutside = true
                  )
               ) {
                  // Reading the SnapshotStateList here makes the menu recompose when options are
                  // added or removed. An empty list opens an empty menu.
                  unitOptions.forEach { option ->
                     DropdownMenuItem(onClick = {
                        unitSelection.value = option
                        unitExpanded.value = false
                     }) {
                        Text(text = option)
                     }
                  }
               }

               // Box draws its children in order, so this icon is drawn over the right end of the
               // field; the clickable field keeps handling taps around it.
               Text(
                  text = stringResource(id = R.string.icon_network),
                  modifier = Modifier
                     .align(Alignment.CenterEnd)
                     .padding(
                        end = 5.getSdp()
                     ),
                  color = Color(MPTheme.darkColor),
                  fontSize = dimensionResource(id = _14ssp).value.sp,
                  fontFamily = FontFamily(MPTheme.fontIcon),
               )
            }
         }
      }
   }
}
