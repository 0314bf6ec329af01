/*
 * Stores table layouts, device log entries and order-update lock documents in one local Couchbase
 * Lite database, which is opened lazily and indexed on docType and installationID. Most methods
 * get the database through getLocalDatabase, which opens it on first use. Reads select whole
 * documents and unwrap each row from the key that carries the database name, so callers get plain
 * maps. Document IDs are built as a body-type number from MPSocketDataManager, a colon and a
 * unique part, and the same IDs are rebuilt later to update or delete. Couchbase errors are caught
 * and ignored, so failures show up only as null, empty lists or unsaved data.
 */
package com.torsabex.charge.managers.socketmanager

import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Database
import com.couchbase.lite.Expression
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.Limit
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Ordering
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.couchbase.lite.ValueIndex
import com.couchbase.lite.ValueIndexItem
import com.torsabex.charge.helpers.MPGlobals
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDeviceLogManager
import com.torsabex.charge.managers.MPDeviceSettingManager
import java.util.Calendar
import java.util.UUID

object MPCBSocketManager {
    /**
     * Null until createDatabaseIfNotExist opens the database, and stays null if opening fails.
     */
    private var localDataBase: Database? = null
    var databaseName = ""
    /**
     * Table layout documents store this string as docType, while device logs and order locks store
     * an integer body type, so each query must compare against the matching kind of value.
     */
    val CB_DocType_TableLayout = "tableLayout"

    /**
     * Opening by name creates the database only when it is missing, otherwise it reuses the
     * existing one.
     */
    fun createDatabaseIfNotExist() {
        databaseName = "QuanticSocketDatabase"
        var tmpDb: Database? = null
        try {
            // If this throws, tmpDb stays null, no indexes are built, and getLocalDatabase returns
            // null.
            tmpDb = Database(databaseName)
        } catch (e: CouchbaseLiteException) {
        }
        localDataBase = tmpDb
        if (localDataBase != null) {
            try {
                // Index creation errors are ignored, so a failed index leaves queries working,
                // just without the index.
                localDataBase?.createIndex(
                    "CBIndexes",
                    IndexBuilder.valueIndex(ValueIndexItem.expression(Expression.property("docType")))
                )
            } catch (e: java.lang.Exception) {
            }
            // The compound index matches the docType plus installationID filter used by
            // getAllDeviceLogEntry.
            val objIndex: ValueIndex = IndexBuilder.valueIndex(
                ValueIndexItem.expression(Expression.property("docType")),
                ValueIndexItem.expression(Expression.property("installationID"))
            )
            try {
                localDataBase?.createIndex("docTypeInstallationID", objIndex)
            } catch (e: com.couchbase.lite.CouchbaseLiteException) {
            }
        }
    }

    /**
     * Opens the database on first call, so callers do not need to call createDatabaseIfNotExist
     * first.
     */
    fun getLocalDatabase(): com.couchbase.lite.Database? {
        if (localDataBase == null) {
            createDatabaseIfNotExist()
        }
        return localDataBase
    }

    /**
     * Recreating right after deleting leaves an empty database with fresh indexes in
     * localDataBase. If the delete fails, the existing database is reopened instead.
     */
    fun deleteDatabase() {
        try {
            localDataBase?.delete()
        } catch (e: com.couchbase.lite.CouchbaseLiteException) {
        }
        createDatabaseIfNotExist()
    }

    fun latestSocketLayout(fpsLayoutID:String): HashMap<String, Any?>? {
        return getTableLayoutByID(fpsLayoutID)
    }

    /**
     * The table layout with the newest actionTime among documents whose layoutID matches, or null
     * when none matches or the query fails.
     */
    fun getTableLayoutByID(fpsLayoutID:String): HashMap<String, Any?>? {

        try {

            // Create an expression to get the table layout document with the given layout ID.
            val docTypeExp = Expression.property("docType")
                .equalTo(Expression.string(CB_DocType_TableLayout))
            val layoutIDExp = Expression.property("layoutID")
                .equalTo(Expression.string(fpsLayoutID))
            val queryExp = docTypeExp.and(layoutIDExp)


            val query =
                QueryBuilder.select(SelectResult.all()).from(DataSource.database(getLocalDatabase()!!))
                    .where(queryExp).orderBy(Ordering.property("actionTime").descending()).limit(Expression.intValue(1) , Expression.intValue(0))
            for (row in query.execute()) {
                val dictResult = row.toMap()

                // SelectResult.all() nests each document's properties under the data source name,
                // which here is the database name.
                val entryData: HashMap<String, Any?>  = dictResult[localDataBase?.name] as HashMap<String, Any?>
                return entryData
            }

        } catch (e: CouchbaseLiteException) {

        }
        return null
    }


    /**
     * Without the renamed JVM getter, this property's getter and getAllSocketTableLayouts would
     * both compile to getAllSocketTableLayouts() and clash.
     */
    @get:JvmName("allSocketTableLayoutsValue")
    val allSocketTableLayouts: ArrayList<HashMap<String, Any?>>
        get() = getAllSocketTableLayouts()

