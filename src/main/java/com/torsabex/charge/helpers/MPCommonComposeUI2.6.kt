package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.intuit.ssp.R as SspR
import com.torsabex.charge.utils.MPTheme
import com.torsabex.charge.views.customerdetails.TabSelector

class MPCommonComposeUI2 {
    companion object {
        // Row of customer tabs; the tab whose position matches screenPosition is
        // drawn with dark text and a highlighted underline.
        @Composable
        fun CustomerNavigation(arr: SnapshotStateList<TabSelector>, screenPosition:
                               MutableState<Int>, onClick: (Int) -> Unit) {
            // When no bold font is set, font is null and the text falls back to the default
            // family.
            val font = MPTheme.boldFont?.let { FontFamily(it) }
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._50sdp)), verticalAlignment =
            Alignment.Top,
                horizontalArrangement = Arrangement.Start) {

                // Tabs are matched by their own position field, not list index; if no tab matches
                // screenPosition, all tabs draw unselected, and duplicate positions highlight
                // together. Clicking only reports the position, so the caller must update
                // screenPosition to move the highlight.
                arr.forEach {
                    // Equal weights split the row width evenly; an empty list leaves a blank row.
                    Column(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(), verticalArrangement =
                    Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // Padding comes before clickable, so the horizontal margins are not
                        // tappable; weight gives this box all height left above the underline.
                        Box(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal =
                            dimensionResource(id = R.dimen._10sdp))
                            .clickable { onClick(it.position) }, contentAlignment = Alignment.TopStart) {
                            Text(text = it.name,
                                modifier = Modifier.align(Alignment.Center),
                                color = if (it.position == screenPosition.value) Color(MPTheme.blackColor2)
                                else Color(
                                    MPTheme.grayColor
                                ),
                                fontSize = dimensionResource(id = SspR.dimen._12ssp).value.sp,
                                fontFamily = font, textAlign = TextAlign.Center)
                        }
                        // The underline spans the full column width, including the label's
                        // padding.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen._3sdp))
                            .background(if (it.position == screenPosition.value) Color(MPTheme.highlightColor)
                            else Color(
                                MPTheme.lightGrayColor
                            )))
                    }
                }
            }
        }

    }
}
