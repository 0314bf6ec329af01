/*
 * Composable label that draws the given text at the _12ssp dimension. It uses the theme's medium
 * font, or the default font family when MPTheme.mediumFont is null.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

class TextFieldDropdownLabel (
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = label,
            fontFamily = MPTheme.mediumFont?.let { FontFamily(it) },
            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp
        )
    }
}
