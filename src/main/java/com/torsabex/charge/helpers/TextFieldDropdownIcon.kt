/*
 * Composable trailing icon that draws the drawable resource rightIcon, tinted black, only when
 * showRightIcon is true. Otherwise it emits nothing, so no icon slot content appears.
 */
package com.torsabex.charge.helpers

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.torsabex.charge.R

class TextFieldDropdownIcon (
    private val showRightIcon: Boolean,
    private val rightIcon: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (showRightIcon) Icon(
            painter = painterResource(rightIcon),
            contentDescription = "",
            tint = colorResource(id = R.color.black)
        )
    }
}
