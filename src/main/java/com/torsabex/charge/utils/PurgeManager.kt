/*
 * Removes old sales documents from the local Couchbase Lite database. startPurge checks saved
 * timestamps and the sync configuration to decide whether a run is due, and onStart stores the
 * sync type and configuration in this object's shared fields before starting a background thread.
 * That thread reads the fields and chooses between a retention-based purge and a batch-close
 * purge. Each purge first queries the IDs of closed orders, the payments, carts, checks and
 * transaction detail documents tied to them, and transaction requests, adding generated order and
 * reference numbers on the retention path. It then purges every collected ID inside one database
 * batch, publishing a running count and the purge status to MPAppStatus.
 */
package com.torsabex.charge.utils

import android.content.Context
import android.util.Log
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.Ordering
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPAppStatus
import com.torsabex.charge.helpers.MPGlobalCache
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.Prefs
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBSyncConfiguration
import java.util.Calendar

/**
 * A singleton, so the fields below are shared by every caller and every purge thread.
 */
object PurgeManager{
    /**
     * lateinit: assigned only in onStart, right before the thread that reads it is started, so the
     * worker path always finds a value.
     */
    private lateinit var syncType: String
    /**
     * The configuration from the latest onStart call; null is allowed, and every read of it below
     * falls back to a default.
     */
    private var cbSyncConfiguration: CBSyncConfiguration? = null
    private val TAG = PurgeManager::class.java.name
    /**
     * Number of IDs handled in the current run. It is reset to 0 at the start of each run and
     * raised by a whole group's size after that group's loop, so it counts attempted purges rather
     * than confirmed ones.
     */
    private var cleared = 0
    /**
     * Mirrored into MPAppStatus each time it changes. It is true from query preparation until
     * stopPurge runs.
     */
    private var isPurging = false


