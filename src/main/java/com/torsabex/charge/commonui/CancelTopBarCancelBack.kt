/*
 * Ignores its Int argument and calls onBackPressed on the cached current activity, cast to
 * MPDashScreen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache

internal object CancelTopBarCancelBack : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
    }
}
