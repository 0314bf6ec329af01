package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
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
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.utils.MPTheme

// This file shows part of the class MPCommonComposeUI: the companion's top bar menu composable,
// which lays out a menu icon, a centred title and optional add and new buttons.
// Member used here, declared in other parts:
//   @Composable fun getTopBarHeight(): Dp
class MPCommonComposeUI {
    /**
     * Declared in the companion so callers can use MPCommonComposeUI.MenuTopBar without an
     * instance.
     */
    companion object {

        // -------------------------------------------------------------------------
        @Composable
        fun MenuTopBar(
            title: String,
            newbutton: Boolean = false,
            openDrawer: () -> Unit,
            onClick: OnItemClickListener? = null
        ) {



            // ***************************************************************************************
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(getTopBarHeight())
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The three children overlay one another in this Box, anchored start, centre and
                // end, so the title is centred across the whole bar rather than between the side
                // items. The background is white for the Payroc flavour and light gray otherwise,
                // and the 13sdp inset on both sides keeps the menu icon and the add/NEW group off
                // the edges. The menu icon's click lambda is remembered per openDrawer, so it is
                // only rebuilt when that callback changes, and the clicked offset is ignored.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Color(
                                if(MPUtility.isPayrocFlavor())
                                    MPTheme.whiteColor
                                else
                                    MPTheme.lightGrayColor
                            )
                        )
                        .padding(
                            start = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                            end = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {



                    // ***************************************************************************
                    ClickableText(
                        text = AnnotatedString(stringResource(com.torsabex.charge.R.string.icon_menu)),
                        modifier=Modifier.align(Alignment.CenterStart),
                        style = TextStyle(
                            color = Color(MPTheme.selfOrderingAlternate),
                            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = FontFamily(MPTheme.fontIcon)
                        ),
                        onClick = remember(openDrawer) { { _: Int -> openDrawer() } }
                    )



                    // ***************************************************************************
                    Text(
                        text = title,
                        modifier=Modifier.align(Alignment.Center),
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(com.intuit.ssp.R.dimen._15ssp).value.sp,
                        fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                        textAlign = TextAlign.Center
                    )



                    // ***************************************************************************
                    if (newbutton) {
                        // *******************************************************************
                        Row(
                            Modifier.align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The add icon and the NEW label pass the listener the character
                            // offset tapped within their own text. Both offsets start at 0, so the
                            // argument cannot tell the two apart. When onClick is null, taps on
                            // either are ignored.
                            ClickableText(
                                text = AnnotatedString(stringResource(com.torsabex.charge.R.string.icon_add)),
                                modifier = Modifier.padding(
                                    end = dimensionResource(com.intuit.sdp.R.dimen._10sdp)
                                ),
                                style = TextStyle(
                                    color = Color(MPTheme.primaryColor),
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._11ssp).value.sp,
                                    fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                                ),
                                onClick = { onClick?.onItemClick(it) }
                            )


                            // The label has no end padding, so it sits flush against the bar's
                            // 13sdp inset, 10sdp to the right of the add icon.
                            ClickableText(
                                text = AnnotatedString("NEW"),
                                style = TextStyle(
                                    color = Color(MPTheme.primaryColor),
                                    fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
                                    fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                                    textAlign = TextAlign.Center
                                ),
                                onClick = { onClick?.onItemClick(it) }
                            )
                        }
                    }
                }

                // This is a 1sdp light-gray divider placed after the bar inside the same column,
                // whose height is fixed by getTopBarHeight().
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(com.intuit.sdp.R.dimen._1sdp))
                        .background(Color(MPTheme.lightGrayColor))
                )
            }
        }

    }
}
