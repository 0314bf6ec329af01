/*
 * Runs onFilterClicked on each call, ignoring the Int it receives.
 */
package com.torsabex.charge.commonui

internal class TransactionHistoryFilterClick(
    private val onFilterClicked: () -> Unit,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        onFilterClicked()
    }
}
