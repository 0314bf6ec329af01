package com.torsabex.charge.managers

import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.CouchbaseHelper
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBAddress
import com.torsabex.charge.model.cbmodels.CBCart
import com.torsabex.charge.model.cbmodels.CBCheck
import com.torsabex.charge.model.cbmodels.CBGenOrderNumber
import com.torsabex.charge.model.cbmodels.CBGenRefNumber
import com.torsabex.charge.model.cbmodels.CBOrder
import com.torsabex.charge.model.cbmodels.CBPayment
import com.torsabex.charge.model.cbmodels.CBTransactionDetail

/*
 * Writes of the order-side documents. The store keeps order, check, cart, payment and
 * transactionDetail as separate documents with IDs "<docType>:<id>", linked by orderID and
 * checkID, so an order is split on save the way getOrderByOrderID joins it on read.
 */

/**
 * Saves the order, each of its checks and each cart line. Lists that are stored as documents of
 * their own are left out of the parent's properties.
 */
internal fun CouchbaseDBHelper.saveOrderDocument(order: CBOrder) {
    val now = MPUtility.getCurrentMilliSecond()
    order.dateModified = now
    val orderProps = CBOrder().getHashMapFromObject(order)
    orderProps.remove("checkList")
    saveDocumentProperties(CBModelObjects.CB_DocType_Order + ":" + order.orderID, orderProps)
    order.checkList?.forEach { check ->
        check.orderID = order.orderID
        val checkProps = CBCheck().getHashMapFromObject(check)
        checkProps.remove("cartList")
        saveDocumentProperties(CBModelObjects.CB_DocType_Check + ":" + check.checkID, checkProps)
        check.cartList?.forEach { cart ->
            cart.orderID = order.orderID
            cart.checkID = check.checkID
            saveDocumentProperties(CBModelObjects.CB_DocType_Cart + ":" + cart.cartID, CBCart().getHashMapFromObject(cart))
        }
    }
}

/**
 * Removes the cart line documents; used when lines leave the order before it is paid.
 */
internal fun CouchbaseDBHelper.deleteCartDocuments(cartIDs: List<String>) {
    val db = CouchbaseHelper.couchbaseDatabase
    cartIDs.forEach { cartID ->
        db.getDocument(CBModelObjects.CB_DocType_Cart + ":" + cartID)?.let { db.delete(it) }
    }
}

/**
 * Removes a check document of an order; used when a check loses its last line.
 */
internal fun CouchbaseDBHelper.deleteCheckDocument(checkID: String) {
    val db = CouchbaseHelper.couchbaseDatabase
    db.getDocument(CBModelObjects.CB_DocType_Check + ":" + checkID)?.let { db.delete(it) }
}

internal fun CouchbaseDBHelper.savePaymentDocument(payment: CBPayment) {
    payment.dateModified = MPUtility.getCurrentMilliSecond()
    saveDocumentProperties(CBModelObjects.CB_DocType_Payment + ":" + payment.paymentID, CBPayment().getHashMapFromObject(payment))
}

internal fun CouchbaseDBHelper.saveTransactionDetailDocument(detail: CBTransactionDetail) {
    saveDocumentProperties(CBModelObjects.CB_DocType_TransactionDetail + ":" + detail.transactionID, CBTransactionDetail().getHashMapFromObject(detail))
}

/**
 * Next order number and reference number of the location: one more than the highest number
 * stored, each recorded in its own counter document so other terminals continue from it.
 */
