/*
 * Holds one order-number record and converts it to and from a string-keyed map.
 * getObjectFromDictonary overwrites the fields of the instance it is called on and returns that
 * same instance. getHashMapFromObject builds a new map from the instance passed as its argument,
 * not from the receiver. The defaults are evaluated at construction, so commChannel takes whatever
 * MPLocationManager.commChannel holds when the instance is created.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

/**
 * ecomNumber is the only field that defaults to null, and the two dates are the only other
 * nullable fields.
 */
data class CBGenOrderNumber(
    var createdBy: String = "",
    var dateCreated: Double? = 0.0,
    var dateModified: Double? = 0.0,
    var docType: String = CBModelObjects.CB_DocType_GenOrderNumber,
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var locationID: String = "",
    var modifiedBy: String = "",
    var number: Int = 0,
    var orderNumberID: String = "",
    var status: Int = 1,
    var tempNumber : Int = 0,
    var terminalID: String = "",
    var isOffline: Int = 0,
    var ecomNumber : Int? = null){

    // Fields missing from the dictionary or of the wrong type keep their current value.
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBGenOrderNumber {
        // apply changes the receiver itself and makes no copy, so the caller's object is updated
        // and also returned.
        this.apply {
            createdBy = dict["createdBy"] as? String ?: createdBy
            dateCreated = fromAnyToDouble(dict["dateCreated"]) ?: dateCreated
            docType = dict["docType"] as? String ?: docType
            dateModified = fromAnyToDouble(dict["dateModified"]) ?: dateModified
            isPurged = fromAnyToInt(dict["isPurged"]) ?: isPurged
            locationID = dict["locationID"] as? String ?: locationID
            modifiedBy = dict["modifiedBy"] as? String ?: modifiedBy
            number = fromAnyToInt(dict["number"]) ?: number
            orderNumberID = dict["orderNumberID"] as? String ?: orderNumberID
            status = fromAnyToInt(dict["status"]) ?: status
            tempNumber = fromAnyToInt(dict["tempNumber"]) ?: tempNumber
            terminalID = dict["terminalID"] as? String ?: terminalID
            commChannel = dict["commChannel"] as? String ?: commChannel
            isOffline = fromAnyToInt(dict["isOffline"]) ?: isOffline
            // A null or unconvertible value falls back to the current ecomNumber, so this method
            // can never set it back to null once it holds a number.
            ecomNumber = fromAnyToInt(dict["ecomNumber"]) ?: ecomNumber
        }
        return this
    }

    /**
     * The keys match those read above, so a map from this method read back through
     * getObjectFromDictonary restores every field.
     */
    fun getHashMapFromObject(model: CBGenOrderNumber): HashMap<String, Any?> {

        // dateCreated, dateModified and ecomNumber can appear in the map with null values.
        return hashMapOf(
            "createdBy" to model.createdBy,
            "dateCreated" to model.dateCreated,
            "dateModified" to model.dateModified,
            "docType" to model.docType,
            "isPurged" to model.isPurged,
            "locationID" to model.locationID,
            "modifiedBy" to model.modifiedBy,
            "number" to model.number,
            "orderNumberID" to model.orderNumberID,
            "status" to model.status,
            "tempNumber" to model.tempNumber,
            "terminalID" to model.terminalID,
            "isOffline" to model.isOffline,
            "ecomNumber" to model.ecomNumber,
            "commChannel" to model.commChannel
        )
    }
}
