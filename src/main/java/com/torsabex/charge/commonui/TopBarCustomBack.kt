/*
 * Back action for a top bar: when visibleLay is 1 it runs the optional callback, and otherwise it
 * calls back on the current activity cast to the dashboard screen.
 */
package com.torsabex.charge.commonui

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache

internal class TopBarCustomBack(
    private val visibleLay: Int?,
    private val onBackPressed: (() -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // A null visibleLay counts as 0.
        if ((visibleLay ?: 0) == 1)
            (onBackPressed?.invoke())
        else
            (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
    }
}