internal fun CouchbaseDBHelper.generateOrderAndRefNumber(locationID: String, terminalID: String, createdBy: String): Pair<Int, Int> {
    val db = CouchbaseHelper.couchbaseDatabase
    val orderCounterID = CBModelObjects.CB_DocType_GenOrderNumber + ":" + locationID
    val refCounterID = CBModelObjects.CB_DocType_GenRefNumber + ":" + locationID
    val now = MPUtility.getCurrentMilliSecond()
    val lastOrder = db.getDocument(orderCounterID)?.toMap()?.let { CBGenOrderNumber().getObjectFromDictonary(it) }
    val lastRef = db.getDocument(refCounterID)?.toMap()?.let { @Suppress("UNCHECKED_CAST") CBGenRefNumber().getObjectFromDictonary(it as Map<String, Any>) }
    val orderNumber = (lastOrder?.number ?: 0) + 1
    val refNumber = (lastRef?.number ?: 0) + 1
    val genOrder = (lastOrder ?: CBGenOrderNumber(dateCreated = now)).apply {
        number = orderNumber
        orderNumberID = locationID
        this.locationID = locationID
        this.terminalID = terminalID
        this.createdBy = createdBy
        modifiedBy = createdBy
        dateModified = now
    }
    val genRef = (lastRef ?: CBGenRefNumber(dateCreated = now)).apply {
        number = refNumber
        refNumberID = locationID
        this.locationID = locationID
        this.terminalID = terminalID
        this.createdBy = createdBy
        modifiedBy = createdBy
        dateModified = now
        appType = MPUtility.getAndroidAppType()
    }
    saveDocumentProperties(orderCounterID, CBGenOrderNumber().getHashMapFromObject(genOrder))
    saveDocumentProperties(refCounterID, CBGenRefNumber().getHashMapFromObject(genRef))
    return Pair(orderNumber, refNumber)
}

private fun saveDocumentProperties(docID: String, props: Map<String, Any?>) {
    val db = CouchbaseHelper.couchbaseDatabase
    val doc = db.getDocument(docID)?.toMutable() ?: MutableDocument(docID)
    doc.setData(props.filterValues { it != null })
    db.save(doc)
}

/**
 * Properties of the documents of one type whose fields equal the given values, purged ones
 * left out. Numbers are compared as numbers, booleans as booleans, anything else as text.
 */
internal fun CouchbaseDBHelper.queryDocuments(docType: String, vararg equals: Pair<String, Any>): List<Map<String, Any?>> {
    return queryDocumentsWithID(docType, *equals).map { it.second }
}

private fun queryDocumentsWithID(docType: String, vararg equals: Pair<String, Any>): List<Pair<String, Map<String, Any?>>> {
    val db = CouchbaseHelper.couchbaseDatabase
    var where: Expression = Expression.property(CBModelObjects.CB_DocType).equalTo(Expression.string(docType))
    equals.forEach { (key, value) ->
        val expected = when (value) {
            is Int -> Expression.intValue(value)
            is Long -> Expression.longValue(value)
            is Double -> Expression.doubleValue(value)
            is Boolean -> Expression.booleanValue(value)
            else -> Expression.string(value.toString())
        }
        where = where.and(Expression.property(key).equalTo(expected))
    }
    val rows = ArrayList<Pair<String, Map<String, Any?>>>()
    QueryBuilder.select(SelectResult.expression(Meta.id), SelectResult.all())
        .from(DataSource.database(db))
        .where(where)
        .execute()
        .forEach { result ->
            val map = result.toMap()
            @Suppress("UNCHECKED_CAST")
            val props = map[db.name] as? Map<String, Any?> ?: return@forEach
            if ((props["isPurged"] as? Number)?.toInt() == 1) return@forEach
            rows.add(Pair(map["id"]?.toString() ?: "", props))
        }
    return rows
}

/** Deletes the documents of one type with the given field values that match the filter. */
internal fun CouchbaseDBHelper.deleteDocuments(docType: String, vararg equals: Pair<String, Any>, filter: (Map<String, Any?>) -> Boolean) {
    val db = CouchbaseHelper.couchbaseDatabase
    queryDocumentsWithID(docType, *equals).filter { filter(it.second) }.forEach { (id, _) ->
        db.getDocument(id)?.let { db.delete(it) }
    }
}

internal fun CouchbaseDBHelper.saveAddressDocument(address: CBAddress) {
    saveDocumentProperties(CBModelObjects.CB_DoctType_Address + ":" + address.addressID, CBAddress().getHashMapFromObject(address))
}
