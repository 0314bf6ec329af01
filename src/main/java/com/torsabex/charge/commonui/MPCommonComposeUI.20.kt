package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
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

class MPCommonComposeUI {

    companion object {
        /**
         * Top bar of a dialog with a back action, a centred title and a right-hand action.
         */
        @Composable
        fun Dialog3TopBar(
            title: String, modalBottomSheetState: (Boolean) -> Unit, rightTitle: String? = "Cancel",
            onBackPressed: () -> Boolean, onClearFilter: () -> Boolean
        ) {
            // The background comes before the padding, so the colour fills the whole bar and only
            // the two top corners are rounded. Each child sets its own alignment, so
            // contentAlignment has no effect here.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(
                        color = Color(if (MPUtility.isPayrocFlavor()) MPTheme.whiteColor else MPTheme.lightGrayColor),
                        RoundedCornerShape(
                            topStart = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp),
                            topEnd = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)
                        )
                    )
                    .padding(dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                contentAlignment = Alignment.TopStart
            ) {
                //Back Button Handling.
                val backText = AnnotatedString(stringResource(id = R.string.icon_back))
                // The dimension is read as Dp and its number reused as sp, e.g. 12 becomes 12.sp.
                // A null fontIcon leaves the default font family.
                val backTextStyle = TextStyle(
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(
                        id = com.intuit.ssp.R.dimen._12ssp
                    ).value.sp,
                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) })

                // ClickableText passes a character offset, which is ignored. The Boolean returned
                // by onBackPressed is passed straight to modalBottomSheetState. Keying remember on
                // both callbacks rebuilds the lambda only when one of them changes.
                val onPaginationClickAction: (Int) -> Unit = remember(onBackPressed, modalBottomSheetState) {
                    { _: Int -> modalBottomSheetState(onBackPressed()) }
                }
                ClickableText(
                    text = backText, style = backTextStyle, onClick = onPaginationClickAction,
                    modifier = Modifier.align(Alignment.CenterStart)
                )

                //TOP Title
                Text(
                    title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                //Right Button
                val rg = AnnotatedString(rightTitle ?: "Cancel")
                val rbTextStyle = TextStyle(
                    color = Color(MPTheme.primaryColor),
                    fontSize = dimensionResource(
                        id = com.intuit.ssp.R.dimen._13ssp
                    ).value.sp,
                    fontFamily = MPTheme.regularFont?.let { FontFamily(it) })

                // The Boolean returned by onClearFilter is discarded.
                val onRefreshFilter: (Int) -> Unit = remember(onClearFilter) {
                    { _: Int -> onClearFilter() }
                }
                // This shows rightTitle, falling back to "Cancel" only when null is passed
                // explicitly.
                ClickableText(
                    text = rg, style = rbTextStyle, onClick = onRefreshFilter,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        }
    }
}
