/*
 * Collects device diagnostics and stores them in three places: Couchbase Lite documents for table
 * logs and transaction logs, Firebase Crashlytics custom keys, and PAX POSLink log files on
 * external storage. Most database and file work is launched on one single-thread dispatcher, so
 * these writes, copies and uploads run one at a time in submission order and off the caller's
 * thread. Package-level functions with the same names do the work behind that dispatcher. For
 * transaction logging, a caller builds a map with createTransactionRequestLoging, then passes it
 * to createTransactionResponseLoging. That method fills in the response and error, stores the
 * entry and creates a transaction result document. Upload throttling depends on in-memory
 * timestamps that reset with the process. clearCoroutineScope cancels only the shared scope, which
 * later calls recreate.
 */
package com.torsabex.charge.managers

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torsabex.charge.R
import com.torsabex.charge.activity.MPDashScreen
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.toJsonString
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.socketmanager.MPCBSocketManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.MPError
import com.torsabex.charge.model.MPPaymentRequestObject
import com.torsabex.charge.model.MPTransactionObject
import com.torsabex.charge.model.cbmodels.CBTableLogs
import com.torsabex.charge.model.cbmodels.CBTempSync
import com.torsabex.charge.model.cbmodels.CBTransactionResult
import com.torsabex.charge.views.logs.MPLogItemView.MPCBSyncLogDM
import com.pax.poslink.LogSetting
import java.io.File
import java.util.Calendar
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A singleton, so the timestamps, upload flag and scope below are shared by every caller in the
 * process.
 */
object MPDeviceLogManager {
    /**
     * A single-thread executor makes every coroutine launched on this dispatcher run one after
     * another, whichever scope launched it. The dispatcher itself is not closed anywhere in this
     * object.
     */
    private val threadDeviceLogsPool = Executors.newSingleThreadExecutor {
        Thread(it, "my-logs-background-thread")
    }.asCoroutineDispatcher()
    /**
     * Nullable because clearCoroutineScope sets it to null. saveTableLogs and
     * startUploadingDeviceLogs recreate it on their next call.
     */
    private var scope: CoroutineScope? = CoroutineScope(threadDeviceLogsPool)
    /**
     * In-memory copy, in milliseconds, of the last device-log upload time. It is null until
     * validateUpLoadingOfDeviceLog first reads it from the docType 7 document.
     */
    private var lastUpdatedTime: Double? = null
    var lastBitmapCreateAttempt: Long = 0
    var lastReceiptViewCreateAttempt: Long = 0
    var appSessionStarted: Long = 0
    /**
     * Time of the last automatic sync-log upload. It is held only in memory, so the first check
     * after a process start uploads at once.
     */
    var lastSyncUploadTime: Calendar? = null
    /**
     * While this is true, startUploadOfLogs returns without starting another upload or calling its
     * completion.
     */
    internal var isUploadingSyncLogs = false
    /**
     * Built once, when the object is first initialised, from the localized app name. Both path
     * functions append it as a folder name.
     */
    private val logPaxfolderName = "PAX ${localizedString(R.string.app_name)}"

    /**
     * Returns an editable copy of the stored document if one exists; otherwise it returns a new
     * empty document with that ID. This lets save merge into existing content or create a new
     * document. With no database open, it also returns a new document.
     */
    private fun getMutableDoc(docId: String): MutableDocument {
        return MPCBSocketManager.getLocalDatabase()?.getDocument(docId)?.toMutable() ?: MutableDocument(docId)
    }

