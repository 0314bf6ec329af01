/*
 * Ignores the index it is given and triggers back on the current activity, which must be an
 * MPDashScreen or the cast throws.
 */
package com.torsabex.charge.helpers

import com.torsabex.charge.activity.MPDashScreen

internal object BackNavigation : (Int) -> Unit  {
    override fun invoke(index: Int) {
        (MPGlobalCache.currentActivity as MPDashScreen).onBackPressed()
    }

}
