/*
 * Renders a dropdown field's label at the 12ssp size in the theme's regular font, or in the
 * default font when the theme defines none.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.utils.MPTheme

@Composable
fun TextFieldDropdownLabel(label: String) {

    val customRegularFont = MPTheme.regularFont?.let { FontFamily(it) }

    Text(
        text = label,
        fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
        fontFamily = customRegularFont
    )
}