    @Synchronized
    @Throws(CouchbaseLiteException::class)
    fun save(docID: String, properties: HashMap<String, Any?>) {
        val mutableDoc = getMutableDoc(docID)
        val props = mutableDoc.toMap()
        props.putAll(properties)

        // setData replaces the whole content with the merged map. The loop then removes each
        // null-valued key so no explicit null is stored.
        mutableDoc.setData(props)
        for ((key, value) in props) {
            // Null values remove the key from the document
            if (value == null) {
                mutableDoc.remove(key)
            } else {
                mutableDoc.setValue(key, value)
            }
        }

        // metaID is built from properties["tableLogID"], not from docID, so a map without that key
        // produces "6:null". The "6:" prefix matches the docType value set next.
        val meta = "6:${properties["tableLogID"]}"
        mutableDoc.setInt("docType", 6)
        mutableDoc.setString("metaID", meta)

        MPCBSocketManager.getLocalDatabase()?.save(mutableDoc)
    }

    /**
     * Fire-and-forget: the enable flag is read at call time, and the write runs later on the log
     * dispatcher. A null text is logged as an empty string. Note that the task takes text first
     * and functionName second.
     */
    fun saveTableLogs(functionName: String = "", text: String? = null) {
        // Recreates the scope after clearCoroutineScope has cancelled and cleared it.
        if (scope == null) {
            scope = CoroutineScope(threadDeviceLogsPool)
        }

        // Only a configured value of exactly 1 enables logging; a missing key falls back to 0.
        val `val`: Int = MPConfigurationManager.getConfigurationIntValueForKey("enableDeviceLoging", 0)
        if (`val` == 1) {
            scope?.launch {
                saveTableLogsTask(text ?: "", functionName)
            }
        }
    }

