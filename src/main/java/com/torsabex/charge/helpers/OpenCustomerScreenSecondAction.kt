/*
 * Does the same as OpenCustomerScreenAction: marks the dashboard as origin and opens the customer
 * screen.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.utils.MPEnums

internal object OpenCustomerScreenSecondAction : () -> Unit {
    override fun invoke() {
        MPEnums.setCurrentCustomerScreen(MPEnums.CustomerScreenFrom.DASH)
        MPUtility.goToCustomercreen()
    }
}
