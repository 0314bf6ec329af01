package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/** Second "Search" label in the theme's regular font. */
@JvmField
internal val ui6SecondSearchLabel: @Composable () -> Unit = {
  val fontFamilyResourceRegularFont = MPTheme.getRegularFont()
  val fontFamilyRegularFont = when {
    // Same text, size and font as ui6SearchLabel; kept as its own value because secondSearchLabel of the
    // UI6 singleton registers it under a separate key.
    fontFamilyResourceRegularFont != null -> FontFamily(fontFamilyResourceRegularFont)
    else -> null
  }
  
  Text(
    text = "Search",
    fontSize = dimensionResource(R.dimen._13ssp).value.sp,
    fontFamily = fontFamilyRegularFont
    )
}
