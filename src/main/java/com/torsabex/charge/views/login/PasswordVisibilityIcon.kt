/*
 * Draws the password visibility icon from the given painter, tinted with the given colour and
 * carrying a fixed content description for accessibility services.
 */
package com.torsabex.charge.views.login

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

class PasswordVisibilityIcon(private val icon: Painter, private val iconColor: Color) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = icon,
            contentDescription = "Visibility",
            tint = iconColor
        )
    }
}
