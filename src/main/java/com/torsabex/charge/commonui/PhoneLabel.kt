/*
 * Renders the fixed Phone label at 12ssp in the theme's regular font, falling back to the default
 * font when the theme supplies none; the UI4 label singleton wraps it.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** "Phone" label in the theme's regular font. */
@JvmField
internal val phoneLabel: @Composable () -> Unit = {
  val fontFamilyResourceRegularFont = MPTheme.getRegularFont()
  val fontFamilyRegularFont = when {
    // Wrapping the resource in a one-font FontFamily lets Text use it. A null resource leaves Text
    // on the font from its style.
    fontFamilyResourceRegularFont != null -> FontFamily(fontFamilyResourceRegularFont)
    else -> null
  }
  
  Text(
    text = "Phone",
    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
    fontFamily = fontFamilyRegularFont
    )
}
