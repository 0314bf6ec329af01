package com.torsabex.charge.couchbase

import com.couchbase.lite.DataSource
import com.couchbase.lite.Database
import com.couchbase.lite.Expression
import com.couchbase.lite.Function
import com.couchbase.lite.Ordering
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.torsabex.charge.helpers.showLogs
import com.torsabex.charge.managers.MPLocationManager

/*
 * Query and write steps used by CouchbaseDBHelper. Documents are stored as
 * "<docType>:<id>" and carry docType, locationID, commChannel, status and isPurged.
 */

internal fun cbProp(name: String): Expression = Expression.property(name)

internal fun cbEquals(name: String, value: String): Expression = cbProp(name).equalTo(Expression.string(value))

internal fun cbEquals(name: String, value: Int): Expression = cbProp(name).equalTo(Expression.intValue(value))

/** isPurged missing or 0. */
internal fun cbNotPurged(): Expression =
    cbProp("isPurged").isNullOrMissing().or(cbProp("isPurged").equalTo(Expression.intValue(0)))

/** Flag fields stored as 0/1 that may be absent: missing or 0. */
internal fun cbNotSet(name: String): Expression =
    cbProp(name).isNullOrMissing().or(cbProp(name).equalTo(Expression.intValue(0)))

/** Documents of one docType that are not purged. */
internal fun cbOfType(docType: String): Expression = cbEquals("docType", docType).and(cbNotPurged())

/** Documents of one docType at one location. */
internal fun cbAtLocation(docType: String, locationID: String): Expression =
    cbOfType(docType).and(cbEquals("locationID", locationID))

/** Documents of one docType on the current location's channel. */
internal fun cbInChannel(docType: String): Expression =
    cbOfType(docType).and(cbEquals("commChannel", MPLocationManager.commChannel))

internal fun cbActive(): Expression = cbEquals("status", 1)

internal fun cbIn(name: String, values: Collection<String>): Expression =
    cbProp(name).`in`(*values.map { Expression.string(it) }.toTypedArray())

/** Case-insensitive "contains" on any of the fields. */
internal fun cbContains(fields: List<String>, text: String): Expression {
    val pattern = Expression.string("%" + text.lowercase() + "%")
    return fields.map { Function.lower(cbProp(it)).like(pattern) }.reduce { a, b -> a.or(b) }
}

/**
 * The matching documents' properties, in the given order. A database that is not open or a failing
 * query gives an empty list.
 */
internal fun cbQuery(
    where: Expression,
    orderings: List<Ordering> = emptyList(),
    limit: Int? = null,
    offset: Int = 0,
    database: Database? = null,
): ArrayList<HashMap<String, Any?>> {
    val result = ArrayList<HashMap<String, Any?>>()
    try {
        val db = database ?: CouchbaseHelper.getCouchbaseDatabase()
        val whereQuery = QueryBuilder.select(SelectResult.all()).from(DataSource.database(db)).where(where)
        val query: Query = when {
            orderings.isNotEmpty() && limit != null ->
                whereQuery.orderBy(*orderings.toTypedArray()).limit(Expression.intValue(limit), Expression.intValue(offset))
            orderings.isNotEmpty() -> whereQuery.orderBy(*orderings.toTypedArray())
            limit != null -> whereQuery.limit(Expression.intValue(limit), Expression.intValue(offset))
            else -> whereQuery
        }
        for (row in query.execute()) {
            @Suppress("UNCHECKED_CAST")
            (row.toMap()[db.name] as? HashMap<String, Any?>)?.let { result.add(it) }
        }
    } catch (e: Exception) {
        showLogs("CouchbaseQuery", e.message ?: e.toString())
    }
    return result
}

internal fun cbFirst(where: Expression, vararg orderings: Ordering): HashMap<String, Any?>? =
    cbQuery(where, orderings.toList(), 1).firstOrNull()

@Suppress("UNCHECKED_CAST")
internal fun HashMap<String, Any?>.nonNullValues(): Map<String, Any> = this as Map<String, Any>

/**
 * Writes the given keys into the stored document: a null value removes the key. Returns false when the
 * document does not exist.
 */
internal fun cbUpdate(docID: String, data: Map<String, Any?>): Boolean {
    return try {
        val db = CouchbaseHelper.getCouchbaseDatabase()
        val doc = db.getDocument(docID)?.toMutable() ?: return false
        for ((key, value) in data) {
            if (value == null) doc.remove(key) else doc.setValue(key, value)
        }
        db.save(doc)
        true
    } catch (e: Exception) {
        showLogs("CouchbaseUpdate", e.message ?: e.toString())
        false
    }
}

/** Saves a model's map into "<docType>:<id>", keeping the stored keys the model does not carry. */
internal fun cbSave(docID: String, props: Map<String, Any?>) {
    try {
        val db = CouchbaseHelper.getCouchbaseDatabase()
        val doc = db.getDocument(docID)?.toMutable() ?: com.couchbase.lite.MutableDocument(docID)
        for ((key, value) in props) {
            if (value != null) doc.setValue(key, value)
        }
        db.save(doc)
    } catch (e: Exception) {
        showLogs("CouchbaseSave", e.message ?: e.toString())
    }
}

internal fun cbDelete(docID: String) {
    try {
        val db = CouchbaseHelper.getCouchbaseDatabase()
        db.getDocument(docID)?.let { db.delete(it) }
    } catch (e: Exception) {
        showLogs("CouchbaseDelete", e.message ?: e.toString())
    }
}
