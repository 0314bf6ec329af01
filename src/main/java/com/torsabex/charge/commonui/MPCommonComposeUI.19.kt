package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.sp
import com.intuit.sdp.R as SdpR
import com.intuit.ssp.R as SspR
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {

    /**
     * Companion members let callers use MPCommonComposeUI.DialogTopBar without an instance.
     */
    companion object {

        /**
         * Top bar of a dialog or bottom sheet. The Payroc flavour shows a close icon with an optional
         * title beside it or below it; other flavours show a row with a cancel action and a centred title.
         */
        @Composable
        fun DialogTopBar(
            title: String,
            modalBottomSheetState: (Boolean) -> Unit,
            btmTitle: Boolean = false,
            topBarTitle: Boolean = false,
            topBarCurve: Boolean = false
        ) {
            // Round the top corners only when a curved top bar is asked for
            val columnModifier = if (topBarCurve) Modifier
                .fillMaxWidth()
                .background(
                    color = Color(MPTheme.whiteColor),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = SdpR.dimen._10sdp),
                        topEnd = dimensionResource(id = SdpR.dimen._10sdp)
                    )
                )
            else Modifier .fillMaxWidth()
                .background(color = Color(MPTheme.whiteColor))
            // Only this branch uses columnModifier and the title flags.
            if (MPUtility.isPayrocFlavor()) {
                Column(
                    modifier = columnModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Height is set before padding, so the title and icon sit inside the fixed bar
                    // height less 10sdp on each side.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getTopBarHeight())
                            .padding(dimensionResource(SdpR.dimen._10sdp)),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // topBarTitle and btmTitle are independent. Both true shows the title
                        // twice, and both false leaves only the close icon.
                        if(topBarTitle){
                            // The ssp dimension is read as a plain number and reused as sp. A
                            // resource resolving to 17dp gives 17.sp, and system font scaling then
                            // applies on top. A null boldFont leaves fontFamily null, so the
                            // inherited font is used.
                            Text(
                                text = title,
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(SspR.dimen._15ssp).value.sp,
                                fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            )
                        }
                        // This string is drawn in the icon font, so it renders as a glyph rather
                        // than as readable text.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.icon_cross)),
                            modifier = Modifier.align(Alignment.CenterEnd),
                            style = TextStyle(
                                color = Color(MPTheme.selfOrderingAlternate),
                                fontSize = dimensionResource(SspR.dimen._16ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon),
                                textAlign = TextAlign.Center
                            ),
                            onClick = {
                                modalBottomSheetState.invoke(false)
                            }
                        )


                    }

                    // The title is shown under the bar, with the same 10sdp horizontal inset as
                    // the icon box.
                    if (btmTitle) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(horizontal = dimensionResource(SdpR.dimen._10sdp)),
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(SspR.dimen._15ssp).value.sp,
                            fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        )
                    }

                }
            } else {
                // The non-Payroc bar ignores topBarCurve, btmTitle and topBarTitle and always
                // rounds its top corners. Background comes before padding, so the grey also fills
                // the padded edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getTopBarHeight())
                        .background(
                            color = Color(MPTheme.lightGrayColor),
                            shape = RoundedCornerShape(
                                topStart = dimensionResource(SdpR.dimen._10sdp),
                                topEnd = dimensionResource(SdpR.dimen._10sdp)
                            )
                        )
                        .padding(dimensionResource(SdpR.dimen._10sdp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every close path calls the callback with false, and the click offset passed
                    // to onClick is ignored.
                    ClickableText(
                        text = AnnotatedString("Cancel"),
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(SspR.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) }
                        ),
                        onClick = {
                            modalBottomSheetState.invoke(false)
                        }
                    )
                    // weight(1f) gives the title only the width left after both Cancel texts are
                    // measured, and TextAlign.Center centres it within that slot.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(SspR.dimen._13ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )
                    // Same-size text in the background colour keeps the title centred
                    ClickableText(
                        text = AnnotatedString("Cancel"),
                        style = TextStyle(
                            color = Color(MPTheme.lightGrayColor),
                            fontSize = dimensionResource(SspR.dimen._10ssp).value.sp,
                            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                        ),
                        onClick = {}
                    )
                }
            }


        }

    }
}