     /**
      * Runs a purge only when it is due. A manual sync type goes straight to onStart; any other
      * type must pass both time gates below. With a null configuration nothing happens, including
      * for manual syncs.
      */
     fun startPurge(ctx:Context,
                    syncType: String,
                    cbSyncConfiguration: CBSyncConfiguration?){
        try {
            // Both values are millisecond timestamps compared with System.currentTimeMillis().
            // LAST_PURGE is rewritten only at the end of a non-empty retention-based run.
            val lastOfflineTimeStamp = Prefs.getInstance(ctx).getSomeLongValue("LAST_OFFLINE")
            val lastPurgeTimeStamp = Prefs.getInstance(ctx).getSomeLongValue("LAST_PURGE")
            cbSyncConfiguration?.let {
                // Both settings are read as hours by the multiplication below. A missing value
                // becomes 0 and so keeps the default.
                val purgeInterval:Long = it.purgeInterval?.toLong()?:0
                val onlineDuration:Long = it.onlineDuration?.toLong()?:0
                var onlineHours = 5L
                var purgeHours = 20L
                // A configured value replaces the default only when it is above the threshold. An
                // onlineDuration of 12 gives 12 hours, while 8 keeps 5. A purgeInterval of 6 gives
                // 6 hours, while 5 keeps 20.
                if (onlineDuration > 10)onlineHours = onlineDuration
                if (purgeInterval > 5)purgeHours = purgeInterval

                // This check comes after the null-configuration guard, so a manual purge still
                // needs a configuration.
                if (syncType == "CBSYNC_TYPE_MANUAL"){
                    /**
                     * Manual sync skips the last offline / last purge checks
                     */
                    onStart(syncType,cbSyncConfiguration)
                    return
                }
                // Both gates must pass. With onlineHours 5 the window is 18,000,000 ms, so a
                // LAST_OFFLINE six hours ago passes. With purgeHours 20 the window is 72,000,000
                // ms, so a purge 21 hours ago passes and one 19 hours ago stops the run.
                if (System.currentTimeMillis() > (lastOfflineTimeStamp + (onlineHours * 60 * 60 * 1000))) {
                    if (System.currentTimeMillis() - lastPurgeTimeStamp > (purgeHours * 60 * 60 * 1000)) {
                        /**
                         * Perform Purge
                         */
                        onStart(syncType,cbSyncConfiguration)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading preferences or the configuration is logged under
            // "purgeerror", and no purge starts.
            showLogs("purgeerror", "" + e)
        }

    }




    /**
     * Starts a purge without the time gates. The fields are written before Thread.start, so the
     * new thread sees them. The thread reads them when it runs, though, so a later onStart call
     * can replace what an earlier, still-waiting thread reads.
     */
    fun onStart(syncType: String, cbSyncConfiguration: CBSyncConfiguration?) {
        this.syncType = syncType
        this.cbSyncConfiguration = cbSyncConfiguration
        startPurgeThread()
    }

    private fun startPurgeThread() {
        // Each call creates a new thread without checking isPurging. Concurrent runs are
        // serialized only by @Synchronized on the worker method.
        val purgeThread = Thread(Runnable { checkForPurgeAndStartProcessing() })
        purgeThread.start()
    }

    /**
     * The lock is on this object, so threads from successive onStart calls take turns. Each thread
     * reads syncType and cbSyncConfiguration at the moment it enters.
     */
    @Synchronized
    private fun checkForPurgeAndStartProcessing() {
        // Only three sync types lead to a purge; every other value is logged and ignored.
        when(syncType){
            "CBSYNC_TYPE_MANUAL_BATCH_CLOSE" ->{
                 purgeOneShotClearCacheforBatchClose()
            }
            "CBSYNC_TYPE_AUTO" ->{
                // Both the automatic and manual paths keep 7 days when dataRetention is missing.
                // Automatic sync caps each query at dataBatchSize and manual sync at
                // posOneShotSize, each defaulting to 10.
                purgeOneShotClearCache(cbSyncConfiguration?.dataRetention ?: 7
                    ,cbSyncConfiguration?.dataBatchSize?:10)
            }
            "CBSYNC_TYPE_MANUAL" ->{
                purgeOneShotClearCache(cbSyncConfiguration?.dataRetention?:7
                    ,cbSyncConfiguration?.posOneShotSize?:10)
            }
            else ->{
                // Nothing is purged here, and the purge status in MPAppStatus is left unchanged.
                Log.e("unknown purge type",""+ syncType)
            }
        }

    }

    /**
     * Ends a run by clearing the flag and publishing false to MPAppStatus.
     */
    private fun stopPurge(){
        isPurging = false
        MPAppStatus.setPurgeStatus(isPurging)
    }

    /**
     * Reads the stored sync configuration through CouchbaseDBHelper instead of the cached field.
     * It returns 7 when the configuration or its dataRetention is null, the same default the
     * worker uses.
     */
    fun getDataRetentionDays(): Int {
        val syncConfigurationDetail = CouchbaseDBHelper.getSyncConfigurationDetails()
        syncConfigurationDetail?.dataRetention?.let{
            return it
        }
        return 7
    }

    /**
     * Retention-based purge: it removes closed orders and related documents created before a
     * cutoff that is retentionDuration days back from local time.
     */
    private fun purgeOneShotClearCache(retentionDuration:Int,
                                       orderCount:Int) {
        val calendar =MPUtility.getLocalCalender()
        // The abs-then-negate step always moves the cutoff back. A retention of 7 or of -7 both
        // give seven days ago, and 0 gives now.
        calendar.add(Calendar.DAY_OF_MONTH,Math.abs(retentionDuration) *-1)
        // Kept in milliseconds and passed as a Double because the queries compare dateCreated with
        // Expression.doubleValue.
        val purgeTimeStamp = calendar.getTimeInMillis()

        showStatus( "Preparing Cache")
        isPurging = true
        // orderCount caps the order, generated order number, generated reference number and
        // transaction request queries separately, while the child lists are uncapped. With
        // orderCount 10, a run can hold up to 40 of those documents plus every child of up to 10
        // orders.
        val aryGenOrderNum = getGenOrderNumForPurge(MPLocationManager.getLocationID(), mutableListOf("orderNumberID",CBModelObjects.CB_DocType,CBModelObjects.CB_LocationID,CBModelObjects.CB_CommChannel,CBModelObjects.CB_DateCreated),
            purgeTimeStamp.toDouble(),orderCount)
        val aryGenRefNum = getGenRefNumberForPurge(MPLocationManager.getLocationID(), mutableListOf("refNumberID",CBModelObjects.CB_DocType,CBModelObjects.CB_LocationID,CBModelObjects.CB_CommChannel,CBModelObjects.CB_DateCreated),
            purgeTimeStamp.toDouble(),orderCount)
        // Returns orderID field values, not document IDs. Orders are purged under type + ":" +
        // orderID, while child lookups match on the orderID field.
        val arryOrders =  getOrderForPurge(MPLocationManager.getLocationID(), purgeTimeStamp.toDouble(),orderCount)
        // Each child lookup depends on arryOrders. When no orders qualify, all five child lists
        // are empty.
        val aryPaymentDocs = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Payment)
        val aryCarItems = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Cart)
        val aryCheckDocs = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Check)
        val aryTransactionDetails = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Transaction_Detail)
        val arryGiftCardTransactionDetails = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Gift_Transaction_Detail)
        // Transaction requests are chosen by date alone, not by their link to the selected orders.
        val aryTransactionRequestDocs = getTransactionRequestForPurge(MPLocationManager.getLocationID(),purgeTimeStamp.toDouble(),orderCount)

        val totalPendingDocs = aryGenOrderNum.size +
                aryGenRefNum.size +
                arryOrders.size +
                aryPaymentDocs.size +
                aryCarItems.size +
                aryCheckDocs.size +
                aryTransactionDetails.size +
                arryGiftCardTransactionDetails.size +
                aryTransactionRequestDocs.size
        // Every ID was collected above, before anything is purged, so this total is fixed for the
        // run.
        cleared = 0

        isPurging = true
        MPAppStatus.setPurgeStatus(isPurging)
        // An empty run stops without writing LAST_PURGE, so startPurge's gates stay open and the
        // next call tries again.
        if (totalPendingDocs == 0) {

            stopPurge()
            return
        }
        showStatus("Clearing $totalPendingDocs files")
        isPurging = true
        MPAppStatus.setPurgeStatus(isPurging)
       try {
           // inBatch runs every purge below inside one Couchbase Lite transaction. Because the ID
           // lists are already built, purging orders first does not change which children are
           // removed.
           CouchbaseHelper.getCouchbaseDatabase().inBatch {

               arryOrders.forEach {objId->
                   val couchbaseDocKey = CBModelObjects.CB_DocType_Order + ":" + objId
                   // Each purge has its own try, so an exception for one ID skips only that ID and
                   // the loop continues.
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(couchbaseDocKey)
                   } catch (e: Exception) {
                   }

               }
               // The group's full size is added even if some purges threw, and updateCleared runs
               // only for non-empty groups.
               if (arryOrders.size > 0) {
                   cleared += arryOrders.size
                   updateCleared()
               }
               aryPaymentDocs.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }

               }
               if (aryPaymentDocs.size > 0) {
                   cleared += aryPaymentDocs.size
                   updateCleared()
               }

               aryTransactionDetails.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }

               }
               if (aryTransactionDetails.size > 0) {
                   cleared += aryTransactionDetails.size
                   updateCleared()
               }
               aryTransactionRequestDocs.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }

               }
               if (aryTransactionRequestDocs.size > 0) {
                   cleared += aryTransactionRequestDocs.size
                   updateCleared()
               }

               aryGenOrderNum.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }

               }
               if (aryGenOrderNum.size > 0) {
                   cleared += aryGenOrderNum.size
                   updateCleared()
               }

               aryCheckDocs.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }
               }
               if (aryCheckDocs.size > 0) {
                   cleared += aryCheckDocs.size
                   updateCleared()
               }
               aryCarItems.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }
               }
               if (aryCarItems.size > 0) {
                   cleared += aryCarItems.size
                   updateCleared()
               }
               aryTransactionDetails.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }
               }
               if (aryTransactionDetails.size > 0) {
                   cleared += aryTransactionDetails.size
                   updateCleared()
               }
               arryGiftCardTransactionDetails.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }
               }
               if (arryGiftCardTransactionDetails.size > 0) {
                   cleared += arryGiftCardTransactionDetails.size
                   updateCleared()
               }
               aryGenRefNum.forEach {objId->
                   try {
                       CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                   } catch (e: Exception) {
                   }

               }
               if (aryGenRefNum.size > 0) {
                   cleared += aryGenRefNum.size
                   updateCleared()
               }

               /**
                * Update Last Purge Time Stamp
                */
               Prefs(MPGlobalCache.getGlobalContext()).setSomeLongValue("LAST_PURGE", MPUtility.getCurrentMilliSecond().toLong())
               // The line just above writes LAST_PURGE with the current time, which restarts the
               // purgeHours wait in startPurge. stopPurge then clears the status as the last step
               // inside the batch block.
               stopPurge()
           }

       }catch (e:Exception){
           // This catches exceptions thrown by getCouchbaseDatabase or inBatch itself. Per-ID
           // purge exceptions never reach it because they are caught inside the loops.
           e.printStackTrace()
           hideProgressView()
       }
    }

    /**
     * Batch-close purge: it removes orders already marked batch-closed, along with their children
     * and transaction requests. It uses no retention window and no count cap, and it does not
     * touch generated numbers.
     */
    private fun purgeOneShotClearCacheforBatchClose() {
        // The cutoff is the current local time, so any qualifying document created before this
        // call is selected.
        val purgeTimeStamp = MPUtility.getLocalCalender().timeInMillis

        showStatus( "Preparing Cache")
        isPurging = true
        // This query has no limit, so one run can collect every batch-closed order at the
        // location.
        val arryOrders =  getOrderForPurgeForBatchClose(MPLocationManager.getLocationID(), purgeTimeStamp.toDouble())

        val aryPaymentDocs = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Payment)
        val aryCarItems = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Cart)
        val aryCheckDocs = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Check)
        val aryTransactionDetails = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Transaction_Detail)
        val arryGiftCardTransactionDetails = getDocsForPurge(MPLocationManager.getLocationID(), arryOrders, CBModelObjects.CB_DocType_Gift_Transaction_Detail)
        // The overload without a limit returns every transaction request created before now for
        // this location and channel.
        val aryTransactionRequestDocs = getTransactionRequestForPurge(MPLocationManager.getLocationID(),purgeTimeStamp.toDouble())

        val totalPendingDocs =  arryOrders.size +
                aryPaymentDocs.size +
                aryCarItems.size +
                aryCheckDocs.size +
                aryTransactionDetails.size +
                arryGiftCardTransactionDetails.size +
                aryTransactionRequestDocs.size
        cleared = 0

        isPurging = true
        MPAppStatus.setPurgeStatus(isPurging)
        // Neither this early return nor the full run below writes LAST_PURGE, so batch-close
        // purges leave startPurge's timing unchanged.
        if (totalPendingDocs == 0) {

            stopPurge()
            return
        }
        showStatus("Clearing $totalPendingDocs files")
        isPurging = true
        MPAppStatus.setPurgeStatus(isPurging)
        try {
            // The same single-transaction grouping as the retention path; the order key is again
            // built from the orderID.
            CouchbaseHelper.getCouchbaseDatabase().inBatch {
                arryOrders.size
                aryPaymentDocs.size
                aryTransactionDetails.size
                arryGiftCardTransactionDetails.size
                aryTransactionRequestDocs.size

                arryOrders.forEach {objId->
                    val couchbaseDocKey = CBModelObjects.CB_DocType_Order + ":" + objId
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(couchbaseDocKey)
                    } catch (e: Exception) {
                    }

                }
                if (arryOrders.size > 0) {
                    cleared += arryOrders.size
                    updateCleared()
                }
                aryPaymentDocs.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }

                }
                if (aryPaymentDocs.size > 0) {
                    cleared += aryPaymentDocs.size
                    updateCleared()
                }

                aryTransactionDetails.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }

                }
                if (aryTransactionDetails.size > 0) {
                    cleared += aryTransactionDetails.size
                    updateCleared()
                }
                aryTransactionRequestDocs.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }

                }
                if (aryTransactionRequestDocs.size > 0) {
                    cleared += aryTransactionRequestDocs.size
                    updateCleared()
                }


                aryCheckDocs.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }
                }
                if (aryCheckDocs.size > 0) {
                    cleared += aryCheckDocs.size
                    updateCleared()
                }
                aryCarItems.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }
                }
                if (aryCarItems.size > 0) {
                    cleared += aryCarItems.size
                    updateCleared()
                }
                aryTransactionDetails.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }
                }
                if (aryTransactionDetails.size > 0) {
                    cleared += aryTransactionDetails.size
                    updateCleared()
                }
                arryGiftCardTransactionDetails.forEach {objId->
                    try {
                        CouchbaseHelper.getCouchbaseDatabase().purge(objId)
                    } catch (e: Exception) {
                    }
                }
                if (arryGiftCardTransactionDetails.size > 0) {
                    cleared += arryGiftCardTransactionDetails.size
                    updateCleared()
                }

                // The last step of the batch block publishes that the purge has ended.
                stopPurge()
            }

        }catch (e:Exception){
            e.printStackTrace()
            hideProgressView()
        }
    }

    private fun hideProgressView() {
    }





    /**
     * Publishes the running count text after each non-empty group and re-publishes isPurging as
     * true, so the status stays set while later groups run.
     */
    private fun updateCleared() {
        showStatus("Cleared $cleared files")
        isPurging = true
        MPAppStatus.setPurgeStatus(isPurging)
    }

    private fun showStatus(status: String) {}

    /**
     * Returns document IDs of generated reference number documents created before date for this
     * location and the current comm channel. Documents flagged isPurged are excluded, while a
     * missing isPurged or 0 is included. There is no orderBy, so when more than limit documents
     * match, the ones returned are not chosen by age.
     */
    fun getGenRefNumberForPurge(locationID:String,aryParam:List<String>,
                                date:Double,limit:Int):MutableList<String> {
        val select = QueryBuilder.select(SelectResult.expression(Meta.id))
            .from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase())).where(
                Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_GenRefNumber))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel())))
                    .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)))
                    .and(Expression.property("isPurged").isNullOrMissing().or(Expression.property("isPurged").equalTo(Expression.intValue(0))))
                    .and(Expression.property(CBModelObjects.CB_LocationID).equalTo(Expression.string(locationID))))
            .limit(Expression.intValue(limit))
        try {
            val idList = mutableListOf<String>()
            // A Meta.id select result appears in the row under the key "id"; rows whose value is
            // not a String are skipped.
            select.execute().forEach {result ->
                val resultMap = result.toMap() as HashMap<String, Any>
                (resultMap["id"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
            return idList
        }catch (e:Exception){
            e.printStackTrace()
        }

        // After an exception, any IDs already collected are dropped and an empty list is returned.
        return mutableListOf()
    }

    /**
     * Returns the orderID values of orders with status 1 and isClosed 1 that are not flagged
     * purged, created before date, at this location and on the current comm channel. Ascending
     * dateCreated order makes the limit keep the oldest orders.
     */
    fun getOrderForPurge(locationID: String, date: Double, limit: Int): MutableList<String> {
        var idList = mutableListOf<String>()
        val select = QueryBuilder.select(SelectResult.property("orderID"))
            .from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase()))
            .where(
                Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_Order))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel())))
                    .and(Expression.property("status").equalTo(Expression.intValue(1)))
                    .and(Expression.property("isClosed").equalTo(Expression.intValue(1)))
                    .and(Expression.property("isPurged").isNullOrMissing().or(Expression.property("isPurged").equalTo(Expression.intValue(0))))
                    .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)))
                    .and(Expression.property(CBModelObjects.CB_LocationID).equalTo(Expression.string(locationID))))
            .orderBy(Ordering.property(CBModelObjects.CB_DateCreated).ascending())
            .limit(Expression.intValue(limit))
        try {
            idList = mutableListOf()
            // A property select is keyed by the property name, so the value is read from
            // "orderID".
            select.execute().forEach {result->
                val resultMap = result.toMap()
                (resultMap["orderID"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the caller gets no orders, which also empties every child list built from
            // them.
            idList = mutableListOf()
        }
        return idList
    }


    /**
     * Works like getGenRefNumberForPurge but for generated order number documents, again with a
     * limit and no ordering.
     */
    fun getGenOrderNumForPurge(locationID: String,aryParam:List<String>,
                               date:Double,limit:Int):MutableList<String> {
        var idList = mutableListOf<String>()
        val select = QueryBuilder.select(SelectResult.expression(Meta.id))
            .from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase())).where(
                Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_GenOrderNumber))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel())))
                    .and(Expression.property("isPurged").isNullOrMissing().or(Expression.property("isPurged").equalTo(Expression.intValue(0))))
                    .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)))
                    .and(Expression.property(CBModelObjects.CB_LocationID).equalTo(Expression.string(locationID))))
            .limit(Expression.intValue(limit))
        try {
            idList = mutableListOf()
            select.execute().forEach {result ->
                val resultMap = result.toMap() as HashMap<String, Any>
                (resultMap["id"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            idList = mutableListOf()
        }

        return idList
    }

    /**
     * Returns the document IDs of every docType document whose orderID field matches one of the
     * given orders, at this location and on the current comm channel. It has no date, isPurged or
     * count filter.
     */
    fun getDocsForPurge(locationID: String,aryOrderID:List<String>
                        , docType:String):MutableList<String> {
        // An empty input returns at once without running a query, so the IN clause below always
        // has at least one value.
        if (aryOrderID.isEmpty())return mutableListOf()
        val orderNumberList = mutableListOf<String>()
        // Only the text before the first ":" is kept. "1001:x" becomes "1001", and a value with no
        // ":" stays whole.
        aryOrderID.forEach { orderId->
            orderNumberList.add(orderId.split(":")[0])
        }

        // Each order number becomes a string literal in the IN list, so the match is exact string
        // equality with the orderID field.
        val orCondition = orderNumberList.map{
            Expression.string(it)
        }.toTypedArray()
        val select = QueryBuilder.select(SelectResult.expression(Meta.id)).from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase()))
            .where(Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(docType)).and(Expression.property(CBModelObjects.CB_CommChannel)
                .equalTo(Expression.string(MPLocationManager.getCommChannel())).and(Expression.property("orderID")
                    .`in`(*orCondition).and(Expression.property(CBModelObjects.CB_LocationID).equalTo(Expression.string(locationID))))))
        try {
            val idList = mutableListOf<String>()
            select.execute().forEach {result ->
                val resultMap = result.toMap()
                (resultMap["id"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
            return idList
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mutableListOf()
    }


    /**
     * Returns up to limit transaction request IDs created before date, oldest first. It has no
     * isPurged filter, so flagged requests are still selected.
     */
    fun getTransactionRequestForPurge(locationID: String,
                                      date:Double,limit:Int): MutableList<String> {
        var idList = mutableListOf<String>()
        val select =
            QueryBuilder.select(SelectResult.expression(Meta.id)).from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase()))
                .where(Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_TransactionRequest))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel()))
                        .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)).and(Expression.property(CBModelObjects.CB_LocationID)
                            .equalTo(Expression.string(locationID))))))
                .orderBy(Ordering.property(CBModelObjects.CB_DateCreated).ascending())
                .limit(Expression.intValue(limit))
        try {
            idList = mutableListOf()
            select.execute().forEach {result ->
                val resultMap = result.toMap()
                (resultMap["id"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            idList = mutableListOf()
        }

        return idList
    }

    /**
     * Uncapped overload used by the batch-close path. It has the same filters and ordering, and on
     * failure it returns an empty list.
     */
    fun getTransactionRequestForPurge(locationID: String,
                                      date:Double): MutableList<String> {
        val select =
            QueryBuilder.select(SelectResult.expression(Meta.id)).from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase()))
                .where(Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_TransactionRequest))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel()))
                        .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)).and(Expression.property(CBModelObjects.CB_LocationID)
                            .equalTo(Expression.string(locationID))))))
                .orderBy(Ordering.property(CBModelObjects.CB_DateCreated).ascending())
        try {
            val idList = mutableListOf<String>()
            select.execute().forEach {result ->
                val resultMap = result.toMap()
                (resultMap["id"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
            return idList
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mutableListOf()
    }




    /**
     * Selects closed orders that also have batchClosed 1. Unlike getOrderForPurge, it requires
     * isPurged to equal 0 exactly, so orders with a missing isPurged field are not matched. It has
     * no limit and returns orderID values oldest first.
     */
    fun getOrderForPurgeForBatchClose(locationID:String,
                                      date:Double):MutableList<String> {
        var idList = mutableListOf<String>()
        val select =
            QueryBuilder.select(SelectResult.property("orderID")).from(DataSource.database(CouchbaseHelper.getCouchbaseDatabase())).where(
                Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(CBModelObjects.CB_DocType_Order))
                    .and(Expression.property(CBModelObjects.CB_CommChannel).equalTo(Expression.string(MPLocationManager.getCommChannel())))
                    .and(Expression.property("status").equalTo(Expression.intValue(1)))
                    .and(Expression.property("isClosed").equalTo(Expression.intValue(1)))
                    .and(Expression.property("batchClosed").equalTo(Expression.intValue(1)))
                    .and(Expression.property("isPurged").equalTo(Expression.intValue(0)))
                    .and(Expression.property(CBModelObjects.CB_DateCreated).lessThan(Expression.doubleValue(date)))
                    .and(Expression.property(CBModelObjects.CB_LocationID).equalTo(Expression.string(locationID)))
        ).orderBy(Ordering.property(CBModelObjects.CB_DateCreated).ascending())
        try {
            idList = mutableListOf()
            select.execute().forEach {result->
                val resultMap = result.toMap()
                (resultMap["orderID"] as? String)?.let { docId ->
                    idList.add(docId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            idList = mutableListOf()
        }
        return idList
    }
}
