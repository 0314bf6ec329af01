/*
 * Opens the tax bottom sheet by passing true to taxSheetState, first hiding the soft keyboard when
 * a top activity is available.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard

internal class ShowTaxSheetAction(
	private val taxSheetState: (Boolean) -> Unit
) : () -> Unit {
	override fun invoke() {
		MPUtility.topActivity?.let { activity -> hideKeyboard(activity) }
		taxSheetState(true)
	}
}
