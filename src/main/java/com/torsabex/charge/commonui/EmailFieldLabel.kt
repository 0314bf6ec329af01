/*
 * Draws the input field's label in the theme's regular font, asking for a mobile number when SMS
 * mode is on and for an email otherwise, including when the mode state is null.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.torsabex.charge.utils.MPTheme

private class EmailFieldLabel(private val isBySms: MutableState<Boolean>?) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isBySms?.value == true) "Enter Mobile Number" else "Enter Email",
            fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp,
            fontFamily = MPTheme.regularFont?.let { FontFamily(it) }
        )
    }
}
