package com.torsabex.charge.views.login

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.torsabex.charge.utils.MPTheme

/**
 * The ssp dimension's number is reused as sp, so label size follows that scaled dimension; a null
 * regularFont falls back to the default font.
 */
internal val lambda1: @Composable () -> Unit = {
      Text(text = "Email Address", fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp, fontFamily = MPTheme.regularFont?.let { FontFamily(it) })

}

internal val lambda2: @Composable () -> Unit = {
      Text(text = "Password", fontFamily = MPTheme.regularFont?.let { FontFamily(it) }, fontSize = dimensionResource(com.intuit.ssp.R.dimen._12ssp).value.sp)

}
