/*
 * Renders a fixed Search label at 12ssp in the theme's medium font, unlike the other labels, which
 * use the regular font. dimensionResource returns the size in dp and .value.sp reuses that number
 * as sp, so a resource read as 12.5dp becomes 12.5.sp.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** "Search" label in the theme's medium font. */
@JvmField
internal val ui8SearchLabel: @Composable () -> Unit = {
  val fontFamilyResourceMediumFont = MPTheme.getMediumFont()
  val fontFamilyMediumFont = when {
    // When the theme has no medium font, Text keeps its default font.
    fontFamilyResourceMediumFont != null -> FontFamily(fontFamilyResourceMediumFont)
    else -> null
  }
  
  Text(
    text = "Search",
    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
    fontFamily = fontFamilyMediumFont
    )
}
