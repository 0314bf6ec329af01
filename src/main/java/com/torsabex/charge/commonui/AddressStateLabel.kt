/*
 * Renders the fixed "State" caption as Compose Text in the theme's regular font, or in the default
 * font when that is null.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.utils.MPTheme

@Composable
fun AddressStateLabel() {
    var font: FontFamily? = null
    // The let block runs only for a non-null regularFont, so font is never built from a missing
    // font.
    MPTheme.regularFont?.let { font1->
        font = FontFamily(font1)
    }
    Text(text = "State",
        fontSize = dimensionResource(id = com.intuit.ssp.R.dimen._12ssp).value.sp,
        fontFamily = font)
}
