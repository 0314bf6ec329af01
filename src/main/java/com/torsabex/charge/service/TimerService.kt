/*
 * An Android started service that runs periodic background jobs on the main thread and follows the
 * sync replicator's state. onStartCommand starts a chain of delayed posts, one about every two
 * seconds, and each post calls doCodeToNotifyEverySecond. That method keeps one timestamp per
 * interval and runs a group of jobs once that interval has passed. onStartCommand also registers
 * one lifecycle-free observer on the replicator live data. onDestroy stops the post chain, removes
 * the observer and then calls teardown on other managers.
 */
package com.torsabex.charge.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.lifecycle.Observer
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.utils.PurgeManager
import com.torsabex.charge.helpers.Constants
import com.torsabex.charge.helpers.MPAppStatus
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.payment.MPBBPOSManager
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.managers.MPTerminalManager

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class TimerService : Service() {


    private var timer :Timer ?=null
    private var timerTask :TimerTask?=null

    private var mHandler: Handler?= null
    /**
     * Each run does the interval checks and then schedules the next run through startTimer, so
     * runs are spaced by the 2-second delay plus the time the jobs take.
     */
    private var mRunnable: Runnable? = Runnable{
        doCodeToNotifyEverySecond()
        startTimer()
    }

    private fun startTimer() {
        // A new main-looper Handler is made for each run, so the pending post always belongs to
        // the latest mHandler, which is the one onDestroy clears.
        mHandler = Handler(Looper.getMainLooper())
        mRunnable?.let { mHandler!!.postDelayed(it, 2*1000) }
    }

    private var last3SecondUpdate: Calendar?=null
    private var last2SecondUpdate: Calendar?=null
    private var last10SecondUpdate: Calendar?=null
    private var last5SecondUpdate: Calendar?=null
    private var last30SecondUpdate: Calendar?=null
    private var last2MinutesUpdate: Calendar?=null
    private var last5MinutesUpdate: Calendar?=null
    private var last10MinutesUpdate: Calendar?=null



    // Called on every timer tick; runs each periodic job once its interval has elapsed.
    private fun doCodeToNotifyEverySecond(){

        // The first tick sets every stamp to now, so no job runs on it. Each job first runs one
        // full interval later.
        if(last3SecondUpdate==null){
            last3SecondUpdate = Calendar.getInstance()
            last2SecondUpdate = Calendar.getInstance()
            last10SecondUpdate = Calendar.getInstance()
            last5MinutesUpdate = Calendar.getInstance()
            last30SecondUpdate = Calendar.getInstance()
            last5SecondUpdate = Calendar.getInstance()
            last2MinutesUpdate = Calendar.getInstance()
            last10MinutesUpdate = Calendar.getInstance()
        }

        // Checks happen only on ticks, so the interval is rounded up to the tick spacing. With
        // stamps set at t=2s, t=4s fails (2+3=5 > 4) and t=6s passes, so this block runs about
        // every 4 seconds.
        if(last3SecondUpdate!!.timeInMillis +3000 <= MPUtility.getCurrentMilliSecond()){
            last3SecondUpdate = Calendar.getInstance()
                        sendBroadcast(Intent("action_timer"))
            CouchbaseHelper.checkNetworkAfterSomeInterval()
        }

        if(last2SecondUpdate!!.timeInMillis +2000 <= MPUtility.getCurrentMilliSecond()){
            last2SecondUpdate = Calendar.getInstance()
            // The counter grows by 2 each time this block runs, which is about once per tick.
            Constants.screenInactivity = Constants.screenInactivity+2
            MPAddOrderManager.addPeriodicUpdateOfOrder()

        }



        if(last10SecondUpdate!!.timeInMillis +10000 <= MPUtility.getCurrentMilliSecond()){
            last10SecondUpdate = Calendar.getInstance()

        }

        // These four jobs run together every 30 seconds, in this order, on the main thread.
        if(last30SecondUpdate!!.timeInMillis +30000 <= MPUtility.getCurrentMilliSecond()){
            last30SecondUpdate = Calendar.getInstance()
            MPExecutionManager.checkAnyOnlineOrder()
            MPDeviceLogManager.validateUpLoadingOfDeviceLog()
            checkHoneWellScanner()
            MPTerminalManager.updateBuildInfoInTerminal()
        }

        if(last2MinutesUpdate!!.timeInMillis +120000 <= MPUtility.getCurrentMilliSecond()){
            last2MinutesUpdate = Calendar.getInstance()
            MPDeviceLogManager.checkForAutoSyncLogs()
        }

        // Every five minutes, old device logs are deleted, the pending transaction-request
        // deletion runs, and a background SSO request is started.
        if(last5MinutesUpdate!!.timeInMillis +300000 <= MPUtility.getCurrentMilliSecond()){
            last5MinutesUpdate = Calendar.getInstance()
            MPDeviceLogManager.autoDeleteOlderLogs()
            MPExecutionManager.executeTransactionRequestDocumentToDelete()
            MPSSOManager.requestToCallSSOApiInBackground()
             }

        if(last10MinutesUpdate!!.timeInMillis +600000 <= MPUtility.getCurrentMilliSecond()){
            last10MinutesUpdate = Calendar.getInstance()
        }
    }


    private fun checkHoneWellScanner() {
        MPUtility.getTopActivity()
    }

    private fun checkPerformance(){
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // mHandler stays non-null once the chain has started, so repeated start commands do not
        // begin a second chain.
        if (mHandler == null) startTimer()
        observeSynStatus()
        // The system may recreate a sticky service with a null intent, and the intent is not read
        // here.
        return START_STICKY
    }

    /** Keeps when the sync was last offline, and runs the purge the sync configuration allows once it is idle. */
    private fun observeSynStatus() {
        // Once per service: each start command would otherwise add another observer.
        if (syncObserver != null) return
        val observer = Observer<ReplicatorChange> { change ->
            when (change.status.activityLevel) {
                ReplicatorActivityLevel.OFFLINE -> Prefs.getInstance(this).setSomeLongValue(CBConstants.LAST_OFFLINE_AT, MPUtility.getCurrentMilliSecond().toLong())
                ReplicatorActivityLevel.IDLE -> PurgeManager.startPurge(this, CBConstants.CBSYNC_TYPE_AUTO, CouchbaseDBHelper.getSyncConfigurationDetails())
                else -> {}
            }
        }
        // observeForever is not bound to a lifecycle, so the observer stays registered until
        // onDestroy removes it.
        MPAppStatus.getReplicatorLiveData()?.observeForever(observer)
        syncObserver = observer
    }

    private var syncObserver: Observer<ReplicatorChange>? = null

    override fun onDestroy() {
        super.onDestroy()
        // The tick chain is stopped first so that no job runs against the managers being torn down
        // below.
        mRunnable?.let {
            mHandler?.removeCallbacks(it)
        }
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mRunnable = null
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        syncObserver?.let { MPAppStatus.getReplicatorLiveData()?.removeObserver(it) }
        syncObserver = null
        MPAppStatus.onDestroyCalled()
        MPDeviceLogManager.clearCoroutineScope()
        MPBBPOSManager.disconnectDevice()

    }



}
