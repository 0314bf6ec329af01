package com.torsabex.charge.commonui

/**
 * Handler for the second top-bar button that hides the modal bottom sheet.
 *
 * Explanation:
 * - modalBottomSheetState: a lambda that takes a Boolean to show/hide the bottom sheet
 *
 * Accepts an Int (ignored) and invokes modalBottomSheetState(false).
 */
internal class DialogTopBarSecondHideSheet(
    private val modalBottomSheetState: (Boolean) -> Unit
) : (Int) -> Unit {
    /**
     * This matches DialogTopBarFirstHideSheet: the Int is ignored and the lambda only ever
     * receives false.
     */
    override fun invoke(v: Int) {
        // On tap: Hide bottom sheet
        modalBottomSheetState(false)
    }
}
