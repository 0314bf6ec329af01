/*
 * Draws a fixed text label at the screen-scaled 12ssp size in the theme's regular font, or in the
 * default font when the theme has none; the UI4 label singleton wraps it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** "Alternate Email Address" label in the theme's regular font. */
@JvmField
internal val alternateEmailAddressLabel: @Composable () -> Unit = {
  val fontFamilyResourceRegularFont = MPTheme.getRegularFont()
  val fontFamilyRegularFont = when {
    // A null font resource gives a null fontFamily, so Text keeps the font from its current text
    // style.
    fontFamilyResourceRegularFont != null -> FontFamily(fontFamilyResourceRegularFont)
    else -> null
  }
  
  Text(
    text = "Alternate Email Address",
    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
    fontFamily = fontFamilyRegularFont
    )
}
