/*
 * Renders a fixed Search label at 13ssp, one step larger than the 12ssp field labels, in the
 * theme's regular font or the default font if none is set. The UI6 instance singleton wraps it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** "Search" label in the theme's regular font. */
@JvmField
internal val ui6SearchLabel: @Composable () -> Unit = {
  val fontFamilyResourceRegularFont = MPTheme.getRegularFont()
  val fontFamilyRegularFont = when {
    // When there is no regular font, fontFamily stays null and Text uses its default.
    fontFamilyResourceRegularFont != null -> FontFamily(fontFamilyResourceRegularFont)
    else -> null
  }
  
  Text(
    text = "Search",
    fontSize = dimensionResource(R.dimen._13ssp).value.sp,
    fontFamily = fontFamilyRegularFont
    )
}