    /**
     * Returns every table layout document unsorted. On a query error it returns whatever rows were
     * added before the failure, which may be none.
     */
    fun getAllSocketTableLayouts(): ArrayList<HashMap<String, Any?>> {
        var arySocketLayout = ArrayList<HashMap<String, Any?>>()
        try {

            // Create an expression to get all table layout documents.
            val docTypeExp = Expression.property("docType")
                .equalTo(Expression.string(CB_DocType_TableLayout))


            val query =
                QueryBuilder.select(SelectResult.all()).from(DataSource.database(getLocalDatabase()!!))
                    .where(docTypeExp)
            for (row in query.execute()) {
                val dictResult = row.toMap()

                val entryData: HashMap<String, Any?>  = dictResult[localDataBase?.name] as HashMap<String, Any?>
                arySocketLayout.add(entryData)
            }

        } catch (e: CouchbaseLiteException) {

        }

        return arySocketLayout
    }





    /**
     * Saves a device log under the ID "<device-log body type>:<unique id>" and stamps it with the
     * integer docType, the ID as metaID, and the current time as dateGenerated.
     * getAllDeviceLogEntry filters and sorts on these fields.
     */
    fun createDeviceLogEntry(dict: HashMap<String, Any?>) {
        // With no database, the entry is dropped without an error.
        var localDB = getLocalDatabase() ?: return
        val entryId = MPSocketDataManager.getMPSocket_BodyType_DeviceLog()
            .toString() + ":" + MPUtility.getUniqueUuid()

        val parentDocument: MutableDocument = MutableDocument(entryId)

        // This removes null-valued keys from the caller's own map before it is copied into the
        // document.
        dict.values.removeAll(sequenceOf(null))

        parentDocument.setData(dict)
        parentDocument.setInt("docType", MPSocketDataManager.getMPSocket_BodyType_DeviceLog())
        parentDocument.setString("metaID", entryId)
        parentDocument.setDouble("dateGenerated", MPUtility.getCurrentMilliSecond())

        try {
            localDB.save(parentDocument)
        } catch (e: Exception) {
        }
    }

    /**
     * Upserts a layout under "<table-update body type>:<layoutID>", so saving the same layoutID
     * again overwrites one document instead of adding another.
     */
    fun createUpdateTableLayout(dict: HashMap<String, Any?>) {

        var existingEntry: MutableDocument? = null

        // A missing or non-String layoutID gets a new UUID, so that call always creates a new
        // document.
        var fpsLayoutID = dict["layoutID"] as? String ?: null
        if (fpsLayoutID == null) {
            fpsLayoutID = MPUtility.getUniqueUuid()
        }



        val entryId = MPSocketDataManager.getMPSocket_BodyType_TableUpdate()
            .toString() + ":" + fpsLayoutID

        // Reads localDataBase directly, so nothing opens the database here, and when it is still
        // null the call saves nothing.
        existingEntry = localDataBase?.getDocument(entryId)?.toMutable()
        if (existingEntry != null) {

            // Update the existing layout document

            val existingDateCreated = existingEntry?.getValue("dateCreated")
            existingEntry = localDataBase?.getDocument(entryId)?.toMutable()
            // setData replaces the whole content, so keys left out of dict are removed. Only
            // dateCreated is carried over from the old document.
            existingEntry?.setData(dict)
            existingEntry?.setString("metaID", entryId)
            // Restoring dateCreated keeps the original creation time across updates. For example,
            // a layout created at 1000 and updated at 5000 ends with dateCreated 1000 and
            // dateUpdated 5000.
            if (existingDateCreated != null) existingEntry?.setValue("dateCreated", existingDateCreated)

            val dateUpdated = MPUtility.getCurrentMilliSecond()
            existingEntry?.setString("docType", CB_DocType_TableLayout)
            existingEntry?.setString("layoutID", fpsLayoutID!!)
            existingEntry?.setDouble("dateUpdated", dateUpdated)

            try {
                localDataBase?.save(existingEntry!!)
            } catch (e: CouchbaseLiteException) {

            }
        } else {
            val parentDocument: MutableDocument = MutableDocument(entryId)

            // A new layout gets dateCreated and dateUpdated set to the same timestamp.
            for (key in dict.keys) {
                parentDocument.setValue(key, dict[key])
            }

            parentDocument.setString("docType", CB_DocType_TableLayout)
            parentDocument.setString("metaID", entryId)
            val dateCreated = MPUtility.getCurrentMilliSecond()
            parentDocument.setDouble("dateCreated", dateCreated)
            parentDocument.setDouble("dateUpdated", dateCreated)
            parentDocument.setString("layoutID", fpsLayoutID)
            try {
                localDataBase?.save(parentDocument)
            } catch (e: CouchbaseLiteException) {
            }
        }
    }


