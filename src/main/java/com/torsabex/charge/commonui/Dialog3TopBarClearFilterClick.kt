package com.torsabex.charge.commonui

/**
 * Top-bar clear-filter click handler.
 *
 * Explanation:
 * - onClearFilter: a lambda returning a Boolean when clearing the filter.
 *
 * Accepts an Int (ignored) and invokes onClearFilter().
 */
internal class Dialog3TopBarClearFilterClick(
    private val onClearFilter: () -> Boolean
) : (Int) -> Unit {
    /**
     * The Int is ignored, and the Boolean returned by onClearFilter() is discarded.
     */
    override fun invoke(v: Int) {
        // On tap: clear the filter (invokes provided lambda)
        onClearFilter()
    }
}
