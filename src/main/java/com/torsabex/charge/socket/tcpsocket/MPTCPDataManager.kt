/*
 * Writes and reads per-client metadata documents in the socket layer's local Couchbase Lite
 * database. createUpdateClientMeta upserts one document for each client IP. getClientIPFromAppType
 * finds the most recently updated metadata document for an app type and returns its clientIP. Both
 * return quietly when there is no local database and swallow any exception.
 */
package com.torsabex.charge.socket.tcpsocket

import com.couchbase.lite.DataSource
import com.couchbase.lite.Database
import com.couchbase.lite.Expression
import com.couchbase.lite.Limit
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.Ordering
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.socketmanager.MPCBSocketManager
import com.torsabex.charge.managers.socketmanager.MPSocketDataManager

object MPTCPDataManager {

    fun createUpdateClientMeta(dict: HashMap<String, Any?>, clientIP: String) {
        val database = MPCBSocketManager.getLocalDatabase() ?: return
        try {
            val id = MPSocketDataManager.MPSocket_BodyType_Meta_Data.toString() + ":client:" + clientIP
            // setData replaces the stored content with dict as a whole, so putting docType into
            // dict keeps it present after an update.
            dict["docType"] = MPSocketDataManager.MPSocket_BodyType_Meta_Data
            val document = database.getDocument(id)?.toMutable()
            if (document != null) {
                // removeAll on the values view deletes every null-valued entry from the caller's
                // own map, not from a copy.
                dict.values.removeAll(sequenceOf(null))
                document.setData(dict)
                document.setDouble("dateModified", MPUtility.currentMilliSecond)
                document.setDouble("dateUpdated", MPUtility.currentMilliSecond)

                database.save(document)
            } else {
                // Only a new document gets metaID, which is its own id, and createdOn. The query's
                // property filters depend on docType being stored as an int.
                val document = MutableDocument(id)
                dict.values.removeAll(sequenceOf(null))
                document.setData(dict)
                document.setString("metaID", id)
                document.setDouble("createdOn", MPUtility.currentMilliSecond)
                document.setDouble("dateModified", MPUtility.currentMilliSecond)
                document.setDouble("dateUpdated", MPUtility.currentMilliSecond)
                document.setInt("docType", MPSocketDataManager.MPSocket_BodyType_Meta_Data)
                database.save(document)
            }
        } catch (e: Exception) {

        }
    }

    fun getClientIPFromAppType(appType: MPSocketDataManager.MPSocketClientAppType): String? {
        val localDatabase: Database = MPCBSocketManager.getLocalDatabase() ?: return null
        try {
            // With dateUpdated sorted descending and a limit of 1 at offset 0, at most one row
            // comes back: the newest match.
            val query: Limit = QueryBuilder.select(SelectResult.all()).from(
                DataSource.database(
                    localDatabase
                )
            ).where(
                Expression.property("docType").equalTo(
                    Expression.intValue(
                        MPSocketDataManager.MPSocket_BodyType_Meta_Data
                    )
                ).and(
                    Expression.property("appType").equalTo(
                        Expression.string(
                            appType.rawValue
                        )
                    )
                )
            ).orderBy(Ordering.property("dateUpdated").descending()).limit(
                Expression.intValue(1), Expression.intValue(0)
            )
            val result = query.execute()
            for (rs in result) {
                val dict: HashMap<String, Any> = rs.toMap() as HashMap<String, Any>
                // SelectResult.all() nests each row's properties under the database name, so the
                // fields are read from that inner map.
                val objectDict: HashMap<String, Any>? = dict[MPCBSocketManager.databaseName] as? HashMap<String, Any>
                if (objectDict != null) {
                    // A clientIP that is missing, empty or not a string falls through and ends as
                    // null.
                    if ((objectDict["clientIP"] as? String)?.isNotEmpty() == true) {
                        return objectDict["clientIP"] as? String
                    }
                }
            }
        } catch (e: java.lang.Exception) {

        }
        return null
    }
}
