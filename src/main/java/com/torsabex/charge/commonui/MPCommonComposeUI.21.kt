package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MPCommonComposeUI {
    companion object {
        @Composable
        fun Dialog3TopBarCommon(
            title: String,
            rightTitle: String? = "Cancel",
            onBackPressed: () -> Boolean,
            onClearFilter: () -> Boolean
        ) {
            // The Payroc flavor uses a white background and other flavors use light gray. Only the
            // top corners are rounded, so the bottom edge stays square.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(
                        color = Color(
                            if (MPUtility.isPayrocFlavor()) {
                                MPTheme.whiteColor
                            } else {
                                MPTheme.lightGrayColor
                            }
                        ),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(com.intuit.sdp.R.dimen._10sdp),
                            topEnd = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                        )
                    )
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The back arrow is a string glyph drawn with the icon font. When fontIcon is
                // null, the default font renders that string instead.
                ClickableText(
                    text = AnnotatedString(
                        stringResource(R.string.icon_back)
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = remember(onBackPressed){
                        { onBackPressed() }
                    }
                )
                // In the Box, the title is centered on the full bar width, independent of how wide
                // the two side texts are.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = title,
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
                // A null passed explicitly for rightTitle also shows "Cancel", the same as leaving
                // the argument out.
                ClickableText(
                    text = AnnotatedString(
                        rightTitle ?: "Cancel"
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._13ssp).value.sp,
                        color = Color(MPTheme.primaryColor),
                        fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
                    ),
                    onClick = remember(onClearFilter){
                        { onClearFilter() }
                    }
                )
            }
        }

        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun Dialog2TopBar(
            title: String,
            modalBottomSheetState: ModalBottomSheetState,
            scope: CoroutineScope,
            color: Color? = Color.White,
            onBackPressed: () -> Boolean
        ) {
            // A null color falls back to white, the same as the default value.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(color ?: Color.White)
                    .padding(dimensionResource(com.intuit.sdp.R.dimen._10sdp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The sheet hide is launched right after onBackPressed, whatever it returns. Its
                // Boolean result is dropped, so the callback cannot stop the sheet from closing.
                ClickableText(
                    text = AnnotatedString(
                        stringResource(R.string.icon_back)
                    ),
                    style = TextStyle(
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontFamily = FontFamily(MPTheme.fontIcon)
                    ),
                    onClick = {
                        onBackPressed()
                        scope.launch { modalBottomSheetState.hide() }
                    }
                )
                // Weight 1f gives the title all the width left after the back icon. So it is
                // centered in that remaining space, not across the whole bar as in
                // Dialog3TopBarCommon.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = title,
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
