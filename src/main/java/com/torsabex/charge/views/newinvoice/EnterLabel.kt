/*
 * Draws the word "Enter" at the 12ssp scalable text size, using the theme's regular font when one
 * is returned and the default font family when it is null.
 */
package com.torsabex.charge.views.newinvoice

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

@Composable
fun EnterLabel() {
    val customFontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    Text(
        "Enter",
        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
        fontFamily = customFontFamily, // Apply custom font family here
    )
}
