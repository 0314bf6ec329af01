/*
 * Behaves exactly like DashCustomerScreenAction: it ignores the index, sets the DASH origin first,
 * then calls goToCustomercreen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPEnums

internal object DashCustomerScreenSecondAction : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        MPEnums.setCurrentCustomerScreen(MPEnums.CustomerScreenFrom.DASH)
        MPUtility.goToCustomercreen()
    }
}
