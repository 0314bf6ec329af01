/*
 * Converts a cash-management record between a loosely typed key-value map and a mutable data
 * class, handing each nested list entry to CBCurrency's matching method. Reading fills in fields
 * on the receiver only for keys whose values convert, so defaults survive missing or mistyped
 * entries. Writing builds the map from the model that is passed in rather than from the receiver,
 * then drops null entries. Null and empty breakdown lists are both left out, so reading the result
 * back into a fresh instance leaves such lists null.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * Defaults mean a new instance has isClosed set to 1, docType set to the cash-management constant,
 * and commChannel copied from MPLocationManager when the object is built.
 */
data class CBCashManagement(
    var amount: Double? = 0.0,
    var cashManagementID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var dateCreated: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_CashManangement,
    var employeeID: String = "",
    var employeeName: String = "",
    var locationID: String = "",
    var peripheralID: String = "",
    var reason: String = "",
    var roleID: String = "",
    var transactionType: Int = 0,
    var terminalID: String = "",
    var actualCash: Double? = 0.0,
    var isClosed: Int = 1,
    var dateClosed: Double? = 0.0,
    var expectedCash: Double? = 0.0,

    var payOutToID: String? = null,
    var payOutToName: String? = null,
    var currencyBreakdown: ArrayList<CBCurrency>? = null,
    var tillBreakdown: ArrayList<CBCurrency>? = null,
    var cashDrawerID: String? = null
) {
    /**
     * Changes and returns the receiver, so it can be chained on a new instance. Numeric fields go
     * through fromAnyToDouble or fromAnyToInt, and string fields need an actual String. Any key
     * that is absent, or whose conversion gives null, leaves that field as it was.
     */
    fun getObjectFromDictonary(dict: Map<String, Any>): CBCashManagement {
        (dict["amount"].fromAnyToDouble())?.let { amount = it }
        (dict["cashManagementID"] as? String)?.let { cashManagementID = it }
        (dict["isPurged"].fromAnyToInt())?.let { isPurged = it }
        (dict["dateCreated"].fromAnyToDouble())?.let { dateCreated = it }
        (dict["docType"] as? String)?.let { docType = it }
        (dict["employeeID"] as? String)?.let { employeeID = it }
        (dict["employeeName"] as? String)?.let { employeeName = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["peripheralID"] as? String)?.let { peripheralID = it }
        (dict["reason"] as? String)?.let { reason = it }
        (dict["roleID"] as? String)?.let { roleID = it }
        (dict["transactionType"].fromAnyToInt())?.let { transactionType = it }
        (dict["terminalID"] as? String)?.let { terminalID = it }
        (dict["actualCash"].fromAnyToDouble())?.let { actualCash = it }
        (dict["isClosed"].fromAnyToInt())?.let { isClosed = it }
        (dict["dateClosed"].fromAnyToDouble())?.let { dateClosed = it }
        (dict["expectedCash"].fromAnyToDouble())?.let { expectedCash = it }
        (dict["payOutToID"] as? String)?.let { payOutToID = it }
        (dict["payOutToName"] as? String)?.let { payOutToName = it }

        (dict["currencyBreakdown"] as? ArrayList<Map<String, Any>>)?.let {
            // Replaces any earlier list instead of appending to it, so calling this again does not
            // pile up entries; an empty source array gives an empty list, not null.
            this.currencyBreakdown = ArrayList()
            for (element in it) {
                this.currencyBreakdown?.add(CBCurrency().getObjectFromDictonary(element))
            }
        }
        (dict["tillBreakdown"] as? ArrayList<Map<String, Any>>)?.let {
            // Same replacement rule as currencyBreakdown: earlier entries are discarded, and each
            // element is read into a fresh CBCurrency.
            this.tillBreakdown = ArrayList()
            for (element in it) {
                this.tillBreakdown?.add(CBCurrency().getObjectFromDictonary(element))
            }
        }
        (dict["cashDrawerID"] as? String)?.let { cashDrawerID = it }
        return this
    }

    /**
     * The cast is needed because the map is built as HashMap<String, Any?> and only holds non-null
     * values once nulls are removed just before the cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun getHashMapFromObject(model: CBCashManagement): HashMap<String, Any> {
        return hashMapOf<String, Any?>(
            "amount" to model.amount,
            "cashManagementID" to model.cashManagementID,
            "isPurged" to model.isPurged,
            "dateCreated" to model.dateCreated,
            "docType" to model.docType,
            "employeeID" to model.employeeID,
            "employeeName" to model.employeeName,
            "locationID" to model.locationID,
            "peripheralID" to model.peripheralID,
            "reason" to model.reason,
            "roleID" to model.roleID,
            "transactionType" to model.transactionType,
            "terminalID" to model.terminalID,
            "actualCash" to model.actualCash,
            "isClosed" to model.isClosed,
            "dateClosed" to model.dateClosed,
            "expectedCash" to model.expectedCash,
            "payOutToID" to model.payOutToID,
            "payOutToName" to model.payOutToName
        ).apply {
            // Null and empty breakdowns both produce no key at all, so whoever reads the map
            // cannot tell them apart.
            if (!model.currencyBreakdown.isNullOrEmpty()) {
                this["currencyBreakdown"] = ArrayList<Any>().apply {
                    for (element in model.currencyBreakdown!!) {
                        this.add(CBCurrency().getHashMapFromObject(element))
                    }
                }
            }
            if (!model.tillBreakdown.isNullOrEmpty()) {
                this["tillBreakdown"] = ArrayList<Any>().apply {
                    for (element in model.tillBreakdown!!) {
                        this.add(CBCurrency().getHashMapFromObject(element))
                    }
                }
            }
            // Added after the literal but still subject to the null removal below, so a null
            // cashDrawerID never appears in the output.
            this["cashDrawerID"] = model.cashDrawerID
            // commChannel is non-nullable, so this key is present in every map this method
            // returns.
            this["commChannel"] = model.commChannel
            // Unset (null) fields are left out of the resulting map
            this.values.removeAll { o -> o == null }
        } as HashMap<String, Any>
    }
}
