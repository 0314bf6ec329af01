package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.hideKeyboard

/**
 * Simple action lambda that hides the keyboard and expands the modal bottom sheet.
 */
internal class ShowModalSheetAction(
	private val modalBottomSheetState: (Boolean) -> Unit
) : () -> Unit {
	override fun invoke() {
		// Without a top activity the keyboard step is skipped, but the sheet still opens.
		MPUtility.topActivity?.let { activity -> hideKeyboard(activity) }
		modalBottomSheetState(true)
	}
}
