package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.MPUtility

/**
 * Handler that hides the keyboard and shows the item bottom sheet.
 *
 * It hides the soft keyboard using `MPUtility.topActivity` (if present) and
 * then sets the `modalBottomSheetState` passed in to `true` to show the sheet.
 */
internal class EditItemScreenOpenItemSheet(
    private val modalBottomSheetState: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Hide keyboard and show the modal sheet
        MPUtility.topActivity?.let { hideKeyboard(it) }
        // The sheet opens even when MPUtility.topActivity is null; in that case only the keyboard
        // step is skipped.
        modalBottomSheetState(true)
    }
}
