/*
 * Back action that ignores its index, discards the current order, then calls back navigation on
 * the current activity, which must be an MPDashScreen or the cast throws.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.managers.MPAddOrderManager

internal object DetailsTopBarBack : (Int) -> Unit {
    override fun invoke(p1: Int) {
        MPAddOrderManager.removeCurrentOrder()
        (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
    }
}
