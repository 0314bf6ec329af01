/*
 * Stores a composable that draws the "First Name*" label, where the asterisk is part of the text
 * itself.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

/**
 * Font size takes the number of the _12ssp dimension as sp, so the system font scale also applies
 * to it.
 */
internal val firstNameLabel: @Composable () -> Unit = {

    Text(
        text = "First Name*",
        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )
}
