/*
 * Holds the composable that draws the "Last Name" field label in the regular theme font, sized
 * from an ssp dimension; MPCommonComposeUI4FieldLabels wraps it as lastNameLabelInstance.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

internal val lastNameLabel: @Composable () -> Unit = {

    // The Dp number becomes an sp count, so 12 Dp gives 12.sp.
    Text(
        text = "Last Name",
        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
        fontFamily = MPTheme.getRegularFont()?.let { FontFamily(it) }

    )
}
