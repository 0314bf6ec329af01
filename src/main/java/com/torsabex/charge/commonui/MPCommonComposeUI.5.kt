package com.torsabex.charge.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

/**
 * This class only holds a companion object. The keypad is reached as
 * MPCommonComposeUI.ChargeViewDash, and no instance is needed.
 */
class MPCommonComposeUI {
    companion object {
        /**
         * This is a three-column keypad for 1–9, an action key, 0 and backspace. price is shared
         * mutable state. Every write replaces its value, so any composable reading price.value
         * recomposes after each tap. Callers own that state and decide what the text means.
         */
        @Composable
        fun ChargeViewDash(price: MutableState<String>, listener: () -> Unit) {
            // fillMaxSize means the keypad takes all the space it is given. The caller's container
            // sets its real size.
            Column(Modifier.fillMaxSize()) {
                // Every row carries weight(1f) inside the Column, so the four rows always get
                // equal height whatever size the caller gives. Adding a row means giving it the
                // same weight, or the grid becomes uneven.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    // Each digit key appends its character to the current text and nothing more.
                    // Pressing 1, 0, 5 leaves "105". This composable never parses, trims or limits
                    // the string, so leading zeros and any length pass through to whoever reads
                    // price.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "1" })
                    {
                        // align(Alignment.Center) only centres the text vertically inside the Box.
                        // Horizontal centring comes from fillMaxWidth together with
                        // TextAlign.Center, so dropping either one shifts the digit to the left.
                        Text(
                            text = "1",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                // If MPTheme.semiBoldFont is null, fontFamily is null and Text
                                // falls back to its default family. The digit still renders, only
                                // without the semi-bold face.
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    // The divider is a fixed-width Spacer with no weight, so it is measured first.
                    // The three weighted keys then split what remains equally. With _1sdp at 1dp
                    // the line is 0.5dp wide.
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "2" })
                    {
                        Text(
                            text = "2",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "3" })
                    {
                        Text(
                            text = "3",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // This is the horizontal counterpart of the vertical dividers: half of _1sdp tall.
                // Being unweighted, its height is taken before the four weighted rows share the
                // rest of the column.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "4" })
                    {
                        Text(
                            text = "4",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "5" })
                    {
                        Text(
                            text = "5",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "6" })
                    {
                        Text(
                            text = "6",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }

                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "7" })
                    {
                        Text(
                            text = "7",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "8" })
                    {
                        Text(
                            text = "8",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )

                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "9" })
                    {
                        Text(
                            text = "9",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }

                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                        .background(Color(MPTheme.lightGrayColor))
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f), horizontalArrangement = Arrangement.Center,
                    verticalAlignment =
                    Alignment.CenterVertically
                )
                {
                    // The bottom-left key is the only one that does not touch price. It hands
                    // control to the caller through listener, so any action on the entered amount
                    // happens outside this composable.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable {
                                // This runs on every tap with no debounce. A double tap calls the
                                // listener twice.
                                listener()
                            })
                    {
                        // The label comes from a string resource drawn with MPTheme.fontIcon. It
                        // shows as a glyph only while that resource and font stay paired, and it
                        // is tinted with primaryColor to set it apart from the digit keys.
                        Text(
                            text = stringResource(id = R.string.icon_add),
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._25ssp).value.sp,
                            fontFamily = FontFamily(
                                MPTheme.fontIcon
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    // The 0 key sits in the middle of the last row, between the action key and
                    // backspace. Its lambda appends the same way as the other digits.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value += "0" })
                    {
                        Text(
                            text = "0",
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.blackColor2),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._30ssp).value.sp,
                            fontFamily = MPTheme.semiBoldFont?.let {
                                FontFamily(
                                    it
                                )
                            },
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(id = com.intuit.sdp.R.dimen._1sdp) / 2)
                            .background(Color(MPTheme.lightGrayColor))
                    )
                    // Backspace removes the last character. On an empty string dropLast(1) returns
                    // an empty string, so tapping it with nothing entered leaves price unchanged
                    // rather than throwing.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickable { price.value = price.value.dropLast(1) })
                    {
                        // Same icon-font pairing as the listener key. Keep the resource and font
                        // in step, or the key shows raw characters.
                        Text(
                            text = stringResource(id = R.string.icon_back_pin_pad),
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = Color(MPTheme.primaryColor),
                            fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._25ssp).value.sp,
                            fontFamily = FontFamily(
                                MPTheme.fontIcon
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
