/*
 * Closes the sheet by passing false, marks the dashboard as where the customer screen was opened
 * from, then goes to that screen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPEnums

internal class CatalogNameDashboardAction(val modalBottomSheetState: (Boolean) -> Unit) : Function0<Unit> {
    override fun invoke() {
        modalBottomSheetState(false)
        MPEnums.setCurrentCustomerScreen(MPEnums.CustomerScreenFrom.DASH)
        MPUtility.goToCustomercreen()
    }
}
