package com.torsabex.charge.commonui

/**
 * Back-key click handler for the Dialog3 top bar.
 *
 * Explanation:
 * - onBackPressed: lambda returning Boolean that executes the back action.
 * - modalBottomSheetState: lambda that is called with `false` to hide the modal bottom sheet.
 *
 * Accepts an Int (ignored) and calls `onBackPressed()` followed by `modalBottomSheetState(false)`.
 */
internal class Dialog3TopBarBackClick(
    private val onBackPressed: () -> Boolean,
    private val modalBottomSheetState: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(v: Int) {
        // On tap: call provided back handler and hide the bottom sheet
        onBackPressed()
        // This runs after onBackPressed() whatever it returns, so the sheet closes even when the
        // back handler reports it did nothing.
        modalBottomSheetState(false)
    }
}
