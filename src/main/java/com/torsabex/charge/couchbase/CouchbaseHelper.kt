/*
 * Opens one Couchbase Lite database per user and installation and keeps it synced through up to
 * three replicators: a continuous cloud one, a continuous local-network one, and a one-shot push
 * or pull run. connectToCouchDB stores the credentials and opens the database, then builds the
 * replicators for the sync type. Their change listeners update MPReachability, schedule throttled
 * restarts and report the login result once through completionHandler. Credentials,
 * isAuthenticationProcessed, lastRetryTime and retryCount are shared by all these paths, and the
 * lateinit database must be opened before other calls use it. The rest sets up Couchbase file
 * logging, log folders and paced network pings.
 */
package com.torsabex.charge.couchbase

import android.os.Build
import android.os.Environment
import com.couchbase.lite.BasicAuthenticator
import com.couchbase.lite.Database
import com.couchbase.lite.Expression
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.LogFileConfiguration
import com.couchbase.lite.LogLevel
import com.couchbase.lite.MaintenanceType
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.URLEndpoint
import com.couchbase.lite.ValueIndexItem
import com.torsabex.charge.R
import com.torsabex.charge.helpers.MPAppStatus
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPLoginManager
import com.torsabex.charge.managers.MPReachability
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.views.logs.MPLogItemView
import java.io.File
import java.net.URI
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CouchbaseHelper {
    /**
     * Continuous push-and-pull replicator to syncURl; null until createCouchbaseReplicator runs,
     * and null again after stopReplicator or clearReplicatorCache.
     */
    var replicator: Replicator? = null
    /**
     * Continuous replicator to the SSO localSyncURL, built in LOCAL and HUB modes; deinitLocalDB
     * stops it but keeps the reference, while stopLocalReplicator also drops it.
     */
    var loccalReplicator: Replicator? = null
    /**
     * Non-null while a one-shot run exists; initializeOneShotReplicator refuses to start another
     * until stopOneShotReplicator clears it.
     */
    var oneShotReplicator: Replicator? = null
    /**
     * Listener handles kept so that a replicator's listener can be removed before that replicator
     * is replaced or dropped.
     */
    private var currentToken: ListenerToken? = null
    private var currentOneShotToken: ListenerToken? = null
    private lateinit var localDataBase : Database
    /**
     * Set by connectToCouchDB; initializeOneShotReplicator fills any of these that are still empty
     * from saved login and SSO data.
     */
    private var userName = ""
    private var password = ""
    private var syncURl = ""
    /**
     * Time of the last start or restart; with retryCount it limits restarts to one per 30 seconds
     * and 30 attempts, and both the cloud and the local restart paths read and write it.
     */
    private var lastRetryTime: Date? = null
    var retryCount = 0
    private const val enableCBDebugMode = false
    /**
     * Holds an MPReplicatorSyncType ordinal (NONE 0, CLOUD 1, LOCAL 2, HUB 3) rather than the
     * enum, so it can be compared with the integer serverType kept in Prefs.
     */
    var isLocalCloud = MPReplicatorSyncType.NONE.ordinal
    /**
     * Set once the current login attempt has an outcome (first IDLE, an auth error, or in LOCAL
     * mode the first OFFLINE); it makes completionHandler fire only once and stops the cloud
     * offline handler from running afterwards.
     */
    private var isAuthenticationProcessed = false
    /**
     * The setter gets another JVM name because its default name, setCompletionHandler, would clash
     * with the explicit function of the same signature below; the handler is called once and then
     * set to null.
     */
    @set:JvmName("assignCompletionHandler")
    var completionHandler: CompletionListener? = null

    /** Call form used by the login; same as assigning completionHandler. */
    fun setCompletionHandler(handler: CompletionListener?) {
        completionHandler = handler
    }
    var isShowingMessageDialog = false
    var lastOnCheckNetworkTime: Calendar? = null

    var databaseName = ""
    /**
     * False only while a one-shot run has not yet reported through doneSyncing.
     */
    private var oneShotIsFinished = true // Flag to track task completion
    /**
     * Set by deinitLocalDB so the local listener does not restart a replicator that was stopped on
     * purpose; startLocalReplicator clears it.
     */
    private var localStopRequested = false

    /**
     * Records whether the caller asked for the loader to be hidden when it requested a stop;
     * written by stopReplicator and deinitLocalDB.
     */
    internal var hideLoaderOnStop = false
    /**
     * Built from the app name string when the object is first used; getSyncLogFilePath puts it
     * under the log root as the folder Couchbase writes its log files into.
     */
    val logfolderName = "CB" + localizedString(R.string.app_name)
    val logTempfolderName = "CBTempSyncLog"

    /**
     * Simplified replicator state returned by getReplicatorStatus; IDEAL is what the IDLE activity
     * level maps to.
     */
    enum class COUCHBASESTATUS(val rawValue: String) {
        NONE( "none"),
        IDEAL ("ideal"),
        BUSY( "busy"),
        OFFLINE("offline"),
        STOPPED ("stopped"),
    }
    /**
     * The ordinals, not the raw values, are what isLocalCloud and the stored serverType hold, so
     * reordering these entries changes the meaning of saved settings.
     */
    enum class MPReplicatorSyncType(val rawValue: String) {
        NONE( "none"),
        CLOUD ("cloud"),
        LOCAL( "local"),
        HUB( "hub"),
    }

    interface CompletionListener {
        fun onComplete(isSuccess: Boolean)
    }
    /**
     * The getter is renamed on the JVM because its default name would clash with the
     * getCouchbaseDatabase() function below; reading it before a database was opened throws, since
     * the backing field is lateinit.
     */
    val couchbaseDatabase: Database
        @JvmName("couchbaseDatabaseValue")
        get() {
            return localDataBase
        }

    /** Call form used by most callers; same as couchbaseDatabase. */
    fun getCouchbaseDatabase(): Database = localDataBase

    /**
     * Read-only view of the same ordinal as isLocalCloud.
     */
    val syncType : Int
        get() {
            return isLocalCloud
        }

    /**
     * Entry point for a login or reconnect. Example: isCloud 3 (HUB) opens the database, then
     * starts the local replicator and the cloud replicator.
     */
    fun connectToCouchDB(userName:String, password:String, syncURl:String, isCloud:Int) {
        this.userName = userName
        this.password = password
        this.syncURl = syncURl
        isLocalCloud = isCloud
        createCouchbaseDatabase()
        // Fails when the open never succeeded, or when it threw and a database opened earlier is
        // still held, whose name then differs from the new databaseName.
        if (!isDatabaseInitialized() || localDataBase.name != databaseName) {
            completionHandler?.onComplete(false)
            completionHandler = null
            return
        }
        // A waiting caller means a fresh login attempt, so the once-only outcome flag is cleared;
        // without a caller an earlier outcome stays recorded.
        if (completionHandler != null) {
            isAuthenticationProcessed = false
        }
        initializeCouchbaseReplictor(isCloud)
    }

    private fun initializeCouchbaseReplictor(localCloudType: Int) {
        // LOCAL runs only the local replicator; HUB runs the local one and the cloud one; any
        // other value (CLOUD or NONE) stops the local replicator and runs the cloud one.
        when (localCloudType) {
            MPReplicatorSyncType.LOCAL.ordinal -> {
                validateLocalSyncURL()
            }
            else -> {
                if (localCloudType == MPReplicatorSyncType.HUB.ordinal) {
                    validateLocalSyncURL()
                } else {
                    deinitLocalDB(false)
                }
                createCouchbaseReplicator()
            }
        }
    }



    private fun createCouchbaseDatabase() {
        // The name is the MD5 of the user name followed by the installation ID, or by the SSO
        // bucket name when an SSO object exists, so the same user on the same install reopens the
        // same database.
        var strInstallationId = MPDeviceSettingManager.installtionID
        if (MPSSOManager.getSSOAuthObject() != null) {
            strInstallationId = MPSSOManager.getSSOAuthObject()?.bucketName.toString()
        }
        databaseName = MPCommonFunctions.md5(userName) + strInstallationId

        try {
            // Opening creates the database if it does not exist. A failure is only logged and
            // leaves localDataBase as it was, which connectToCouchDB then detects.
            localDataBase = Database(databaseName)
            // File logging is set up again after each successful open.
            enableFileBasedLogging()
        } catch (e: Exception) {
            showLogs("LocalDatabase", e.message ?: "")
        }
    }

    fun createCouchbaseIndex() {
        // Returns at once; the index work runs on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            createCouchbaseIndexTask()
        }
    }


    private fun createCouchbaseReplicator() {

        // Local to this build of the replicator, so the loader message changes at most once per
        // replicator, on its first BUSY while a caller is waiting.
        var loaderStartedByMe = false
        // The same user name and password that name the database also authenticate this session.
        val targetEndPoint = URLEndpoint(URI(syncURl))
        val replicatorConfig = ReplicatorConfiguration(localDataBase, targetEndPoint).apply {
            setType(ReplicatorType.PUSH_AND_PULL)
            setContinuous(true)
            setAuthenticator(BasicAuthenticator(userName, password.toCharArray()))
        }

        // The old listener is removed before the replicator reference is replaced, so a dropped
        // replicator no longer drives the shared state.
        currentToken?.let {
            replicator?.removeChangeListener(it)
        }

        replicator = Replicator(replicatorConfig)

        // Each status change goes to MPAppStatus first; the listener then handles, in order, an
        // authentication error, online and retry state, and the once-only success report.
        currentToken = replicator?.addChangeListener {
            MPAppStatus.setReplicatorStatus(it)
            // Error code 10401 takes the authentication-failure path: handleAuthError runs once
            // per attempt, a waiting caller gets false and the replicator is stopped, and
            // handleReplicatorAuthError runs on every such change.
            if ((it.status.error?.code ?: 0) == 10401) {
                if (!isAuthenticationProcessed) {
                    isAuthenticationProcessed = true
                    try {
                        CoroutineScope(Dispatchers.Main).launch {
                            handleAuthError()
                        }

                    }catch (_:Exception){}
                }
                if (completionHandler != null) {
                    completionHandler?.onComplete(false)
                    completionHandler = null
                    stopReplicator(false)
                }
                CoroutineScope(Dispatchers.Main).launch {
                    handleReplicatorAuthError()
                }
            }

            // BUSY, IDLE and CONNECTING count as online; only BUSY and IDLE show progress, so only
            // they reset retryCount to 0.
            if (it.status.activityLevel == ReplicatorActivityLevel.BUSY || it.status.activityLevel == ReplicatorActivityLevel.IDLE || it.status.activityLevel == ReplicatorActivityLevel.CONNECTING) {
                if (loaderStartedByMe == false && completionHandler != null && it.status.activityLevel == ReplicatorActivityLevel.BUSY) {
                    QMessage.changeLoaderMessage("${localizedString(R.string.syncing)}...")
                    loaderStartedByMe = true
                }
                if (it.status.activityLevel == ReplicatorActivityLevel.BUSY || it.status.activityLevel == ReplicatorActivityLevel.IDLE) {
                    retryCount = 0
                }
                if (MPReachability.isReplicatorOnline == false) {
                    MPReachability.isReplicatorOnline = true
                }

            } else if (it.status.activityLevel == ReplicatorActivityLevel.OFFLINE || it.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
                // OFFLINE and STOPPED mark the cloud side offline; the offline handler runs only
                // while no login outcome is recorded, and every such change asks for a throttled
                // restart.
                if (MPReachability.isReplicatorOnline) {
                    MPReachability.isReplicatorOnline = false
                }
                if (it.status.activityLevel == ReplicatorActivityLevel.OFFLINE) {
                    if (!isAuthenticationProcessed) {
                        CoroutineScope(Dispatchers.Main).launch {
                            handleOfflineReplicator()
                        }
                    }
                }


                if (it.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
                    CoroutineScope(Dispatchers.Main).launch {
                        handleStoppedReplicator()
                    }
                }
                // If this change arrives after stopReplicator has run, lastRetryTime and
                // replicator are both null, so no restart happens.
                callToStartReplicatorWhenStopedOrOffline()
            }
            // Success is reported on the first IDLE while no outcome is recorded; later IDLE or
            // BUSY changes, or any change after an auth error, do not call completionHandler
            // again.
            if (it.status.activityLevel != ReplicatorActivityLevel.BUSY || isAuthenticationProcessed) {
                if (it.status.activityLevel == ReplicatorActivityLevel.IDLE && !isAuthenticationProcessed) {
                    isAuthenticationProcessed = true
                    if (completionHandler != null) {
                        completionHandler?.onComplete(true)
                        completionHandler = null
                    }

                }
            }
        }
        // replicator was just assigned, so this starts it and counts the first attempt.
        startReplicator()
    }

    /**
     * Builds the local replicator only when the SSO data carries a local sync URL and credentials
     * are known; otherwise it returns and no local sync runs.
     */
    fun validateLocalSyncURL() {
        val ssoAuth = MPSSOManager.getSSOAuthObject()
        if (ssoAuth?.localSyncURL.isNullOrEmpty()) {
            return
        }
        if (userName.isEmpty() || password.isEmpty()) {
            return
        }
        val strSyncURL = MPSSOManager.getSSOAuthObject()?.localSyncURL ?: ""
        createLocalSyncReplicator(strSyncURL)
    }

    private fun createLocalSyncReplicator(strLocalSyncURL: String) {
        // Only URLs whose first two characters are ws, which covers ws and wss, are accepted; any
        // other URL triggers handleInvalidLocalSyncURL and no replicator is created.
        if (strLocalSyncURL.substring(0, 2) != "ws") {
            CoroutineScope(Dispatchers.Main).launch {
                handleInvalidLocalSyncURL()
            }
            return
        }

        val targetEndPoint = URLEndpoint(URI(strLocalSyncURL))
        val replicatorConfig = ReplicatorConfiguration(localDataBase, targetEndPoint).apply {
            setType(ReplicatorType.PUSH_AND_PULL)
            setContinuous(true)
            setAuthenticator(BasicAuthenticator(userName, password.toCharArray()))
        }

        loccalReplicator = Replicator(replicatorConfig)
        // Login outcome, retry and restart logic here apply only when the sync type is LOCAL; in
        // HUB mode this listener only updates MPReachability.isLocalReptlicatorOnline.
        loccalReplicator?.addChangeListener {
            if ((it.status.error?.code ?: 0) == 10401) {

                // On an auth error in LOCAL mode the local replicator is stopped through
                // deinitLocalDB, which also blocks its restarts, and a waiting caller gets false.
                if (isLocalCloud == MPReplicatorSyncType.LOCAL.ordinal && !isAuthenticationProcessed) {
                    isAuthenticationProcessed = true
                    try {
                        CoroutineScope(Dispatchers.Main).launch {
                            handleLocalAuthError()
                        }
                    }catch (_:Exception){}

                    deinitLocalDB(false)
                    if (completionHandler != null) {
                        completionHandler?.onComplete(false)
                        completionHandler = null
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        handleLocalAuthErrorFollowUp()
                    }
                }
            }

            if (it.status.activityLevel == ReplicatorActivityLevel.BUSY || it.status.activityLevel == ReplicatorActivityLevel.IDLE ||it.status.activityLevel == ReplicatorActivityLevel.CONNECTING) {
                if (isLocalCloud == MPReplicatorSyncType.LOCAL.ordinal && (it.status.activityLevel == ReplicatorActivityLevel.BUSY || it.status.activityLevel == ReplicatorActivityLevel.IDLE)) {
                    retryCount = 0
                }

                if (!MPReachability.isLocalReptlicatorOnline) {
                    MPReachability.isLocalReptlicatorOnline = true
                }
            } else if (it.status.activityLevel == ReplicatorActivityLevel.OFFLINE || it.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
                if (MPReachability.isLocalReptlicatorOnline) {
                    MPReachability.isLocalReptlicatorOnline = false
                }
                // In LOCAL mode the first OFFLINE ends the login attempt as a success, so login
                // can finish while the local server is unreachable.
                if (isLocalCloud == MPReplicatorSyncType.LOCAL.ordinal) {
                    if (it.status.activityLevel == ReplicatorActivityLevel.OFFLINE) {
                        if (!isAuthenticationProcessed) {
                            isAuthenticationProcessed = true
                            if (completionHandler != null) {
                                completionHandler?.onComplete(true)
                                completionHandler = null
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                handleLocalOffline()
                            }
                        }
                    }
                    if (it.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
                        CoroutineScope(Dispatchers.Main).launch {
                            handleLocalStopped()
                        }
                    }
                    // it.replicator is passed so the restart check can tell whether this change
                    // came from the current local replicator.
                    restartLocalReplicatorWhenStopedOrOffline(it.replicator)
                }
            }

            if (isLocalCloud == MPReplicatorSyncType.LOCAL.ordinal && (it.status.activityLevel != ReplicatorActivityLevel.BUSY || isAuthenticationProcessed)) {
                if (it.status.activityLevel == ReplicatorActivityLevel.IDLE && !isAuthenticationProcessed) {
                    isAuthenticationProcessed = true
                    if (completionHandler != null) {
                        completionHandler?.onComplete(true)
                        completionHandler = null
                    }
                }
            }
        }
        // Starting also clears localStopRequested, so restarts are allowed again.
        startLocalReplicator()
    }

    /**
     * Runs a single non-continuous sync and reports through doneSyncing at most once per run:
     * false on an auth error, true on IDLE, OFFLINE or STOPPED. otherData may limit it to document
     * IDs (aryDocID with actionType push or pull) and may ask for a checkpoint reset with
     * checkPoint 1.
     */
    fun initializeOneShotReplicator(otherData: HashMap<String, Any>?, isReset: Boolean = false, doneSyncing: (Boolean) -> Unit) {
        // Missing values are filled from saved settings: serverType 1 or 3 (CLOUD or HUB) uses the
        // SSO syncURL, 2 (LOCAL) the localSyncURL, and any other value leaves the URL empty, which
        // then fails the check below.
        if (syncURl.isEmpty() || userName.isEmpty() || password.isEmpty()) {
            val syncType = Prefs.getInstance(MPGlobalCache.getGlobalContext()).serverType
            val loginCredentials = MPLoginManager.getLoginCredentials()
            val ssoObj = MPSSOManager.getSSOObjectDecrypted()
            if (loginCredentials != null && ssoObj != null) {
                if (syncURl.isEmpty()) {
                    when (syncType) {
                        1, 3 -> syncURl = ssoObj.syncURL ?: ""
                        2 -> syncURl = ssoObj.localSyncURL ?: ""
                    }
                }
                if (userName.isEmpty()) {
                    userName = loginCredentials["loginemailid"] ?: ""
                }
                if (password.isEmpty()) {
                    password = loginCredentials["loginpassword"] ?: ""
                }
            }
        }

        // Only one one-shot run may exist: while oneShotReplicator is set, the caller gets false
        // at once and nothing starts.
        if (syncURl.isEmpty()
            || userName.isEmpty()
            || password.isEmpty()
            || oneShotReplicator != null
        ) {

            doneSyncing.invoke(false)
            return
        }

        val uri = URI(syncURl)
        oneShotIsFinished = false
        val targetEndPoint = URLEndpoint(uri)
        val replicatorConfig = ReplicatorConfiguration(
            localDataBase,
            targetEndPoint
        ).apply {
            // The default is a full push and pull. A non-empty aryDocID list with actionType push
            // or pull, on an opened database, narrows it to those documents in that one direction;
            // any other actionType, an empty list or a non-list value keeps the full sync.
            setType(ReplicatorType.PUSH_AND_PULL)
            setContinuous(false)
            otherData?.let { objStream ->
                val data = objStream["aryDocID"]
                (data as? ArrayList<*>)?.takeIf { it.isNotEmpty() }?.let { docIds ->
                    objStream["actionType"]?.let { actionType ->
                        if (actionType is String) {
                            @Suppress("UNCHECKED_CAST")
                            val docIDsList = docIds as ArrayList<String>
                            if (objStream["actionType"] == "push") {
                                if(isDatabaseInitialized()){
                                    setDocumentIDs(docIDsList)
                                    setType(ReplicatorType.PUSH)
                                }
                            } else if (objStream["actionType"] == "pull") {
                                if(isDatabaseInitialized()){
                                    setDocumentIDs(docIDsList)
                                    setType(ReplicatorType.PULL)
                                }
                            }
                        }
                    }
                }
            }
            setAuthenticator(BasicAuthenticator(userName, password.toCharArray()))
        }

        currentOneShotToken?.let { oneShotReplicator?.removeChangeListener(it) }
        oneShotReplicator = Replicator(replicatorConfig)
        currentOneShotToken = oneShotReplicator?.addChangeListener { change ->
            if ((change.status.error?.code ?: 0) == 10401 && !oneShotIsFinished) {
                oneShotIsFinished = true
                doneSyncing.invoke(false)
            }

            // CONNECTING is ignored; OFFLINE and STOPPED report true just like IDLE, so true means
            // the run ended without an auth error, not that every document was transferred.
            if (change.status.activityLevel != ReplicatorActivityLevel.BUSY) {
                if (change.status.activityLevel == ReplicatorActivityLevel.IDLE) {
                    if (!oneShotIsFinished) {
                        oneShotIsFinished = true
                        doneSyncing.invoke(true)
                    }
                } else if (change.status.activityLevel == ReplicatorActivityLevel.CONNECTING) {

                } else if (change.status.activityLevel == ReplicatorActivityLevel.OFFLINE || change.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
                    if (!oneShotIsFinished) {
                        oneShotIsFinished = true
                        doneSyncing.invoke(true)
                    }
                }
            }
        }

        oneShotReplicator?.let { oneShot ->
            if (otherData != null) {
                // Only a checkPoint value that converts to 1 starts from a reset checkpoint; any
                // other value, or no otherData, resumes from the stored checkpoint.
                val checkPoint = otherData["checkPoint"].fromAnyToInt()
                if (checkPoint != null && checkPoint == 1) {
                    // Restart from scratch, ignoring the stored checkpoint
                    oneShot.start(true)
                    return
                }
            }
            oneShot.start()
        }

    }

    /**
     * Replaces any running one-shot and syncs only the given documents; when the run reports, the
     * finished replicator is stopped and cleared so the next call can start. A type other than
     * push or pull gives a full sync.
     */
    fun startOneShotForDocumentID(aryDocID: ArrayList<String>, type: String = "push") {
        stopOneShotReplicator()
        initializeOneShotReplicator(hashMapOf(
            "aryDocID" to aryDocID,
            "actionType" to type
        )){
            stopOneShotReplicator()
        }
    }

    /**
     * Clearing oneShotReplicator is what lets initializeOneShotReplicator start the next run.
     */
    fun stopOneShotReplicator() {
        oneShotReplicator?.apply {
            stop()
            currentOneShotToken?.let { removeChangeListener(it) }
            oneShotReplicator = null
        }
    }

    /**
     * Each start counts as a retry: lastRetryTime becomes now and retryCount grows by one. With no
     * replicator it drops the waiting caller and builds a new replicator, which calls back here to
     * start it.
     */
    private fun startReplicator() {
        if (replicator != null) {
            lastRetryTime = Date()
            retryCount++
            showLogs("lastRetryTime", "retryingupdate..." + lastRetryTime!!.getTime())
            replicator?.start()
        } else {
            completionHandler = null
            createCouchbaseReplicator()
        }
    }

    private fun startLocalReplicator() {
        localStopRequested = false
        loccalReplicator?.start()
    }

    /**
     * Unlike deinitLocalDB, this drops the reference and leaves localStopRequested unchanged.
     */
    fun stopLocalReplicator() {
        loccalReplicator?.stop()
        loccalReplicator = null
    }

    /**
     * Stops the cloud replicator, detaches its listener and clears the retry state, so a later
     * callToStartReplicatorWhenStopedOrOffline finds no replicator and does nothing.
     */
    fun stopReplicator(hideLoader: Boolean) {
        replicator?.apply {
            hideLoaderOnStop = hideLoader
            stop()
        }
        currentToken?.let { replicator?.removeChangeListener(it) }
        replicator = null
        lastRetryTime = null
        retryCount = 0
    }

    /**
     * Stops the local replicator but keeps the object; localStopRequested makes its listener skip
     * restarts until startLocalReplicator runs again. The retry state is shared, so this also
     * resets the cloud replicator's throttle.
     */
    fun deinitLocalDB(hideLoader: Boolean) {
        lastRetryTime = null
        retryCount = 0
        localStopRequested = true
        loccalReplicator?.apply {
            hideLoaderOnStop = hideLoader
            stop()
        }
        lastRetryTime = null
        retryCount = 0
    }

    fun getUsernamePasswordSyncURL(): Triple<String, String, String> {
        return Triple(userName, password, syncURl)
    }

    /**
     * Throttled restart for the cloud replicator. With no earlier attempt it starts at once;
     * otherwise it restarts only while offline, more than 30000 ms after the last attempt and with
     * fewer than 30 attempts. Example: last attempt 20 s ago does nothing; 31 s ago with
     * retryCount 3 stops, starts and makes retryCount 4; at 30 it waits until a BUSY or IDLE
     * change resets the count.
     */
    fun callToStartReplicatorWhenStopedOrOffline() {
        if (lastRetryTime == null) {
            if (replicator != null) {
                startReplicator()
            }
            return
        }

        showLogs(
            "lastRetryTime",
            "retrying..." + (Date().getTime() - lastRetryTime!!.getTime())
        )

        if (MPReachability.isReplicatorOnline == false) {
            val dDiff = (Date().getTime() - lastRetryTime!!.getTime())
            if (dDiff > 30000 && retryCount < 30) { // Retry only when more than 30 seconds have passed
                showLogs("lastRetryTime", "retrying...")
                if (replicator != null) {
                    replicator?.stop()
                }
                startReplicator()
            }
        }

    }

    /**
     * Same throttle as the cloud path and shares its counters; with no recorded attempt, Date(0)
     * makes the gap huge, so the first restart happens at once.
     */
    private fun restartLocalReplicatorWhenStopedOrOffline(changed: Replicator) {
        // A replicator stopped on purpose (deinitLocalDB) or already replaced is not restarted.
        if (localStopRequested || changed !== loccalReplicator) return
        val dDiff = Date().time - (lastRetryTime ?: Date(0)).time
        // Example: a local OFFLINE 40 s after the last attempt with retryCount 5 sets
        // lastRetryTime to now, makes retryCount 6 and restarts the same replicator.
        if (!MPReachability.isLocalReptlicatorOnline && dDiff > 30000 && retryCount < 30) {
            lastRetryTime = Date()
            retryCount++
            loccalReplicator?.stop()
            loccalReplicator?.start()
        }
    }

    /**
     * Restores the sync type from saved preferences, 0 (NONE) when none is stored.
     */
    fun loadSyncType() {
        isLocalCloud = Prefs.getInstance(MPGlobalCache.getGlobalContext()).serverType ?: 0
    }

    /**
     * Guards the lateinit database; connectToCouchDB and the document filter in
     * initializeOneShotReplicator use it.
     */
    fun isDatabaseInitialized(): Boolean {
        return this::localDataBase.isInitialized
    }

    /**
     * Compacts the database, then creates ten composite value indexes; each step has its own try,
     * so one failure is printed and the rest still run. The order of properties in each builder is
     * the column order of that index. Nothing happens before a database has been opened.
     */
    fun createMultipleIndex(){
        if (this::localDataBase.isInitialized) {
            try {
                localDataBase.performMaintenance(MaintenanceType.COMPACT)
            }catch (e:Exception){
                e.printStackTrace()
            }
            val docTypeCommonDocIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("locationID")),ValueIndexItem.expression(Expression.property("isPurged")))
            try {
                localDataBase.createIndex("docTypeCommonDocIndex", docTypeCommonDocIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }

            val docTypeLocItemInventoryIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("parentItemID")), ValueIndexItem.expression(Expression.property("trackInventory")), ValueIndexItem.expression(Expression.property("isWeightBasedUPC")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("status")),ValueIndexItem.expression(Expression.property("upc")))
            try {
                localDataBase.createIndex("docTypeLocItemInventoryIndex", docTypeLocItemInventoryIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }

            val docTypeConfigIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("configID")), ValueIndexItem.expression(Expression.property("docType")),ValueIndexItem.expression(Expression.property("commChannel")))
            try {
                localDataBase.createIndex("docTypeConfigIndex", docTypeConfigIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
            // roleID

            val docTypeRoleIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("roleID")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("locationID")))
            try {
                localDataBase.createIndex("docTypeRoleIndex", docTypeRoleIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
            //carts
            val docTypeCartIDIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("itemID")), ValueIndexItem.expression(Expression.property("isConfirmed")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("orderID")),ValueIndexItem.expression(Expression.property("checkID")),ValueIndexItem.expression(Expression.property("isPurged")))
            try {
                localDataBase.createIndex("docTypeCartIDIndex", docTypeCartIDIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }


            val docTypeOrderIDIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("isConfirmed")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")),ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("isPurged")),ValueIndexItem.expression(Expression.property("dateCreated")))
            try {
                localDataBase.createIndex("docTypeOrderIDIndex", docTypeOrderIDIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
            val docTypeLocPaymentIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("isInvoiced")), ValueIndexItem.expression(Expression.property("isClosed")), ValueIndexItem.expression(Expression.property("createdBy")),ValueIndexItem.expression(Expression.property("transactionList")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("commChannel")), ValueIndexItem.expression(Expression.property("isConfirmed")), ValueIndexItem.expression(Expression.property("orderID")), ValueIndexItem.expression(Expression.property("checkID")))
            try {
                localDataBase.createIndex("docTypeLocPaymentIndex", docTypeLocPaymentIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }

            val docTypeLocOrderIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("orderID")), ValueIndexItem.expression(Expression.property("checkID")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("commChannel")), ValueIndexItem.expression(Expression.property("isConfirmed")),ValueIndexItem.expression(Expression.property("isPurged")))
            try {
                localDataBase.createIndex("docTypeLocOrderIndex", docTypeLocOrderIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
            val docTypeLocCheckIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("orderID")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("commChannel")), ValueIndexItem.expression(Expression.property("isConfirmed")),ValueIndexItem.expression(Expression.property("dateCreated")),ValueIndexItem.expression(Expression.property("isPurged")))
            try {
                localDataBase.createIndex("docTypeLocCheckIndex", docTypeLocCheckIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
            val docTypeEmpPinIndex = IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("pin")), ValueIndexItem.expression(Expression.property("docType")), ValueIndexItem.expression(Expression.property("locationID")), ValueIndexItem.expression(Expression.property("status")), ValueIndexItem.expression(Expression.property("commChannel")),ValueIndexItem.expression(Expression.property("isPurged")))
            try {
                localDataBase.createIndex("docTypeEmpPinIndex", docTypeEmpPinIndex)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }



    }
    /**
     * Maps the cloud replicator's activity to COUCHBASESTATUS and, as a side effect, updates
     * MPReachability.isReplicatorOnline; CONNECTING counts as BUSY and online. With no replicator
     * it returns NONE and leaves the flag alone.
     */
    fun getReplicatorStatus(): CouchbaseHelper.COUCHBASESTATUS {
        val activityLevel = replicator?.status?.activityLevel
        return when (activityLevel) {
            ReplicatorActivityLevel.BUSY, ReplicatorActivityLevel.CONNECTING -> {
                MPReachability.isReplicatorOnline = true
                COUCHBASESTATUS.BUSY
            }
            ReplicatorActivityLevel.IDLE -> {
                MPReachability.isReplicatorOnline = true
                COUCHBASESTATUS.IDEAL
            }
            ReplicatorActivityLevel.OFFLINE -> {
                MPReachability.isReplicatorOnline = false
                COUCHBASESTATUS.OFFLINE
            }
            ReplicatorActivityLevel.STOPPED -> {
                MPReachability.isReplicatorOnline = false
                COUCHBASESTATUS.STOPPED
            }
            else -> COUCHBASESTATUS.NONE
        }
    }

    /**
     * Default log setup used on each database open: a directory under getSyncLogFilePath,
     * 1024-byte files, 5 rotated files and VERBOSE level. Errors are ignored, leaving the earlier
     * logging settings in place.
     */
    private fun enableFileBasedLogging() {
        try {
            val fullPath = getSyncLogFilePath()
            File(fullPath).let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            val config = LogFileConfiguration(fullPath).apply {
                setMaxSize(1024L)
                setMaxRotateCount(5)
            }
            val cbSyncLog = MPCacheManager.cbSyncLog ?: CouchbaseDBHelper.getSynclogDocument(
                MPLocationManager.locationID)
            // plainText 2 selects binary logs; any other value, or no sync-log document at all
            // (null compared with 2), keeps plain text.
            config.setUsePlaintext(cbSyncLog?.plainText != 2)
            Database.log.file.config = config
            Database.log.file.level = LogLevel.VERBOSE
        } catch (_: Exception) {

        }
    }

    /**
     * Reloads the sync-log document for the current location and caches it in MPCacheManager. With
     * no document, file logging is turned off and the earlier file config stays; otherwise size,
     * rotation, format and level come from the document, and an unknown logType falls back to
     * VERBOSE.
     */
    fun updateLogByConfig() {
        try {
            val syncLog = CouchbaseDBHelper.getSynclogDocument(MPLocationManager.locationID)
            MPCacheManager.cbSyncLog = syncLog
            if (syncLog == null) {
                Database.log.file.level = LogLevel.NONE
                return
            }
            val fullPath = getSyncLogFilePath()
            File(fullPath).let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            val config = LogFileConfiguration(fullPath).apply {
                setMaxSize(syncLog.maxSize.toLong())
                setMaxRotateCount(syncLog.maxRotateCount)
            }
            config.setUsePlaintext(syncLog.plainText != 2)
            Database.log.file.config = config
            when (syncLog.logType) {
                "info" -> Database.log.file.level = LogLevel.INFO
                "verbose" -> Database.log.file.level = LogLevel.VERBOSE
                "debug" -> Database.log.file.level = LogLevel.DEBUG
                "error" -> Database.log.file.level = LogLevel.ERROR
                "none" -> Database.log.file.level = LogLevel.NONE
                "warning" -> Database.log.file.level = LogLevel.WARNING
                else -> Database.log.file.level = LogLevel.VERBOSE
            }
        } catch (_: Exception) {

        }
    }

    fun stopFileLogs() {
        Database.log.file.level = LogLevel.NONE
    }

    /**
     * Returns at once; the collection runs on the IO dispatcher.
     */
    fun getAllSavedCouchbaseLogs(completion: (ArrayList<File>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            collectSavedCouchbaseLogs(completion)
        }
    }

    /**
     * Deletes each listed file that still exists; the first exception ends the loop and is
     * ignored.
     */
    fun deleteTempLogFiles(copyFileList: ArrayList<MPLogItemView.MPCBSyncLogDM>) {
        try {
            for (log in copyFileList) {
                val file = File(log.filePath)
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * On Android 10 (Q) and later the folder is under the app-specific external files directory,
     * before that under the shared external storage root; the result ends with a separator, as in
     * <external files dir>/CBTempSyncLog/.
     */
    fun getTempFilePath(): String {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MPGlobalCache.getGlobalContext().getExternalFilesDir(null)?.absolutePath
                .toString() + File.separator + logTempfolderName + File.separator
        } else {
            Environment.getExternalStorageDirectory()
                .path + File.separator + logTempfolderName + File.separator
        }
        return path
    }

    /**
     * Deletes the folder's direct children but keeps the folder; completion runs only if nothing
     * threw, which includes the case where the folder does not exist.
     */
    fun deleteTempLogFilesDirectory(completion: (() -> Unit)? = null) {
        try {
            val path = getTempFilePath()
            val dir = File(path)

            if (dir.isDirectory()) {
                val children = dir.list()
                for (i in children.indices) {
                    File(dir, children[i]).delete()
                }
            }
            completion?.invoke()

        } catch (_: Exception) {

        }
    }

    /**
     * Clears the sync-log folder, then the temp folder, passing completion on so that it runs
     * after both.
     */
    fun deleteAllLogsFilesDirectory(completion: (() -> Unit)? = null) {
        try {
            val path = getSyncLogFilePath()
            val dir = File(path)

            if (dir.isDirectory()) {
                val children = dir.list()
                for (i in children.indices) {
                    File(dir, children[i]).delete()
                }
            }
            deleteTempLogFilesDirectory(completion)

        } catch (_: Exception) {

        }
    }

    /**
     * Returns at once; the deletion runs on the IO dispatcher.
     */
    fun deleteSingleLog(item: MPLogItemView.MPCBSyncLogDM, completion: () -> Unit) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                deleteSingleLogTask(item, completion)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Same layout as getTempFilePath but with logfolderName; this is the directory that Couchbase
     * file logging writes into.
     */
    fun getSyncLogFilePath(): String {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MPGlobalCache.getGlobalContext().getExternalFilesDir(null)?.absolutePath
                .toString() + File.separator + logfolderName + File.separator
        } else {
            Environment.getExternalStorageDirectory()
                .path + File.separator + logfolderName + File.separator
        }

        return path
    }

    /**
     * Same layout with the app name as the folder.
     */
    fun getAppFilePath(): String {
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MPGlobalCache.getGlobalContext().getExternalFilesDir(null)?.absolutePath
                .toString() + File.separator + localizedString(R.string.app_name) + File.separator
        } else {
            Environment.getExternalStorageDirectory()
                .path + File.separator + localizedString(R.string.app_name) + File.separator
        }

        return path
    }

    /**
     * Reads the number between the first underscore and the next dot. Example: cbl_12345.txt gives
     * 12345 and abc gives 0; with no underscore the whole name is used, so 12345.txt also gives
     * 12345.
     */
    fun getDateFromStr(str: String): Long {
        return str
            .substringAfter("_")
            .substringBefore(".")
            .toLongOrNull() ?: 0
    }

    /**
     * Paces pings by the network-check document's frequency in seconds; with no document nothing
     * happens. The first call only records now. A later call at or after the stored time pings
     * when pingServer is set, then makes now plus frequency the next due time. Example: frequency
     * 60 and a due call at time T pings and sets T+60 s; calls before then do nothing.
     */
    fun checkNetworkAfterSomeInterval() {
        MPCacheManager.networkCheck = CouchbaseDBHelper.getNetworkCheckDocument()
        MPCacheManager.networkCheck?.let { obj ->
            if (lastOnCheckNetworkTime != null && lastOnCheckNetworkTime!!.timeInMillis <= MPUtility.getLocalCalender().timeInMillis) {
                showLogs("pingNetworkAfterSomeInterval", "1")
                if (obj.pingServer.isNotEmpty()) {
                    CoroutineScope(
                        MPExecutionManager.getThreadExecutionPool()
                    ).launch {
                        pingNetworkServer(obj)
                    }
                }
                lastOnCheckNetworkTime = MPUtility.getLocalCalender()
                lastOnCheckNetworkTime?.let {
                    it.add(Calendar.SECOND, obj.frequency)
                    lastOnCheckNetworkTime = it
                }
            } else {
                if (lastOnCheckNetworkTime == null) {
                    lastOnCheckNetworkTime = MPUtility.getLocalCalender()
                }
            }
        }
    }


    /**
     * Forgets the cloud and one-shot replicator references and listener handles without calling
     * stop; the local replicator is left as it is.
     */
    fun clearReplicatorCache() {
        currentToken?.let { replicator?.removeChangeListener(it) }
        currentOneShotToken?.let { oneShotReplicator?.removeChangeListener(it) }
        currentToken = null
        currentOneShotToken = null
        replicator = null
        oneShotReplicator = null
    }

    private fun deleteAllCouchBaseIndexesInDebug() {
        if (enableCBDebugMode) {
            try {
                localDataBase.indexes.forEach {
                    localDataBase.deleteIndex(it)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


}
