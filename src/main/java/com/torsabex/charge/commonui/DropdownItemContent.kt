/*
 * Renders one address suggestion's full address as the label of a dropdown item.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.model.datamodels.MPGeoAddressDM
import com.torsabex.charge.utils.MPTheme

@Composable
fun DropdownItemContent(text: MPGeoAddressDM) {

    // When the theme has no regular font this is null, and Text falls back to its default font
    // family.
    val customRegularFont = MPTheme.regularFont?.let { FontFamily(it) }

    Text(
        text = text.fullAddress,
        fontSize = dimensionResource(com.intuit.ssp.R.dimen._10ssp).value.sp,
        fontFamily = customRegularFont
    )
}
