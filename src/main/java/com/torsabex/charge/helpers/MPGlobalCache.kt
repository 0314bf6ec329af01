/*
 * Acts as the Application. onCreate initializes Couchbase Lite, publishes this instance in
 * globalContext for static access, and observes the process lifecycle to keep isAppInForeground
 * current. It then starts Firebase and registers the activity callbacks whose tracked activity
 * currentActivity reads. globalContext is assigned before firebaseCrashlytics, which reads it;
 * reading globalContext before onCreate throws, since it is lateinit.
 */
package com.torsabex.charge.helpers

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.couchbase.lite.CouchbaseLite
import com.google.firebase.FirebaseApp
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.socketmanager.MPSocketManger
import com.torsabex.charge.socket.socketconn.MQTTConnection
import com.torsabex.charge.utils.MPActivityLifecycleCallbacks

class MPGlobalCache : Application(), LifecycleObserver {
    /**
     * Renaming the property setter stops it clashing on the JVM with the explicit
     * setMpSocketManger. The later JvmName renames avoid the same clash with getGlobalContext,
     * isAppInForeground and getCurrentActivity.
     */
    @set:JvmName("mpSocketMangerValue")
    var mpSocketManger: MPSocketManger? = null
    fun setMpSocketManger(manager: MPSocketManger?) { mpSocketManger = manager }
    var msgHandler: MQTTConnection? = null
    private val isReadyToUpdate = true
    private val activityLifecycleCallbacks = MPActivityLifecycleCallbacks()

    private var isAppWentInBackground: Boolean = false

    companion object {
        @get:JvmName("globalContextValue")
        lateinit var globalContext: MPGlobalCache
            private set
        @get:JvmName("appInForeground")
        var isAppInForeground = false

        /** Search throttle: the time (ms) until which a new search waits. */
        var currentTimeStamp: Long = 0L
        var dissmissBottomSheet: Boolean = false

        fun getGlobalContext(): MPGlobalCache = globalContext

        fun isAppInForeground(): Boolean = isAppInForeground

        /**
         * Compose state shared across the process, so composables that read it recompose when it
         * changes.
         */
        var showPaymentDoneDialog: MutableState<Boolean> = mutableStateOf(false)

        private fun firebaseCrashlytics() {
            FirebaseApp.initializeApp(globalContext)
            MPDeviceLogManager.setCustomFieldInFireBase()
        }

        @get:JvmName("currentActivityValue")
        val currentActivity: Activity? get() = globalContext.activityLifecycleCallbacks.currentActivity

        fun getCurrentActivity(): Activity? = currentActivity
    }

    override fun onCreate() {
        super.onCreate()
        CouchbaseLite.init(this)
        globalContext = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        firebaseCrashlytics()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * ProcessLifecycleOwner reports for the whole app: ON_START when the first activity starts,
     * and ON_STOP some time after the last one stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isAppInForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isAppInForeground = true
    }
}
