/*
 * Stores a composable that draws the "Price*" label at the 12ssp size.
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
 * If MPTheme returns no regular font, the let block is skipped and Text falls back to its default
 * family.
 */
internal val priceLabel: @Composable () -> Unit = {

    Text(
        text = "Price*",
        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )
}
