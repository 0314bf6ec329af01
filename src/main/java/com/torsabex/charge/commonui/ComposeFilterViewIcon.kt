/*
 * Draws the icon_add string as a white glyph in the theme's icon font at the _15ssp size.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

@Composable
fun ComposeFilterViewIcon() {
    // fontIcon is wrapped directly, without the null check the caption labels use.
    val font = FontFamily(MPTheme.fontIcon)
    // The dimension's Dp number is reused unchanged as sp, so the glyph's size follows the _15ssp
    // resource value.
    Text(text = stringResource(id = R.string.icon_add),
        color = Color(MPTheme.whiteColor),
        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._15ssp).value.sp,
        fontFamily = font)
}
