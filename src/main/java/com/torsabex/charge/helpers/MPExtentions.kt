package com.torsabex.charge.helpers

import android.graphics.Color

import com.torsabex.charge.utils.MPTheme

class MPExtentions {
    companion object {
        fun getColorFromHexString(hexString: String): Int {
            return try {
                // Adds "#" only when none appears anywhere in the string; any parse failure
                // returns the theme's primary color.
                return Color.parseColor(if (hexString.contains("#", true)) hexString else "#$hexString")
            } catch (e: Exception) {
                MPTheme.getPrimaryColor()
            }
        }
    }
}
