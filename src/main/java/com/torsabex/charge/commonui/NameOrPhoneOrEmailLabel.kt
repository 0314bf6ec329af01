/*
 * Stores a composable for the "Name or Phone or Email" label, a single combined prompt with no
 * asterisk.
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
 * Uses _12ssp as sp and the optional regular font, like the field labels.
 */
internal val nameOrPhoneOrEmailLabel: @Composable () -> Unit = {

    Text(
        text = "Name or Phone or Email", fontSize = dimensionResource(R.dimen._12ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )



}
