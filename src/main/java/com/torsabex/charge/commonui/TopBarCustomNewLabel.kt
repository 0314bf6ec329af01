/*
 * Composable label for a top bar's new button. It shows the given string in the theme's white, at
 * the 20ssp size, using the theme's icon font.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

internal class TopBarCustomNewLabel(
    private val newBtn: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = newBtn,
            color = Color(MPTheme.whiteColor),
            fontSize = dimensionResource(R.dimen._20ssp).value.sp,
            fontFamily = FontFamily(MPTheme.fontIcon)
        )
    }
}
