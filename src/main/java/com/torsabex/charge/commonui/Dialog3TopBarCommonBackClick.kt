package com.torsabex.charge.commonui

/**
 * Back-key click handler for the common Dialog3 top bar.
 *
 * Explanation:
 * - onBackPressed: a lambda that executes when the back icon is tapped.
 */
internal class Dialog3TopBarCommonBackClick(
    private val onBackPressed: () -> Boolean
) : (Int) -> Unit {
    /**
     * Unlike Dialog3TopBarBackClick, this leaves any sheet open; only the back handler runs.
     */
    override fun invoke(v: Int) {
        // On tap: invoke the provided back handler lambda
        onBackPressed()
    }
}
