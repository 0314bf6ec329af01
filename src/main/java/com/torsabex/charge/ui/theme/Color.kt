package com.torsabex.charge.ui.theme

import com.torsabex.charge.utils.MPTheme

/** Compose colours of the app theme that are not part of the Material palette. */
object Color {
    /** Background of the bottom sheets. */
    val BkColor: androidx.compose.ui.graphics.Color
        get() = androidx.compose.ui.graphics.Color(MPTheme.whiteBackgroundColor)
}
