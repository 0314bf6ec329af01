/*
 * Keeps the latest activity that was created, started, resumed or paused in currentActivity once
 * registered with the Application. Stopping or destroying an activity leaves the reference
 * unchanged, so it can still point to a stopped or destroyed activity.
 */
package com.torsabex.charge.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class MPActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    var currentActivity: Activity? = null

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        currentActivity = p0
    }

    override fun onActivityStarted(p0: Activity) {
        currentActivity = p0
    }

    override fun onActivityResumed(p0: Activity) {
        currentActivity = p0
    }

    override fun onActivityPaused(p0: Activity) {
        currentActivity = p0
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onActivityDestroyed(p0: Activity) {

    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

    }
}
