/*
 * Ignores its Int argument and sends a back press to the current activity in MPGlobalCache, cast
 * to MPDashScreen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache

internal object CancelTopBarCrossBack : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
    }
}
