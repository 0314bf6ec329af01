/*
 * Marks the dashboard as the customer screen's origin, then navigates to the customer screen.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.utils.MPEnums

internal object OpenCustomerScreenAction : () -> Unit {
    override fun invoke() {
        MPEnums.setCurrentCustomerScreen(MPEnums.CustomerScreenFrom.DASH)
        MPUtility.goToCustomercreen()
    }
}