    /**
     * Returns up to 100 device logs for this installation. Normal reads return the newest first.
     * With isForDelete, it returns only logs older than 20 days or with no dateGenerated, oldest
     * first, so deletion works through a backlog in batches. It returns null when the database is
     * unavailable or the query throws.
     */
    fun getAllDeviceLogEntry(isForDelete: Boolean = false): ArrayList<HashMap<String, Any?>>? {
        val localDatabase = getLocalDatabase() ?: return null
        val installationID = MPDeviceSettingManager.getInstalltionID()

        // Create an expression to get the device log documents of this installation.
        val docTypeExp = Expression.property("docType").equalTo(
            Expression.intValue(
                MPSocketDataManager.getMPSocket_BodyType_DeviceLog()
            )
        )
        val installationIdExp =
            Expression.property("installationID").equalTo(Expression.string(installationID))
        var queryExp = docTypeExp.and(installationIdExp)
        val query: Limit
        if (isForDelete == true) {
            val calender = MPUtility.getLocalCalender()
            // The cutoff is the local current time minus 20 days, compared as milliseconds against
            // dateGenerated.
            calender.add(Calendar.DAY_OF_MONTH, -20)

            val timeStampExp = Expression.property("dateGenerated").isNullOrMissing().or(
                Expression.property("dateGenerated")
                    .lessThan(Expression.doubleValue(calender.timeInMillis.toDouble()))
            )
            queryExp = queryExp.and(timeStampExp)
            query =
                QueryBuilder.select(SelectResult.all()).from(DataSource.database(localDatabase))
                    .where(queryExp).orderBy(Ordering.property("dateGenerated").ascending())
                    .limit(Expression.intValue(100), Expression.intValue(0))
        } else {
            query =
                QueryBuilder.select(SelectResult.all()).from(DataSource.database(localDatabase))
                    .where(queryExp).orderBy(Ordering.property("dateGenerated").descending())
                    .limit(Expression.intValue(100), Expression.intValue(0))
        }
        try {
            var aryEntry = ArrayList<HashMap<String, Any?>>()

            for (row in query.execute()) {
                val dictResult = row.toMap() as HashMap<String, Any>
                // Rows whose value under the database name is not a HashMap are skipped, not
                // treated as errors.
                val entryData = dictResult[databaseName] as? HashMap<String, Any?>
                if (entryData != null) {
                    aryEntry.add(entryData)
                }
            }
            return aryEntry


        } catch (e: Exception) {
            return null
        }
    }


    /**
     * Deletes, in one batch, every document whose map has a String metaID. This suits the maps
     * returned by getAllDeviceLogEntry. Maps without metaID, and documents already gone, are
     * skipped.
     */
    fun deleteAllDeviceLogEntry(aryDocList: ArrayList<HashMap<String, Any?>>) {


        val localDatabase = getLocalDatabase() ?: return
        try {
            localDatabase.inBatch(Runnable {
                for (dict in aryDocList) {
                    val entryId: String? = dict["metaID"] as? String?
                    if (entryId != null) {
                        val doc = localDatabase.getDocument(entryId)
                        if (doc != null) {
                            localDatabase.delete(doc)
                        }
                    }
                }
            })
        } catch (e: Exception) {


        }


    }


    /**
     * Rebuilds each layout's document ID the same way createUpdateTableLayout does and deletes it
     * in one batch. A map without layoutID yields an ID ending in "null", which normally finds no
     * document.
     */
    fun deleteAllSocketTables(aryDocList: ArrayList<HashMap<String, Any?>>) {


        val localDatabase = getLocalDatabase() ?: return
        try {
            localDatabase.inBatch(Runnable {
                for (dict in aryDocList) {
                    val entryId: String? = MPSocketDataManager.getMPSocket_BodyType_TableUpdate()
                        .toString() + ":" + dict["layoutID"]
                    if (entryId != null) {
                        val doc = localDatabase.getDocument(entryId)
                        if (doc != null) {
                            localDatabase.delete(doc)
                        }
                    }
                }
            })
        } catch (e: Exception) {


        }


    }

    /**
     * The saved document gets an ID generated by Couchbase. The random type-prefixed string is
     * stored only as its metaID field.
     */
    fun createOrderUpdateDocumentLock(dict: HashMap<String, Any?>) {

        val entryId: String =
            MPSocketDataManager.getMPSocket_BodyType_OrderUpdateLock()
                .toString() + ":" + UUID.randomUUID()
        val parentDocument: MutableDocument = MutableDocument()
        parentDocument.setData(dict)
        parentDocument.setInt(
            "docType",
            MPSocketDataManager.getMPSocket_BodyType_OrderUpdateLock()
        )
        parentDocument.setString("metaID", entryId)
        parentDocument.setDouble("dateCreated", System.currentTimeMillis().toDouble())

        try {
            localDataBase?.save(parentDocument)
        } catch (e: CouchbaseLiteException) {
        }

        // The lock request is also written to the table logs as JSON, even when the save failed.
        MPDeviceLogManager.saveTableLogs(
            "createOrderUpdateDocumentLock",
            MPGlobals.mpJsonParser.toJson(dict)
        )

    }

}
