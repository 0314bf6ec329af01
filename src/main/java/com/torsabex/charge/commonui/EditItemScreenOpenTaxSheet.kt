package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.hideKeyboard
import com.torsabex.charge.helpers.MPUtility

/**
 * Handler that opens the tax sheet.
 *
 * It hides the soft keyboard (using `MPUtility.topActivity`) and then sets
 * `taxSheetState` to `true` to display the tax selection sheet.
 */
internal class EditItemScreenOpenTaxSheet(
    private val taxSheetState: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Hide keyboard and show tax sheet
        MPUtility.topActivity?.let { hideKeyboard(it) }
        // The tax sheet opens even when MPUtility.topActivity is null; only the keyboard hide is
        // skipped then.
        taxSheetState(true)
    }
}
