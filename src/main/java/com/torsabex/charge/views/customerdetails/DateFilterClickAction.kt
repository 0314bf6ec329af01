/*
 * Opens the fragment's date-time bottom sheet. Once a range is chosen, it sets the filter state to
 * 1, stores the start and end calendars as millisecond doubles, and reloads closed orders from 0.
 */
package com.torsabex.charge.views.customerdetails

import androidx.compose.runtime.MutableIntState

class DateFilterClickAction(
    private val fragment: CustomerDetailsFragment,
    private val filter: MutableIntState
) : () -> Unit {
    override fun invoke() {
        fragment.showDateTimeBottomSheetDialog {
            filter.value = 1
            fragment.dateFilter = Pair<Double, Double>(
                fragment.calendarStart.timeInMillis.toDouble(),
                fragment.calendarEnd.timeInMillis.toDouble()
            )
            fragment.loadClosedOrders(0)
        }
    }
}