    /**
     * Writes synchronously on the caller's thread, using the same document ID that save derives
     * for metaID. It returns null when no database is open and Unit otherwise, including after a
     * caught exception, which is only printed.
     */
    @Synchronized
    fun saveTableLogs(cbTableLogs: CBTableLogs): Unit? {
        return try {
            MPCBSocketManager.getLocalDatabase()?.inBatch {
                val map = CBTableLogs().getHashMapFromObject(cbTableLogs)
                val meta = "6:" + cbTableLogs.tableLogID
                save(meta, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Unit
        }
    }

    /**
     * Returns null when no database is open; otherwise returns the helper's rows for the current
     * locationID.
     */
    fun getTableLogs(): ArrayList<HashMap<String, Any?>>? {
        if (MPCBSocketManager.getLocalDatabase() != null) {
            val dbUtil = CouchbaseDBHelper
            return dbUtil.getTableLogs(MPLocationManager.locationID)
        }
        return null
    }

    /**
     * Within one batch, deletes the document named by each row's metaID. Rows whose metaID is
     * missing, empty or not a String are skipped, as are IDs with no stored document.
     */
    internal fun deleteAllLogs() {
        MPCBSocketManager.getLocalDatabase()?.inBatch {
            var result = getTableLogs()
            if (!result.isNullOrEmpty()) {
                for (pair in result) {
                    val docID = pair["metaID"] as? String
                    if (!docID.isNullOrEmpty()) {
                        var dbLog = MPCBSocketManager.getLocalDatabase()?.getDocument(docID ?: "")
                        if (dbLog != null) {
                            MPCBSocketManager.getLocalDatabase()?.delete(dbLog)
                        }

                    }
                }
            }
        }
    }

    /**
     * Upserts the docType 7 document keyed by the installation ID, stamping dateCreated with the
     * current milliseconds. Returns null with no database open and Unit otherwise; exceptions are
     * only printed.
     */
    fun createDeviceLastUpdate(): Unit? {
        return try {
            MPCBSocketManager.getLocalDatabase()?.inBatch {
                val meta = "7:" + MPDeviceSettingManager.installtionID
                val updateDoc = MPCBSocketManager.getLocalDatabase()?.getDocument(meta)?.toMutable()

                if (updateDoc != null) {
                    updateDoc.setDouble("dateCreated", MPUtility.currentMilliSecond)
                    MPCBSocketManager.getLocalDatabase()?.save(updateDoc)
                } else {
                    val doc = MutableDocument(meta)
                    doc.setInt("docType", 7)
                    doc.setString("metaID", meta)
                    doc.setDouble("dateCreated", MPUtility.currentMilliSecond)
                    MPCBSocketManager.getLocalDatabase()?.save(doc)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Unit
        }
    }

    /**
     * On the first call in a process, the stored time is read once; if none is found, the docType
     * 7 document is created. That lookup uses the terminal's deviceInstallationID, while
     * createDeviceLastUpdate keys on MPDeviceSettingManager.installtionID. Both must resolve to
     * the same ID for the stored time to be found.
     */
    fun validateUpLoadingOfDeviceLog() {
        val `val`: Int = MPConfigurationManager.getConfigurationIntValueForKey("enableDeviceLoging", 0)
        if (`val` == 1) {
            if (lastUpdatedTime == null) {
                val installationID = MPTerminalManager.terminalObject?.deviceInstallationID
                lastUpdatedTime = getLastDeviceLogUpdateTime(installationID = installationID ?: "")
                if (lastUpdatedTime == null) {
                    createDeviceLastUpdate()
                }
            }

            // Device logs are uploaded at most once every ten minutes
            if (lastUpdatedTime == null) {
                // After the document is created, lastUpdatedTime is still null, so the first call
                // uploads immediately. The time is updated only in memory, before the upload
                // starts.
                lastUpdatedTime = MPUtility.currentMilliSecond
                startUploadingDeviceLogs()
            } else if (lastUpdatedTime!! + 600000 <= MPUtility.currentMilliSecond) {
                lastUpdatedTime = MPUtility.currentMilliSecond
                startUploadingDeviceLogs()
            }
        }
    }

    /**
     * Returns null when there is no database or no document for that ID.
     */
    fun getLastDeviceLogUpdateTime(installationID: String): Double? {
        val meta =  "7:$installationID"

        return MPCBSocketManager.getLocalDatabase()
            ?.getDocument(meta)
            ?.toMutable()
            ?.getDouble("dateCreated")
    }

    /**
     * The fully qualified name targets the package-level function. An unqualified call would
     * resolve to this member and call itself.
     */
    private fun startUploadingDeviceLogs() {
        if (scope == null) {
            scope = CoroutineScope(threadDeviceLogsPool)
        }

        scope?.launch {
            com.torsabex.charge.managers.startUploadingDeviceLogs()
        }
    }

    /**
     * Returns an empty map for any reqObject that is neither type. Otherwise it returns top-level
     * gatewayID, orderID and checkID, plus a nested "text" map with the same IDs and
     * requestString. A HashMap request becomes JSON, a String is kept as is, any other object
     * becomes JSON, and null stays null.
     */
    fun createTransactionRequestLoging(reqObject: Any, httpRequest: Any?): HashMap<String, Any?> {
        val obj = HashMap<String, Any?>()
        if (reqObject is MPPaymentRequestObject) {
            val paymentRequest = reqObject
            val ht = HashMap<String, Any?>()
            ht["orderID"] = paymentRequest.orderID
            ht["checkID"] = paymentRequest.checkID

            ht["gatewayID"] = paymentRequest.gateway?.gatewayID
            if (httpRequest is HashMap<*, *>) {
                ht["requestString"] = toJsonString(httpRequest)
            } else if (httpRequest is String) {
                ht["requestString"] = httpRequest
            } else {
                ht["requestString"] = httpRequest?.let { toJsonString(it) }
            }
            obj["gatewayID"] = paymentRequest.gateway?.gatewayID
            obj["text"] = ht
            obj["orderID"] = paymentRequest.orderID
            obj["checkID"] = paymentRequest.checkID
        } else if (reqObject is MPTransactionObject) {
            val innerObj = reqObject
            val ht = HashMap<String, Any?>()
            ht["orderID"] = innerObj.currentOrder?.orderID
            ht["checkID"] = innerObj.checkID
            ht["parentTransactionID"] = innerObj.parentObject?.transaction?.transactionID
            ht["parentGatewayID"] = innerObj.parentObject?.transaction?.gatewayID
            ht["parentTerminalID"] = innerObj.parentObject?.transaction?.terminalID
            ht["parentCreatedBy"] = innerObj.parentObject?.transaction?.createdBy

            ht["gatewayID"] = innerObj.gtWayObject?.gatewayID
            obj["gatewayID"] = innerObj.gtWayObject?.gatewayID
            obj["text"] = ht
            obj["orderID"] = innerObj.currentOrder?.orderID
            obj["checkID"] = innerObj.checkID

            if (httpRequest is HashMap<*, *>) {
                ht["requestString"] = toJsonString(httpRequest)
            } else if (httpRequest is String) {
                ht["requestString"] = httpRequest
            } else {
                ht["requestString"] = httpRequest?.let { toJsonString(it) }
            }
            obj["text"] = ht
        }

        return obj
    }

    /**
     * Mutates reqLog in place and then stores it. Callers should pass the map from
     * createTransactionRequestLoging, because the response is written into its "text" entry.
     */
    fun createTransactionResponseLoging(
        respObject: Any?,
        reqLog: HashMap<String, out Any?>,
        logType: String = "",
        errorResponse: Any? = null
    ) {
        // Callers pass their request logs typed with nullable or non-null values; both are written to here.
        @Suppress("UNCHECKED_CAST") val req = reqLog as HashMap<String, Any?>
        // Stays null for a String or null response. A Map that is not a HashMap is copied; any
        // other object is converted with MPUtility.convertToHashMap.
        var response: HashMap<*, *>? = null
        if (respObject is HashMap<*, *>) {
            response = respObject as HashMap<Any, Any>
        } else if (respObject is Map<*, *>) {
            val innerRes = respObject as Map<Any, Any>
            response = HashMap(innerRes)
        } else if (respObject is String) {
            // A String response is stored raw as responseString, and the later JSON step skips it.
            val t = req["text"]
            if (t is HashMap<*, *>) {
                val textMap = t as HashMap<String, Any?>
                textMap["responseString"] = respObject
                req["text"] = textMap
            }
        } else if (respObject != null) {
            response = MPUtility.convertToHashMap(respObject)
        }

        // An error is stored as a string: maps become JSON, a String is kept as is, an MPError
        // contributes its displayMessage, and anything else becomes JSON.
        errorResponse?.let {
            if (it is HashMap<*, *>) {
                req["errorResponse"] = toJsonString(it)
            } else if (it is Map<*, *>) {
                val resp = it as Map<*, *>
                req["errorResponse"] = toJsonString(HashMap(resp))
            } else if (it is String) {
                req["errorResponse"] = it
            } else if (it is MPError) {
                req["errorResponse"] = it.displayMessage 
            } else {
                req["errorResponse"] = toJsonString(errorResponse)
            }
        }

        val t = req["text"] as? HashMap<String, Any?>
        // For any response that is not a String, responseString is the JSON of the converted map;
        // this includes a null response.
        if (t != null && respObject !is String) {
            t["responseString"] = toJsonString(response)
            req["text"] = t
        }

        // These values override any the caller set. Because addLogEntryInDatabase applies this map
        // after the logType argument, the stored logType is "transactionRequest".
        req["logType"] = "transactionRequest"
        req["actionType"] = "gatewayRequest"
        addLogEntryInDatabase(req, logType)

        // Uses the default isNewThread, so the result document is saved on a separate thread.
        createTransactionResultObject(req)
    }

    /**
     * Defaults are gathered on the caller's thread, so they capture state at call time. Keys in
     * obj, applied last, override both the defaults and the logType argument. The write itself is
     * queued on the log dispatcher.
     */
    fun addLogEntryInDatabase(obj: HashMap<String, Any?>, logType: String = "") {
        val ht = addDefaultValuesInLogObject()
        if (logType.isNotEmpty()) {
            ht["logType"] = logType
        }

        ht.putAll(obj)
        CoroutineScope(threadDeviceLogsPool).launch {
            com.torsabex.charge.managers.addLogEntryInDatabase(ht)
        }
    }

    /**
     * Location, terminal, employee and order keys are left out when those objects are null;
     * checkID is always set, possibly to null. dateCreated and the status flags are stored as
     * strings. For example, replicatorStatus is "false,null" when there is no replicator.
     */
    fun addDefaultValuesInLogObject(): HashMap<String, Any?> {
        val obj = HashMap<String, Any?>()
        obj["installationID"] = MPDeviceSettingManager.installtionID
        obj["deviceName"] = MPDeviceSettingManager.deviceName
        obj["dateCreated"] = MPUtility.currentMilliSecond.toString()

        val location = MPLocationManager.locationObject
        location?.let { 
            obj["locationID"] = it.locationID
            obj["commChannel"] = it.commChannel
            obj["masterLocationID"] = it.masterLocationID
        }

        val terminal = MPTerminalManager.terminalObject
        terminal?.let {
            obj["terminalID"] = it.terminalID
            obj["terminalName"] = it.displayName
        }

        val emp = MPEmployeeManager.employeeObject
        if (emp != null) {
            obj["loginEmpID"] = emp.empID
            val empRoleAssociation = MPEmployeeManager.empRoleAssociation
            if (empRoleAssociation != null) {
                obj["loginRoleID"] = empRoleAssociation.roleID
            }
        }

        val order = MPAddOrderManager.anyInitiatedOrder
        if (order != null) {
            obj["orderID"] = order.orderID
            obj["orderRef"] = order.refNumber
        }

        obj["internetAvailable"] = MPUtility.isNetworkAvailable(MPGlobalCache.globalContext).toString()
        obj["replicatorStatus"] = MPReachability.isReplicatorOnline().toString() + "," + CouchbaseHelper.replicator?.status?.activityLevel?.name.toString()
        obj["checkID"] = MPAddOrderManager.currentCheckID
        return obj
    }

    /**
     * The lookup runs on the caller's thread; deletion is queued on the log dispatcher only when
     * entries were found.
     */
    fun autoDeleteOlderLogs() {
        val locations = MPCBSocketManager.getAllDeviceLogEntry(true)
        if (!locations.isNullOrEmpty()) {
            CoroutineScope(threadDeviceLogsPool).launch {
                MPCBSocketManager.deleteAllDeviceLogEntry(locations)
            }
        }
    }

    /**
     * Empty or null values are skipped, so a skipped key keeps the value it was last given. The
     * Crashlytics user ID is set to the installation ID on every call.
     */
    fun setCustomFieldInFireBase() {
        if (MPLocationManager.commChannel.isNotEmpty()) {
            setCustomFieldInFireBase("commChannel", MPLocationManager.commChannel)
        }

        val locationName = MPLocationManager.locationObject?.name
        if (!locationName.isNullOrEmpty()) {
            // A null result from formatName is sent as an empty string.
            setCustomFieldInFireBase("locationName", formatName(locationName) ?: "")
        }

        val ssoEnvironment = MPSSOManager.ssoAuthObject?.env
        if (!ssoEnvironment.isNullOrEmpty()) {
            setCustomFieldInFireBase("ssoEnvironment", ssoEnvironment)
        }

        val terminalDisplayName = MPTerminalManager.terminalObject?.displayName
        if (!terminalDisplayName.isNullOrEmpty()) {
            setCustomFieldInFireBase("terminalDisplayName", terminalDisplayName)
        }

        val terminalID = MPTerminalManager.terminalObject?.terminalID
        if (!terminalID.isNullOrEmpty()) {
            setCustomFieldInFireBase("terminalID", terminalID)
        }
        setCurrentOrderID()
        FirebaseCrashlytics.getInstance().setUserId(MPDeviceSettingManager.installtionID)
    }

    /**
     * fragmentNames holds the comma-joined simple class names of all fragments in the dashboard's
     * fragment manager, such as "A,B". It is set only while the top activity is MPDashScreen.
     */
    fun setCurrentOrderID() {
        val orderID = MPAddOrderManager.currentOrder?.orderID
        if (!orderID.isNullOrEmpty()) {
            setCustomFieldInFireBase("orderID", orderID)
        }

        val currentActivity = MPUtility.topActivity
        if (currentActivity is MPDashScreen) {
            val fragmentManager = currentActivity.supportFragmentManager
            val fragments: List<Fragment> = fragmentManager.fragments
            val fragmentNames: List<String?> = fragments.map {
                it.javaClass.simpleName
            }

            setCustomFieldInFireBase("fragmentNames", TextUtils.join(",", fragmentNames))
        }
    }

    /**
     * The fragment's class name is recorded only while the top activity is MPDashScreen, whichever
     * activity the fragment belongs to.
     */
    fun setVisibleFragment(frag: Fragment) {
        val currentActivity = MPUtility.topActivity
        if (currentActivity is MPDashScreen) {
            setCustomFieldInFireBase("currentVisibleFragment", frag.javaClass.simpleName)
        }
    }

    private fun setCustomFieldInFireBase(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    private fun createTempSyncDocument() {
        val tempSyncObj = CBTempSync()
        tempSyncObj.commChannel = MPLocationManager.commChannel
        tempSyncObj.docType = CBModelObjects.CB_TempSync
        tempSyncObj.locationID = MPLocationManager.locationID

        tempSyncObj.dateCreated = MPUtility.currentMilliSecond
        tempSyncObj.dateModified = MPUtility.currentMilliSecond

        CouchbaseDBHelper.saveTempSyncDocument(document = tempSyncObj)
    }

    private fun deleteTempSyncDocument() {
        val dbUtil = CouchbaseDBHelper
        dbUtil.deleteTempSyncDocument()
    }

    /**
     * Deletes the existing temp sync document, then saves a new one stamped with the current
     * channel, location and time.
     */
    fun refreshSyncing() {
        deleteTempSyncDocument()
        createTempSyncDocument()
    }

    /**
     * Both early returns skip completion, so a caller waiting on it is never called back. This
     * also applies when the SSO object's posApiURL is null or empty.
     */
    fun startUploadOfLogs(showLoader: Boolean, list: ArrayList<MPCBSyncLogDM>, completion: (String, Boolean) -> Unit) {
        if (isUploadingSyncLogs) {
            return
        }

        val sessionID = MPSSOManager.ssoAuthObject?.posApiURL ?: ""
        if (sessionID.isEmpty()) {
            return
        }

        CoroutineScope(threadDeviceLogsPool).launch {
            com.torsabex.charge.managers.startUploadOfLogs(showLoader, list, completion)
        }
    }

    /**
     * Runs only when the location's sync log document has autoUpload equal to 1. TimeUnit
     * truncates to whole minutes, and more than uploadInterval minutes must pass. With an interval
     * of 30, 30 min 59 s gives 30 and skips, while 31 min uploads.
     */
    fun checkForAutoSyncLogs() {
        val dbUtil = CouchbaseDBHelper
        val syncLog = dbUtil.getSynclogDocument(locationID = MPLocationManager.locationID)
        if (syncLog?.autoUpload == 1) {
            if (lastSyncUploadTime == null) {
                lastSyncUploadTime = Calendar.getInstance()
                autoUploadSyncLogs()
            } else {
                val currentTimeInMins = Calendar.getInstance()
                val milliSeconds = currentTimeInMins.timeInMillis - (lastSyncUploadTime?.timeInMillis ?: 0L)
                val difference = TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
                if (difference > syncLog.uploadInterval) {
                    lastSyncUploadTime = Calendar.getInstance()
                    autoUploadSyncLogs()
                }
            }
        }
    }

    /**
     * Couchbase logs are uploaded first and deleted once uploaded. PAX logs follow only when that
     * upload reports success.
     */
    private fun autoUploadSyncLogs() {
        CouchbaseHelper.getAllSavedCouchbaseLogs { filesList ->
            CoroutineScope(Dispatchers.IO).launch {
                copiedFiles(filesList as ArrayList<File>) { dmList ->
                    startUploadOfLogs(false, dmList) { message, status ->
                        autoUploadSyncLogsMessageCallback(message, status)
                        // If startUploadOfLogs returns early, this callback never runs, so neither
                        // the message callback nor the PAX upload happens.
                        if (status) {
                            autoUploadPaxLogs()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads PAX log files with a no-op completion, so the outcome is ignored.
     */
    private fun autoUploadPaxLogs() {
        getAllSavedPaxLogs { filesList ->
            CoroutineScope(Dispatchers.IO).launch {
                paxFilesDMList(filesList) { dmList ->
                    startUploadOfLogs(false, dmList, {_, _ -> })
                }
            }
        }
    }

    /**
     * Queues the copy on the log dispatcher; the package-level function delivers the list to
     * completion.
     */
    internal fun copiedFiles(logList: ArrayList<File>, completion: (ArrayList<MPCBSyncLogDM>) -> Unit) {
        CoroutineScope(threadDeviceLogsPool).launch {
            copyLogFiles(logList, completion)
        }
    }

    /**
     * Queues building the PAX upload list on the log dispatcher; the package-level function
     * delivers it to completion.
     */
    internal fun paxFilesDMList(logList: ArrayList<File>, completion: (ArrayList<MPCBSyncLogDM>) -> Unit) {
        CoroutineScope(threadDeviceLogsPool).launch {
            buildPaxFileDMList(logList, completion)
        }
    }

    /**
     * Fills environment fields, status 1 and a fresh UUID, then copies only values of the expected
     * type from dictObject. For example, a requestAmount stored as an Int fails the Double cast
     * and is not copied. resultData holds the JSON of the whole map.
     */
    fun createTransactionResultObject(dictObject: HashMap<String, Any?>, isNewThread: Boolean = true) {
        val tranResultObject = CBTransactionResult()
        val cbTranResultObject = tranResultObject.getObjectFromDictonary(hashMapOf("" to ""))

        cbTranResultObject.commChannel = MPLocationManager.commChannel
        cbTranResultObject.locationID = MPLocationManager.locationID
        cbTranResultObject.terminalID = MPTerminalManager.terminalID
        cbTranResultObject.empID = MPEmployeeManager.currentEmployee?.empID ?: ""
        cbTranResultObject.docType = CBModelObjects.CB_DocType_TransactionResult
        cbTranResultObject.status = 1
        cbTranResultObject.transResultID = MPUtility.uniqueUuid
        cbTranResultObject.dateCreated = MPUtility.currentMilliSecond

        (dictObject["customInfo"] as? String)?.let { cbTranResultObject.customInfo = it }
        (dictObject["orderID"] as? String)?.let { cbTranResultObject.orderID = it }
        (dictObject["logType"] as? String)?.let { cbTranResultObject.logType = it }
        (dictObject["checkID"] as? String)?.let { cbTranResultObject.checkID = it }
        (dictObject["transactionType"] as? String)?.let { cbTranResultObject.transactionType = it }
        (dictObject["payType"] as? String)?.let { cbTranResultObject.payType = it }
        (dictObject["gateway"] as? String)?.let { cbTranResultObject.gateway = it }
        (dictObject["gatewayID"] as? String)?.let { cbTranResultObject.gatewayID = it }
        (dictObject["requestAmount"] as? Double)?.let { cbTranResultObject.requestAmount = it }

        if (dictObject["resultData"] == null) {
            val strResultData = toJsonString(dictObject)
            strResultData?.let { cbTranResultObject.resultData = it }
        } else {
            val strResultData = toJsonString(dictObject)
            strResultData?.let { cbTranResultObject.resultData = it }
        }

        // With isNewThread, each call starts its own thread rather than using the log dispatcher.
        // Its order relative to queued log entries is therefore not fixed.
        if (isNewThread) {
            Thread {
                CouchbaseDBHelper.createTransactionResultObject(cbTranResultObject)
            }.start()
        } else {
            CouchbaseDBHelper.createTransactionResultObject(cbTranResultObject)
        }
    }

    /**
     * Loading runs on the log dispatcher; the list arrives through completion.
     */
    fun getAllSavedPaxLogs(completion: (ArrayList<File>) -> Unit) {
        CoroutineScope(threadDeviceLogsPool).launch {
            loadPaxLogs(completion)
        }
    }

    /**
     * Will setup the path for pax logs
     */
    fun createPaxDeviceLogs() {
        // Runs only when device logging is enabled and the app is on a PAX device. LogSetting is
        // process-wide POSLink configuration: debug-level logs named POSLinkLog, kept for 30 days,
        // in the folder below.
        val isOnLoggingEnable: Int = MPConfigurationManager.getConfigurationIntValueForKey("enableDeviceLoging", 0)
        if (isOnLoggingEnable == 1 && MPUtility.isRunningOnPax()) {
            val logPath = File(getPaxLogFilePath())
            // mkdirs also creates missing parent folders; a failure here is not checked.
            if (!logPath.exists()) {
                logPath.mkdirs()
            }

            LogSetting.setLogMode(true)
            LogSetting.setLevel(LogSetting.LOGLEVEL.DEBUG)
            LogSetting.setLogFileName("POSLinkLog")
            LogSetting.setOutputPath(getPaxLogFilePath())
            LogSetting.setLogDays("30")
        }
    }

    /**
     * Deletes each direct entry of the PAX folder; a non-empty subfolder is not removed by
     * File.delete. Exceptions are swallowed, and completion runs in every case.
     */
    fun deleteAllLogsPaxFilesDirectory(completion: (() -> Unit)? = null) {
        try {
            val tempLogPath = getPaxLogFilePath()
            val dir = File(tempLogPath)
            if (dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    File(dir, children[i]).delete()
                }
            }
        } catch (e: Exception) {
        }
        completion?.invoke()
    }

    /**
     * The try covers only launching the coroutine; errors inside it reach the package-level
     * function, which receives completion.
     */
    fun deletePaxSingleLog(item: MPCBSyncLogDM, completion: () -> Unit) {
        try {
            CoroutineScope(threadDeviceLogsPool).launch {
                com.torsabex.charge.managers.deletePaxSingleLog(item, completion)
            }
        } catch (e: Exception) {
            completion.invoke()
        }
    }

    /**
     * The JVM name avoids a clash with getPaxLogFilePath(): the property's default getter would
     * have the same name and signature.
     */
    @get:JvmName("paxLogFilePathValue")
    internal val paxLogFilePath: String get() = getPaxLogFilePath()

    /**
     * On Android 10 and later, uses the app-specific external files folder; earlier versions use
     * the external storage root. The path ends with a separator. If getExternalFilesDir returns
     * null, the path starts with "null".
     */
    internal fun getPaxLogFilePath(): String {
        val logPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val dir = MPGlobalCache.globalContext.getExternalFilesDir(null)
            "${dir?.absolutePath}${File.separator}${logPaxfolderName}${File.separator}"
        } else {
            "${Environment.getExternalStorageDirectory().path}${File.separator}${logPaxfolderName}${File.separator}"
        }
        return logPath
    }

    /**
     * Builds the same path as getPaxLogFilePath.
     */
    fun getTempFilePaxPath(): String {
        val logPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val dir = MPGlobalCache.globalContext.getExternalFilesDir(null)
            "${dir?.absolutePath}${File.separator}${logPaxfolderName}${File.separator}"
        } else {
            "${Environment.getExternalStorageDirectory().path}${File.separator}${logPaxfolderName}${File.separator}"
        }
        return logPath
    }

    /**
     * Cancels only coroutines started through the shared scope. Work launched on new
     * CoroutineScope instances over the same dispatcher keeps running. The next saveTableLogs or
     * device-log upload creates a new scope.
     */
    fun clearCoroutineScope() {
        try {
            scope?.let {
                it.cancel()
                scope = null
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        }
    }
}
