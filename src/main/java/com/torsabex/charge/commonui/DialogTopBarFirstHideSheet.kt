package com.torsabex.charge.commonui

/**
 * Handler for the first top-bar button that simply hides the modal bottom sheet.
 *
 * Explanation:
 * - modalBottomSheetState: a lambda that takes a Boolean to show/hide the bottom sheet
 *
 * Accepts an Int (ignored) and invokes modalBottomSheetState(false).
 */
internal class DialogTopBarFirstHideSheet(
    private val modalBottomSheetState: (Boolean) -> Unit
) : (Int) -> Unit {
    /**
     * This only hides the sheet and runs no back handler; the Int argument is ignored.
     */
    override fun invoke(v: Int) {
        // On tap: Hide bottom sheet
        modalBottomSheetState(false)
    }
}
