package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI2 {

    companion object {

        /**
         * Top selection bar: a row of clickable labels, one per entry of [arr].
         * The entry whose key equals [visibleLay] is shown as selected; clicking
         * a label passes its key to [onClick].
         */
        @Composable
        fun commonTopSelectionBar(
            arr: ArrayList<Pair<Int, String>>,
            sideMargin: Dp,
            showBottomLine: Boolean,
            visibleLay: Int,
            onClick: (Int) -> Unit
        ) {

            // Two different layouts are chosen by flavor. Only the non-Payroc layout reads
            // showBottomLine; the Payroc layout always draws its underline.
            if (MPUtility.isPayrocFlavor()) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Side margin filled with the same 3sdp light-gray line, aligned to the
                        // bottom, so the underline runs the full width and joins the tab
                        // underlines. With an empty arr, only the two side segments are drawn.
                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen._3sdp))
                                .width(sideMargin)
                                .background(Color(MPTheme.lightGrayColor))
                                .align(alignment = Alignment.Bottom)
                        )

                        for (pair in arr) {

                            val text = AnnotatedString(pair.second)
                            // weight(1f) splits the width left after both side margins equally
                            // among the entries. With three entries, each gets a third.
                            Column(
                                modifier = Modifier.weight(1f),
                            ) {

                                ClickableText(
                                    onClick = { onClick(pair.first) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = dimensionResource(id = R.dimen._10sdp)),
                                    text = text,
                                    style = TextStyle(
                                        color = if (visibleLay == pair.first) Color(MPTheme.blackColor2) else Color(MPTheme.grayColor),
                                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                                        fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                        textAlign = TextAlign.Center,
                                    )
                                )

                                // The selected entry's underline uses the highlight color, and the
                                // rest use light gray. The height matches the side segments, so
                                // the line has no step. If two entries share visibleLay's key,
                                // both show as selected; if none match, none does.
                                val color1 = Color(if (visibleLay == pair.first) MPTheme.highlightColor else MPTheme.lightGrayColor)
                                Spacer(
                                    modifier = Modifier
                                        .height(dimensionResource(id = R.dimen._3sdp))
                                        .fillMaxWidth()
                                        .background(color1)
                                )
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen._3sdp))
                                .width(sideMargin)
                                .background(Color(MPTheme.lightGrayColor))
                                .align(alignment = Alignment.Bottom)
                        )
                    }
                }
            } else {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Padding before background insets the gray rounded strip by sideMargin and
                    // 10sdp from the top. The 5sdp padding after background spaces the labels
                    // inside the strip.
                    Row(
                        modifier = Modifier
                            .padding(
                                start = sideMargin,
                                top = dimensionResource(id = R.dimen._10sdp),
                                end = sideMargin
                            )
                            .fillMaxWidth()
                            .background(
                                Color(MPTheme.lightGrayColor), RoundedCornerShape(dimensionResource(R.dimen._3sdp))
                            )
                            .padding(dimensionResource(id = R.dimen._5sdp)),
                        horizontalArrangement = Arrangement.Start
                    ) {

                        for (pair in arr) {
                            val text = AnnotatedString(pair.second)
                            // Here selection is shown only by the white rounded background, since
                            // the text color is the same for every entry. Background comes before
                            // padding, so the white fills the padded area.
                            ClickableText(onClick = { onClick(pair.first) }, modifier = if (visibleLay == pair.first) {
                                // The selected label gets 7sdp vertical padding against 5sdp for
                                // the others, making it 4sdp taller. The row grows to that height.
                                Modifier
                                    .weight(1f)
                                    .background(
                                        Color.White,
                                        RoundedCornerShape(dimensionResource(R.dimen._3sdp))
                                    )
                                    .padding(vertical = dimensionResource(id = R.dimen._7sdp))
                            } else {
                                Modifier
                                    .weight(1f)
                                    .background(Color.Transparent)
                                    .padding(vertical = dimensionResource(id = R.dimen._5sdp))

                            }, text = text, style = TextStyle(
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ))
                        }
                    }

                    // The divider is half of 1sdp tall and is placed 10sdp below the strip.
                    if (showBottomLine) {
                        Spacer(
                            modifier = Modifier
                                .padding(top = dimensionResource(id = R.dimen._10sdp))
                                .fillMaxWidth()
                                .height(dimensionResource(id = R.dimen._1sdp) / 2)
                                .background(Color(MPTheme.lightGrayColor))
                        )
                    }
                }
            }
        }
    }
}
