/*
 * Renders the required-field label for the name input, choosing its wording from fromScreen and
 * styling it with a scaled size dimension and the theme's regular font.
 */
package com.torsabex.charge.commonui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.intuit.ssp.R
import com.torsabex.charge.utils.MPTheme

internal class FromScreenLabel(
	private val fromScreen: Int?
) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		// A null fromScreen counts as 1, so null and 1 both give "Category Name*", and any other
		// value, such as 2, gives "Super Category Name*".
		val label = if ((fromScreen ?: 1) == 1) "Category Name*" else "Super Category Name*"
		val regularFont = MPTheme.regularFont
		// When MPTheme.regularFont is null, fontFamily stays null and Text uses its default font.
		Text(
			text = label,
			fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
			fontFamily = regularFont?.let { FontFamily(it) }
		)
	}
}
