/*
 * Singleton function object that ignores its index, marks DASH as the customer-screen origin, then
 * calls MPUtility.goToCustomercreen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.utils.MPEnums

internal object DashCustomerScreenAction : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        MPEnums.setCurrentCustomerScreen(MPEnums.CustomerScreenFrom.DASH)
        MPUtility.goToCustomercreen()
    }
}
