/*
 * Queues integration requests in a per-user Couchbase Lite database and sends them one at a time
 * to a remote push endpoint. The two save functions write a document with docType "integration"
 * and then try an upload right away. An upload picks the newest queued document that is not
 * waiting out a retry delay. It builds a request that lists the connector integrations whose
 * actions include the document's action, then sends it on one of three token paths. State shared
 * across calls: isIntegrationUploading allows one upload at a time, failedPayload holds
 * per-document retry times, lastFailedTry throttles logins, and the "DEFAULT_AUTH_TOKEN_RESP"
 * preference holds tokens. Nothing is queued until refreshIntegrationSupport has turned
 * integration on.
 */
package com.torsabex.charge.managers

import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Database
import com.couchbase.lite.Expression
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Ordering
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.couchbase.lite.ValueIndexItem
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.toJsonArrayOfMap
import com.torsabex.charge.helpers.toMap
import com.torsabex.charge.model.cbmodels.CBCreditSurcharge
import com.torsabex.charge.retrofit.MPServiceController
import com.torsabex.charge.retrofit.MPServiceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object MPQueueDBManager {

    /**
     * Cached database handle. It is opened on the first getLocalDatabase call and reused after
     * that.
     */
    private var localDataBase: Database? = null
    /**
     * MD5 of the SSO username plus "_QueueDatabase". Each getLocalDatabase call recomputes it, but
     * an open handle is never reopened under the new name.
     */
    private var databaseName = ""
    private var isUploading: Boolean = false
    /**
     * Third-party configuration maps for the current location. The list is null until
     * refreshIntegrationSupport runs, and a null list means no modules are matched during upload.
     */
    private var aryThirdParty: ArrayList<HashMap<String, Any?>>? = null
    private var isIntegrationEnabled: Boolean = false
    private val integrationEnabled get() = isIntegrationEnabled
    private val thirdPartyDoc get() = aryThirdParty
    /**
     * Set to true when an upload starts. The completion callbacks in startUploadingOSIntegration
     * clear it, and so does uploadOSForIntegration when no integration matches. While it is true,
     * other upload calls return without sending.
     */
    internal var isIntegrationUploading: Boolean = false
    /**
     * Time in milliseconds of the last failed push. callToGetAccessToken refuses to run within 30
     * seconds of it, and a successful push resets it to null.
     */
    internal var lastFailedTry: Long? = null
    /**
     * Maps a metaID to the time in milliseconds before which that document is skipped. It is read
     * and written inside blocks synchronized on this object.
     */
    internal var failedPayload = HashMap<String, Double>()

    /**
     * Reloads configurations for MPLocationManager.locationID. Integration is enabled only if some
     * entry's "key" equals the QUICKBOOK configuration type; an empty or null list disables it.
     */
    fun refreshIntegrationSupport() {
        aryThirdParty = CouchbaseDBHelper.getAllThirdPartyConfiguration(MPLocationManager.locationID)
        isIntegrationEnabled = aryThirdParty?.firstOrNull {
            (it["key"] as? String) == CBEnums.MPThirdPartyConfigurationType.QUICKBOOK.rawValue
        } != null
    }

    private fun createDatabaseIfNotExist() {
        // A null or empty username gives the MD5 of "_QueueDatabase" alone, so every session
        // without a username shares that one database.
        databaseName = MPCommonFunctions.md5(
            (if (!MPSSOManager.ssoAuthObject?.username.isNullOrEmpty()) { MPSSOManager.ssoAuthObject?.username ?: "" } else { "" }) + "_QueueDatabase"
        )
        localDataBase = Database(databaseName)
        // Both value indexes cover docType, the field that getFirstIntegrationRequest filters on.
        // Index errors are ignored, so the handle stays usable even if index creation fails.
        try {
            localDataBase?.defaultCollection?.createIndex(
                "CBIndexes", IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("docType")))
            )
            localDataBase?.defaultCollection?.createIndex(
                "CBMetaTypeIndex", IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("docType")))
            )
        } catch (e: Exception) {
        }

    }

    /**
     * Returns the cached handle, or opens it on first use. It returns null only if opening leaves
     * no handle.
     */
    fun getLocalDatabase(): Database? {
        databaseName = MPCommonFunctions.md5(
            (if (!MPSSOManager.ssoAuthObject?.username.isNullOrEmpty()) { MPSSOManager.ssoAuthObject?.username!! } else { "" }) + "_QueueDatabase"
        )
        if (localDataBase == null) {
            createDatabaseIfNotExist()
        }
        return localDataBase
    }

    /**
     * Acts only when no handle is cached. It opens the database under the current name, deletes
     * it, and then creates a fresh one with indexes. When a handle is already cached, the call
     * does nothing.
     */
    @Throws(CouchbaseLiteException::class)
    fun deleteDatabase() {
        if (localDataBase == null) {
            databaseName = MPCommonFunctions.md5(
                (if (!MPSSOManager.ssoAuthObject?.username.isNullOrEmpty()) { MPSSOManager.ssoAuthObject?.username!! } else { "" }) + "_QueueDatabase"
            )
            localDataBase = Database(databaseName)
            localDataBase?.delete()
            createDatabaseIfNotExist()
        }
    }

    /**
     * The metaID is used both as the document ID and as a field. The ID lets
     * deleteIntegrationRequestFromDatabase fetch the document directly, and the field lets the
     * queue query exclude it. queueTime sets the order of the queue. A failed save is ignored.
     */
    private fun saveDataInQueue(requestParam: HashMap<String, Any?>) {
        val localDB = getLocalDatabase() ?: return
        val metaID = "integration:" + MPUtility.uniqueUuid
        val docObj = MutableDocument(metaID)
        docObj.setValue("data", requestParam)
        docObj.setString("docType", "integration")
        docObj.setString("metaID", metaID)
        docObj.setDouble("queueTime", MPUtility.currentMilliSecond)
        try {
            localDB.save(docObj)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes by document ID. A missing document is a no-op, and errors are ignored.
     */
    internal fun deleteIntegrationRequestFromDatabase(metaID: String) {
        val localDB = MPQueueDBManager.getLocalDatabase() ?: return
        try {
            val document = localDB.getDocument(metaID)
            if (document != null) {
                localDB.delete(document)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the newest "integration" document whose metaID is not in the exclusion list, or null
     * if there is none. Example: documents are queued at 1000 and 2000 ms and the 2000 one is
     * excluded; the 1000 one is returned.
     */
    private fun getFirstIntegrationRequest(aryExcludeMetaID: ArrayList<String>): HashMap<String, Any?>? {
        val localDB = MPQueueDBManager.getLocalDatabase() ?: return null
        try {
            val aryMetaIDsCBEx = aryExcludeMetaID.map { Expression.string(it) }.toTypedArray()
            var queryWhere = Expression.property("docType").equalTo(Expression.string("integration"))
            // With no exclusions, the NOT IN clause is left out altogether.
            if (aryMetaIDsCBEx.isNotEmpty()) {
                queryWhere =
                    queryWhere.and(Expression.not(Expression.property("metaID").`in`(*aryMetaIDsCBEx)))
            }
            // queueTime is sorted in descending order, so the most recently queued request is sent
            // first.
            val result = QueryBuilder.select(SelectResult.all())
                .from(DataSource.database(localDB)).where(queryWhere)
                .orderBy(Ordering.property("queueTime").descending()).limit(Expression.intValue(1), Expression.intValue(0))
            for (item in result.execute()) {
                // With SelectResult.all(), each row's properties are nested under the data source
                // name, so the document body is read from the key that matches the database name.
                return item.toMap()[localDB.name] as HashMap<String, Any?>
            }
        } catch (exp: Exception) {
        }
        // Also reached when the query throws or the row cannot be cast.
        return null
    }

    /**
     * Does nothing while integration is disabled. It maps transactionType to an action, stores the
     * request and starts an upload. An empty or unmatched type leaves "action" unset; the document
     * is still stored, but uploadOSForIntegration returns without sending when the document it
     * selects has no action.
     */
    fun saveOSForIntegration(orderSummary: HashMap<String, Any?>) {
        if (integrationEnabled) {
            val integrationRequest = HashMap<String, Any?>()
            integrationRequest["typ"] = "orderSummary"
            integrationRequest["payload"] = orderSummary
            // The settings are captured when the request is queued, not when it is sent.
            integrationRequest["settings"] = getSettingsMap(orderSummary["gatewayID"] as? String)

            (orderSummary["transactionType"] as? String)?.let { transactionType ->
                if (transactionType.isNotEmpty()) {
                    // PAY, COMP and DISCOUNT map to PAY_TRANSACTION; REFUND and RETURN map to
                    // REFUND_TRANSACTION; VOID_BALANCE maps to VOID_TRANSACTION; and TIPADD,
                    // TIPREFUND, TIPRETURN and TIPADJUST map to TIP_TRANSACTION.
                    val payCOMPPayment =
                        transactionType == CBEnums.MPTransactionType.PAY.rawValue || transactionType == CBEnums.MPTransactionType.COMP.rawValue || transactionType == CBEnums.MPTransactionType.DISCOUNT.rawValue
                    val refund =
                        transactionType == CBEnums.MPTransactionType.REFUND.rawValue || transactionType == CBEnums.MPTransactionType.RETURN.rawValue
                    val tipUpdate =
                        transactionType == CBEnums.MPTransactionType.TIPADD.rawValue || transactionType == CBEnums.MPTransactionType.TIPREFUND.rawValue || transactionType == CBEnums.MPTransactionType.TIPRETURN.rawValue
                    if (payCOMPPayment) {
                        integrationRequest["action"] =
                            com.torsabex.charge.helpers.CBEnums.MPIntegrationAction.PAY_TRANSACTION.rawValue
                    } else if (refund) {
                        integrationRequest["action"] =
                            com.torsabex.charge.helpers.CBEnums.MPIntegrationAction.REFUND_TRANSACTION.rawValue
                    } else if (transactionType == com.torsabex.charge.helpers.CBEnums.MPTransactionType.VOID_BALANCE.rawValue) {
                        integrationRequest["action"] =
                            com.torsabex.charge.helpers.CBEnums.MPIntegrationAction.VOID_TRANSACTION.rawValue
                    } else if (tipUpdate || transactionType == com.torsabex.charge.helpers.CBEnums.MPTransactionType.TIPADJUST.rawValue) {
                        integrationRequest["action"] =
                            com.torsabex.charge.helpers.CBEnums.MPIntegrationAction.TIP_TRANSACTION.rawValue
                    }
                }
            }
            saveDataInQueue(integrationRequest)
            uploadOSForIntegration()
        }
    }

    /**
     * Builds the settings snapshot. enableConsumerChoice is written as 1 or 0, while the two
     * surcharge flags are copied as they are. The "gateway" key is present only when gatewayID is
     * non-null. It holds an empty map if the gateway is not found or has neither a reward object
     * nor a surcharge object.
     */
    private fun getSettingsMap(gatewayID: String?): HashMap<String, Any?> {
        val settings = HashMap<String, Any?>()
        settings["configuration"] = hashMapOf(
            "enableConsumerChoice" to if(MPCommonFunctions.enableConsumerChoice) {
                1
            } else {
                0
            },
            "enableSurchargeOnProcessor" to MPCommonFunctions.enableSurchargeOnProcessor,
            "enableCreditSurcharge" to MPCommonFunctions.enableCreditSurcharge,
        )

        val gatewaySettings = HashMap<String, Any?>()
        if (gatewayID != null) {
            val gateway = MPPaymentGatewayManager.getCurrentGatewayByID(gatewayID)
            gateway?.let { gw ->
                gw.rewardObject?.let { reward ->
                    val rewardHash = CBCreditSurcharge().getHashMapFromObject(reward)
                    gatewaySettings["rewardObject"] = rewardHash
                }
                gw.surCharge?.let { surcharge ->
                    val surchargeHash = CBCreditSurcharge().getHashMapFromObject(surcharge)
                    gatewaySettings["surCharge"] = surchargeHash
                }
            }
            settings["gateway"] = gatewaySettings
        }

        return settings
    }

    /**
     * Queues an invoice request only when integration is on, orderID is a non-empty string and
     * locationID is a string. The payload is the full order dictionary loaded from the database.
     * No "settings" key is stored, so the upload sends null settings for these requests.
     */
    fun saveOrderForInvoice(order: HashMap<String, Any?>) {
        val queue = MPQueueDBManager
        if (!queue.integrationEnabled) return
        (order["orderID"] as? String)?.let { orderIDStr ->
            if (orderIDStr.isNotEmpty()) {
                (order["locationID"] as? String)?.let { locID ->
                    val dictOrder = CouchbaseDBHelper.getOrderDictonaryByOrderID(orderIDStr, order["locationID"] as String)
                    val integrationRequest = HashMap<String, Any?>()
                    integrationRequest["payload"] = dictOrder
                    integrationRequest["typ"] = "order"
                    integrationRequest["action"] =
                        com.torsabex.charge.helpers.CBEnums.MPIntegrationAction.INVOICE_ORDER.rawValue
                    queue.saveDataInQueue(integrationRequest)
                    queue.uploadOSForIntegration()
                }
            }
        }
    }

    /**
     * Sends at most one queued request per call. It skips documents still in their retry delay,
     * resolves the target integrations and then hands off to startUploadingOSIntegration. It
     * returns early if the queue is empty, the document has no payload map, or the document has no
     * action.
     */
    fun uploadOSForIntegration() {
        var actionName = ""
        val nowMilis = MPUtility.currentMilliSecond
        val aryMetaIDsRemoved = ArrayList<String>()

        // Payloads still waiting for their retry time are excluded from this run
        synchronized(this) {
            // Example: failedPayload holds {A: 5000}. At now=4000, A is excluded from this run; at
            // now=6000, A can be picked again.
            for ((key, value) in failedPayload) {
                if (value > nowMilis) {
                    aryMetaIDsRemoved.add(key)
                }
            }
        }
        val queue = MPQueueDBManager
        val firstPayload = queue.getFirstIntegrationRequest(aryMetaIDsRemoved) ?: return
        val data = firstPayload["data"] as? Map<*, *> ?: return
        val payloadDoc = data["payload"] as? Map<*, *> ?: return
        actionName = data["action"] as? String ?: ""
        if (actionName.isEmpty()) return

        // The flag is checked only after a document has been read, so a call made during an upload
        // still runs the query but then sends nothing.
        if (!isIntegrationUploading) {
            isIntegrationUploading = true
            val integrationRequest = HashMap<String, Any?>()
            val aryIntegrations = ArrayList<String>()
            val tpData = HashMap<String, Any?>()

            // A module counts only if its key has both a connector-integration entry and a
            // third-party configuration. Modules with an empty key are skipped.
            thirdPartyDoc?.let { aryTP ->
                MPConfigurationManager.getModuleAssociation()?.setupModule?.forEach { module ->
                    if (module.key.isNullOrEmpty()) {
                        return@forEach
                    }
                    val findIntegration = MPCacheManager.getAllConnectorIntegration()?.firstOrNull {
                        (it["moduleKey"] as? String ?: "") == module.key
                    } ?: return@forEach
                    val findTP = aryTP.firstOrNull {
                        (it["key"] as? String ?: "") == module.key
                    } ?: return@forEach
                    val thirdPartyConfigID = aryTP.first {
                        (it["key"] as? String ?: "") == module.key
                    }["thirdPartyConfigurationID"] as? String

                    // tpData maps each module key to its third-party configuration ID, under
                    // "tpcID".
                    if (!thirdPartyConfigID.isNullOrEmpty()) {
                        tpData[module.key!!] = hashMapOf(
                            "tpcID" to thirdPartyConfigID
                        )
                    }

                    val findIntegrationID = MPCacheManager.getAllConnectorIntegration()!!.first {
                        (it["moduleKey"] as? String ?: "") == module.key
                    }
                    val integrationID = findIntegrationID["connectorIntegrationID"] as? String

                    // Each integration ID is added once, and only if its "actions" list contains
                    // this action. Example: for PAY_TRANSACTION, an integration whose actions are
                    // [PAY_TRANSACTION] is included, and one whose actions are [INVOICE_ORDER] is
                    // not.
                    if (!integrationID.isNullOrEmpty() && !aryIntegrations.contains(integrationID)) {
                        val arrActions = findIntegrationID["actions"] as? ArrayList<String>
                        if (arrActions?.contains(actionName) == true) {
                            aryIntegrations.add(integrationID)
                        }
                    }
                }
            }

            // The request body carries the integration IDs and the connection ID at the top level.
            // Under "payload" it carries the stored data, the settings, the action, tpData and the
            // connection ID again.
            integrationRequest["integrations"] = aryIntegrations
            integrationRequest["connection_id"] = MPSSOManager.ssoAuthObject?.bucketName ?: ""
            val payloadData = HashMap<String, Any?>()
            payloadData["data"] = payloadDoc
            payloadData["settings"] = data["settings"] as? Map<*, *>
            payloadData["currentAction"] = actionName
            payloadData["tpData"] = tpData
            payloadData["connID"] = MPSSOManager.ssoAuthObject?.bucketName ?: ""
            integrationRequest["payload"] = payloadData
            val metaID = firstPayload["metaID"] as? String ?: "sdfs"
            // If no integration accepts the action, the document is deleted without being sent, so
            // it is not picked again.
            if (aryIntegrations.isNotEmpty()) {
                queue.startUploadingOSIntegration(integrationRequest, metaID)
            } else {
                queue.deleteIntegrationRequestFromDatabase(metaID)
                isIntegrationUploading = false
            }
        }
    }

    /**
     * Chooses the token path and sends the request. Every path that reaches the push reacts the
     * same way: on success it deletes the document and clears its retry entry and lastFailedTry;
     * on failure it pushes the retry time later and records lastFailedTry.
     */
    private fun startUploadingOSIntegration(obj: HashMap<String, Any?>, metaID: String) {
        // The stored expiry values are compared in seconds. For example, 12,345 ms becomes 12 s,
        // because the Long division drops the remainder.
        val nowTimeInterval = (MPUtility.currentMilliSecond.toLong() / 1000).toDouble()
        val tokenResp =
            Prefs.getInstance(MPGlobalCache.globalContext).getSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP")
        // A missing token map, or a value that fromAnyToDouble cannot convert, counts as having no
        // expiry. That sends the flow to the next path.
        val connectRefreshExpiry = if (tokenResp != null && tokenResp["connectRefreshExpiry"].fromAnyToDouble() != null) {
            tokenResp["connectRefreshExpiry"].fromAnyToDouble()
        } else {
            null
        }
        val connectTokenExpiry = if (tokenResp != null && tokenResp["connectTokenExpiry"].fromAnyToDouble() != null) {
            tokenResp["connectTokenExpiry"].fromAnyToDouble()
        } else {
            null
        }

        // The path depends on the stored token. If connectTokenExpiry is still ahead of now, the
        // upload is sent directly. Otherwise the refresh call is used when connectRefreshExpiry is
        // still ahead of now, and a full login is used in every other case. Each path runs the same
        // success and failure handling.
        if (connectTokenExpiry != null && connectTokenExpiry > nowTimeInterval) {
            val queue = MPQueueDBManager
            queue.requestToUploadIntegration(obj) { responseSuccess, message ->
                if (responseSuccess) {
                    queue.deleteIntegrationRequestFromDatabase(metaID)
                    synchronized(queue) { queue.failedPayload.remove(metaID) }
                    queue.lastFailedTry = null
                } else {
                    queue.setupFailedPayloadForMetaID(metaID)
                    queue.lastFailedTry = MPUtility.currentMilliSecond.toLong()
                }
                queue.isIntegrationUploading = false
            }
        } else {
            if (connectRefreshExpiry != null && connectRefreshExpiry > nowTimeInterval) {
                val queue = MPQueueDBManager
                // If the refresh fails, the upload flag is cleared without adding a retry entry,
                // so the same document can be picked on the next call.
                queue.callToRefreshToken { responseSuccess, message ->
                    if (responseSuccess) {
                        queue.requestToUploadIntegration(obj) { succes, message ->
                            if (succes) {
                                queue.deleteIntegrationRequestFromDatabase(metaID)
                                synchronized(queue) { queue.failedPayload.remove(metaID) }
                                queue.lastFailedTry = null
                            } else {
                                queue.setupFailedPayloadForMetaID(metaID)
                                queue.lastFailedTry = MPUtility.currentMilliSecond.toLong()
                            }
                            queue.isIntegrationUploading = false
                        }
                    } else {
                        queue.isIntegrationUploading = false
                    }
                }
            } else {
                val queue = MPQueueDBManager
                /// Get Access token ...
                queue.callToGetAccessToken { responseSuccess, message ->
                    if (responseSuccess) {
                        queue.requestToUploadIntegration(obj) { succes, message ->
                            if (succes) {
                                queue.deleteIntegrationRequestFromDatabase(metaID)
                                synchronized(queue) { queue.failedPayload.remove(metaID) }
                                queue.lastFailedTry = null
                            } else {
                                queue.setupFailedPayloadForMetaID(metaID)
                                queue.lastFailedTry = MPUtility.currentMilliSecond.toLong()
                            }
                            queue.isIntegrationUploading = false
                        }
                    } else {
                        queue.isIntegrationUploading = false
                    }
                }
            }
        }
    }

    /**
     * The first failure sets the retry time to now plus CBConstants.MIN_TO_MILLLIS. Each later
     * failure adds the same amount to the previous retry time. Example: first failure at t gives
     * t+M; if it fails again after being retried, the retry time becomes t+2M. The method is
     * synchronized on the object, like the other blocks that touch failedPayload.
     */
    @Synchronized
    internal fun setupFailedPayloadForMetaID(metaID: String) {
        if (failedPayload[metaID] != null) {
            failedPayload[metaID] = failedPayload[metaID]!!.plus(CBConstants.MIN_TO_MILLLIS)
        } else {
            failedPayload[metaID] = MPUtility.currentMilliSecond.plus(CBConstants.MIN_TO_MILLLIS)
        }
    }

    /**
     * Builds the login request, sent to the auth base URL plus "api/auth/" and then "pos-login".
     * It writes device, app, connection, location and channel fields into the caller's params map
     * before filtering out nulls.
     */
    private fun requestToGetQuanticIntegrationToken(params: HashMap<String, Any?>): MPServiceRequest {
        val req = MPServiceRequest()
        var authURL = MPSSOManager.newNodeAuthURL
        authURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(authURL)
        authURL += "api/auth/"
        req.serviceURl = authURL
        req.pathUrl = "pos-login"
        params["deviceID"] = MPDeviceSettingManager.installtionID
        params["appType"] = CBEnums.MPDocumentAppType.ANDROID_Charge.rawValue
        params["connID"] = MPCommonFunctions.bucketNameForAPIConnection
        params["locationID"] = MPLocationManager.locationID
        params["commChannel"] = MPLocationManager.commChannel
        params["deviceType"] = "Android"
        req.requestParams = params.withoutNulls()
        return req
    }

    /**
     * Builds the refresh request to "api/auth/pos-refresh". The stored "connectRefresh" value is
     * sent as a bearer token, or an empty token if nothing is stored.
     */
    private fun requestToGetRefreshIntegrationToken(params: HashMap<String, Any?>): MPServiceRequest {
        var refreshToken = ""
        val tokenResp =
            Prefs.getInstance(MPGlobalCache.globalContext).getSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP")
        if (tokenResp != null) {
            refreshToken = tokenResp["connectRefresh"] as? String ?: ""
        }
        val req = MPServiceRequest()
        var authURL = MPSSOManager.newNodeAuthURL
        authURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(authURL)
        authURL += "api/auth/"
        req.serviceURl = authURL
        req.pathUrl = "pos-refresh"
        params["deviceID"] = MPDeviceSettingManager.installtionID
        req.requestParams = params.withoutNulls()
        req.requestHeaders = hashMapOf("Authorization" to "Bearer $refreshToken")

        return req
    }

    /**
     * Builds the push request against newNodeAWSURL. The stored "connectToken" is used as the
     * bearer token, and deviceID is added directly into the request map passed in.
     */
    private fun requestToUploadIntegrationObject(params: HashMap<String, Any?>): MPServiceRequest {

        var accestoken = ""
        val tokenResp =
            Prefs.getInstance(MPGlobalCache.globalContext).getSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP")
        if (tokenResp != null) {
            accestoken = tokenResp["connectToken"] as? String ?: ""
        }
        val req = MPServiceRequest()
        var authURL = MPSSOManager.newNodeAWSURL
        authURL = MPCommonFunctions.appendBaseURLSlashIfNotExist(authURL)
        req.serviceURl = authURL
        req.pathUrl = "push"
        params["deviceID"] = MPDeviceSettingManager.installtionID
        req.requestParams = params.withoutNulls()
        req.requestHeaders = hashMapOf("Authorization" to "Bearer $accestoken")

        return req
    }

    /**
     * Logs in with the locally saved credentials, caches the enabled connector integrations, and
     * stores or clears the token map. The completion runs on an IO-dispatcher thread, not the
     * caller's.
     */
    internal fun callToGetAccessToken(completion: (success: Boolean, message: String) -> Unit) {

        // Throttle login attempts after a recent failure
        if (lastFailedTry != null && lastFailedTry!! > MPUtility.currentMilliSecond - 30000) {
            completion(false, "frequent call")
            return
        }

        val localUsernamePassword = MPLoginManager.localUsernamePassword
        val ssoUsername = localUsernamePassword.first ?: ""
        val ssoPassword = localUsernamePassword.second ?: ""
        // The login is skipped, and reported as a failure, if either the username or the password
        // is empty.
        if (ssoUsername.isNullOrEmpty() || ssoPassword.isNullOrEmpty()) {
            completion(false, "SSO Not Found")
        } else {
            val urlNode = MPSSOManager.newNodeAuthURL
            if (urlNode.isEmpty()) { completion(false, "Auth URL Not Found"); return }
            val params = hashMapOf<String, Any?>(
                "username" to ssoUsername,
                "password" to ssoPassword
            )
            val req = requestToGetQuanticIntegrationToken(params)
            if (req.serviceURl.isNullOrEmpty()) return
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = MPServiceController.getRequestWith1(req)
                    if (JSONObject(response).optBoolean("success")) {
                        val dictData = JSONObject(response).optJSONObject("data")
                        if (dictData != null) {
                            val toJsonArrayOfMap =
                                (if (dictData.optJSONArray("enabledModules") != null) {
                                    dictData.optJSONArray(
                                        "enabledModules"
                                    )
                                } else {
                                    null
                                }).toJsonArrayOfMap("")
                            // Each enabledModules entry becomes a map. uploadOSForIntegration
                            // later matches these maps on "moduleKey" and reads
                            // "connectorIntegrationID" and "actions" from them.
                            val aryEnableModules = ArrayList<HashMap<String, Any?>>().apply {
                                for (i in 0 until toJsonArrayOfMap.length()) {
                                    add(toJsonArrayOfMap.getJSONObject(i).toMap())
                                }
                            }
                            // Replaces the connector-integration cache on every successful login,
                            // before the token is checked.
                            MPCacheManager.setAllConnectorIntegration(aryEnableModules)
                            val dictResp = dictData.optJSONObject("tokenData")
                            if (dictResp != null) {
                                val hashToken = dictResp.toMap()
                                Prefs.getInstance(MPGlobalCache.globalContext)
                                    .setSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP", hashToken)
                            } else {
                                // Without tokenData, the stored token map is removed, so the next
                                // requestToUploadIntegration call fails with "SSO Not Found".
                                Prefs.getInstance(MPGlobalCache.globalContext).remove("DEFAULT_AUTH_TOKEN_RESP")
                            }
                            completion(true, "")
                        } else {
                            completion(false, "")
                        }
                    } else {
                        completion(false, "")
                    }
                } catch (e: Exception) {
                    completion(false, e.message.toString())
                }
            }
        }
    }

    /**
     * Exchanges the stored refresh token for new tokens. The saved credentials must be present,
     * although only the refresh token is sent.
     */
    private fun callToRefreshToken(completion: (success: Boolean, message: String) -> Unit) {

        val localUsernamePassword = MPLoginManager.localUsernamePassword
        val ssoUsername = localUsernamePassword.first ?: ""
        val ssoPassword = localUsernamePassword.second ?: ""
        if (ssoUsername.isNullOrEmpty() || ssoPassword.isNullOrEmpty()) {
            completion(false, "SSO Not Found")
        } else {
            val params = hashMapOf<String, Any?>()
            val req = requestToGetRefreshIntegrationToken(params)
            if (req.serviceURl.isEmpty()) return
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = MPServiceController.getRequestWith1(req)
                    if (JSONObject(response).optBoolean("success")) {
                        val dictData = JSONObject(response).optJSONObject("data")
                        if (dictData != null) {
                            // The stored token map is replaced by the whole "data" object. The
                            // tokens and expiry values read on later calls therefore come only
                            // from that object.
                            val hashToken = dictData.toMap()
                            Prefs.getInstance(MPGlobalCache.globalContext)
                                .setSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP", hashToken)
                            completion(true, "")
                        } else {
                            completion(false, "")
                        }
                    } else {
                        completion(false, "")
                    }
                } catch (e: Exception) {
                    completion(false, e.message.toString())
                }
            }
        }
    }

    /**
     * Posts the request only when a stored token map exists. An empty response, or one whose
     * "success" is not true, is reported as a failure. Exceptions are passed on through the
     * message argument.
     */
    private fun requestToUploadIntegration(
        obj: HashMap<String, Any?>,
        completion: (success: Boolean, message: String) -> Unit
    ) {
        val tokenResp =
            Prefs.getInstance(MPGlobalCache.globalContext).getSomeHashMapValue("DEFAULT_AUTH_TOKEN_RESP")
        if (tokenResp != null) {
            val req = requestToUploadIntegrationObject(obj)
            if (req.serviceURl.isEmpty()) return
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = MPServiceController.postRequestWithParams1(req)
                    if (response.isNullOrEmpty()) {
                        completion(false, "")
                    } else {
                        if (JSONObject(response).optBoolean("success")) {
                            completion(true, "")
                        } else {
                            completion(false, "")
                        }
                    }
                } catch (e: Exception) {
                    completion(false, e.message.toString())
                }
            }
        } else {
            completion(false, "SSO Not Found")
        }
    }
}
