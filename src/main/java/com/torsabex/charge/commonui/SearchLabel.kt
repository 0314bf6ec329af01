/*
 * Stores a composable that draws the "Search" label, one step larger than the field labels at
 * _13ssp.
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
 * The _13ssp dp value is turned into sp by its raw number.
 */
internal val searchLabel: @Composable () -> Unit = {

   Text(
        text = "Search", fontSize = dimensionResource(R.dimen._13ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )
}
