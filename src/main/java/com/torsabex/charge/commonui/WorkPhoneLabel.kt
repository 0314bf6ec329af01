/*
 * Renders the fixed Work Phone label at 12ssp in the theme's regular font, in the same style as
 * the Phone label. The UI4 label singleton registers it under its own key.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** "Work Phone" label in the theme's regular font. */
@JvmField
internal val workPhoneLabel: @Composable () -> Unit = {
  val fontFamilyResourceRegularFont = MPTheme.getRegularFont()
  val fontFamilyRegularFont = when {
    // A missing regular font leaves fontFamily null, so Text falls back to its style's default
    // font.
    fontFamilyResourceRegularFont != null -> FontFamily(fontFamilyResourceRegularFont)
    else -> null
  }
  
  Text(
    text = "Work Phone",
    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
    fontFamily = fontFamilyRegularFont
    )
}
