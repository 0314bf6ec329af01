package com.torsabex.charge.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.torsabex.charge.commonui.MPCommonComposeUI
import com.torsabex.charge.utils.MPTheme

// The companion object holds the composable that draws the detail screen's top bar.
class MPCommonComposeUI2 {
    companion object {

        @Composable
        fun DetailsTopBar(title:String,screenPosition : MutableState<Int>, onRightIconClicked : (Int) -> Unit) {
            // The Box stacks its children, so the title stays centred on the full width whatever
            // the side elements measure. Padding comes before background, so the 13sdp side
            // margins are not painted white.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(MPCommonComposeUI.topBarHeight)
                .padding(
                    start = dimensionResource(com.intuit.sdp.R.dimen._13sdp),
                    end = dimensionResource(com.intuit.sdp.R.dimen._13sdp)
                )
                .background(Color(MPTheme.whiteColor))) {
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.icon_back)),
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = TextStyle(
                        color = Color(MPTheme.selfOrderingAlternate),
                        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._10ssp).value.sp,
                        fontFamily = MPTheme.fontIcon?.let { FontFamily(it) }
                    ),
                    onClick = { }
                )

                Text(
                    text = title,
                    modifier =  Modifier.align(Alignment.Center),
                    fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._13ssp).value.sp,
                    fontFamily = MPTheme.boldFont?.let { FontFamily(it) },
                    color = Color(MPTheme.selfOrderingAlternate),
                    textAlign = TextAlign.Center
                )
                Row(modifier = Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically){
                    // The add icon shows only at position 1, and its click reports that position
                    // to the caller.
                    if(screenPosition.value == 1) {
                        ClickableText(
                            text = AnnotatedString(stringResource(id = R.string.icon_add)),
                            modifier = Modifier.padding(end = dimensionResource(id = com.intuit.sdp.R.dimen._10sdp)),
                            style = TextStyle(
                                color = Color(MPTheme.primaryColor),
                                fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._11ssp).value.sp,
                                fontFamily = FontFamily(MPTheme.fontIcon!!)
                            ),
                            onClick = { onRightIconClicked(screenPosition.value) }
                        )
                    }
                    // The label follows the position: 0 gives "Edit", 1 gives "New", and any other
                    // value gives an empty string. The callback gets the current position so the
                    // caller can tell the actions apart.
                    ClickableText(
                        text = when (screenPosition.value) {
                            0 -> {
                                AnnotatedString("Edit")
                            }
                            1 -> {
                                AnnotatedString("New")
                            }
                            else -> {
                                AnnotatedString("")
                            }
                        },
                        style = TextStyle(
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let { FontFamily(it) },
                            textAlign = TextAlign.Center
                        ),
                        onClick = { onRightIconClicked(screenPosition.value) }
                    )
                }
            }

        }
    }
}
