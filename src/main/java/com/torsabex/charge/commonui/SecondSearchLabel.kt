/*
 * Stores a second composable with the same "Search" text, size and font as searchLabel, kept as a
 * separate value.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/**
 * Changes here leave searchLabel untouched, since this body is duplicated rather than shared.
 */
internal val secondSearchLabel: @Composable () -> Unit = {

   Text(
        text = "Search", fontSize = dimensionResource(R.dimen._13ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )
}
