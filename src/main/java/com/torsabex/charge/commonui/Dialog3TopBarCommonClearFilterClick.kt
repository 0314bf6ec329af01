package com.torsabex.charge.commonui

/**
 * Clear-filter click handler for the common Dialog3 top bar.
 *
 * Explanation:
 * - onClearFilter: a lambda returning Boolean executed when the clear-filter icon/text is tapped.
 */
internal class Dialog3TopBarCommonClearFilterClick(
    private val onClearFilter: () -> Boolean
) : (Int) -> Unit {
    /**
     * This matches Dialog3TopBarClearFilterClick: the Int and the Boolean result are both ignored.
     */
    override fun invoke(v: Int) {
        // On tap: invoke the provided clear-filter lambda
        onClearFilter()
    }
}
