package com.torsabex.charge.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.torsabex.charge.R
import com.torsabex.charge.utils.MPTheme

/** The geist family in the four weights the app ships. */
val GeistFontFamily = FontFamily(
    Font(R.font.geist_regular, FontWeight.Normal),
    Font(R.font.geist_medium, FontWeight.Medium),
    Font(R.font.geist_semibold, FontWeight.SemiBold),
    Font(R.font.geist_bold, FontWeight.Bold)
)

/** Material theme of the Compose screens, with the colours of MPTheme and the geist fonts. */
@Composable
fun ChargeTheme(content: @Composable () -> Unit) {
    val colors = lightColors(
        primary = Color(MPTheme.primaryColor),
        primaryVariant = Color(MPTheme.primary2Color),
        secondary = Color(MPTheme.highlightColor),
        background = Color(MPTheme.whiteBackgroundColor),
        surface = Color(MPTheme.whiteColor),
        error = Color(MPTheme.redColor)
    )
    MaterialTheme(colors = colors, typography = Typography(defaultFontFamily = GeistFontFamily), content = content)
}
