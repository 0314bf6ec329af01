package com.torsabex.charge.commonui

import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.helpers.MPGlobalCache

internal class TopBarBackClick(
    private val visibleLay: Int?,
    private val onBackPressed: (() -> Unit)?
) : (Int) -> Unit {
    /**
     * The index is ignored and a null visibleLay counts as 0. The current activity must be an
     * MPDashScreen, or the cast throws.
     */
    override fun invoke(index: Int) {
        // Layout 1 lets the caller handle back; any other layout goes back on the dashboard
        if ((visibleLay ?: 0) == 1) {
            onBackPressed?.invoke()
        } else {
            (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
        }
    }
}
