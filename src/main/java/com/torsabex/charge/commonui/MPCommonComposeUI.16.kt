package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

class MPCommonComposeUI {
    /**
     * Kept in a companion object so callers use MPCommonComposeUI.TopBar without an instance.
     */
    companion object {

        // Top bar with a back icon, a centred title and an optional new-button row.
        @Composable
        fun TopBar(
            title: String,
            color: Color? = Color.White,
            newBtn: Boolean? = false,
            onNewClick: (() -> Unit)? = null,
            onBackPressed: (() -> Unit)? = null,
            visibleLay: Int? = null
        ) {
            // Box stacks its children, so the back icon, title and new-button row are each placed
            // by their own align; the title is centred on the full bar width, not the space
            // between the icons. A null color falls back to white.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .background(color ?: Color.White)
                    .padding(
                        start = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp),
                        end = dimensionResource(id = com.intuit.sdp.R.dimen._13sdp)
                    )
            ) {
                // The back arrow is a glyph from the string resource drawn in the icon font; with
                // a null onBackPressed the tap does nothing.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_back)),
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = { onBackPressed?.invoke() }
                )

                // The title is placed by align; textAlign only affects how wrapped lines sit
                // within it.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Color(MPTheme.selfOrderingAlternate),
                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    textAlign = TextAlign.Center
                )

                // A missing visibleLay counts as the first layout.
                if (newBtn == true && (visibleLay ?: 0) == 0) {
                    // The row shows only when newBtn is true and visibleLay is null or 0. Any
                    // other visibleLay hides it.
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon and label both call onNewClick, so a tap on either runs the same
                        // action.
                        ClickableText(
                            text = AnnotatedString(stringResource(id = R.string.icon_add)),
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                            ),
                            onClick = { onNewClick?.invoke() }
                        )

                        // The label is a fixed literal and does not change with locale.
                        ClickableText(
                            text = AnnotatedString("NEW"),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                textAlign = TextAlign.Center
                            ),
                            onClick = { onNewClick?.invoke() }
                        )

                    }
                }

            }
        }
    }
}
