/*
 * A transaction request record that can be filled from a string-keyed map and flattened back into
 * one under the same key names. getObjectFromDictonary copies entries into this instance and
 * returns it, while getHashMapFromObject writes all 26 fields of a given model into a new HashMap
 * and drops null values. commChannel takes whatever MPLocationManager.commChannel holds when the
 * object is constructed.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPLocationManager

/**
 * Every constructor parameter has a default, so CBTransactionRequest() gives an empty instance
 * ready to be filled by getObjectFromDictonary.
 */
data class CBTransactionRequest (
    var requestID: String = "",
    var gateWay: String = "",
    var orderID: String = "",
    var transactionNumber: String = "",
    var referenceNumber: String = "",
    var checkID: String = "",
    var amount: Double? = 0.0,
    var transactionType: String = "",
    var transType: String = "",
    var payType: String = "",
    var dateCreated: Double? = 0.0,
    var createdBy: String = "",
    var locationID: String = "",
    var commChannel: String = MPLocationManager.commChannel,
    var isPurged: Int = 0,
    var docType: String = "",
    var status: Int = 0,
    var progressStatus: Int = 0,
    var gatewayID: String? = null,
    var terminalID: String? = null,
    var entryType : String? = null,
    var deviceID: String? = null,
    var respString : String? = null,
    var reqList : ArrayList<String>? = null ,
    var respList : ArrayList<String>? = null,
    var appType : String? = null
){
    /**
     * Mutates this instance, so a field keeps its current value when its key is missing, maps to
     * null or holds a value of the wrong type, such as a number under "orderID". The list casts
     * check only that the value is an ArrayList, because element types are erased at runtime.
     */
    fun getObjectFromDictonary(dict: Map<String,Any?>): CBTransactionRequest {
        (dict["requestID"] as? String)?.let {this.requestID = it }
        (dict["gateWay"] as? String)?.let { this.gateWay = it }
        (dict["orderID"] as? String)?.let {this.orderID = it}
        (dict["transactionNumber"] as? String)?.let {this.transactionNumber = it }
        (dict["referenceNumber"] as? String)?.let { this.referenceNumber = it }
        (dict["checkID"] as? String)?.let { this.checkID = it }
        // Numeric fields are converted by fromAnyToDouble rather than cast, and a null result
        // leaves amount unchanged.
        fromAnyToDouble(dict["amount"])?.let { this.amount = it }
        (dict["transactionType"] as? String)?.let { this.transactionType = it }
        (dict["transType"] as? String)?.let{ this.transType = it }
        (dict["payType"] as? String)?.let { this.payType = it }
        fromAnyToDouble(dict["dateCreated"])?.let { this.dateCreated = it }
        (dict["createdBy"] as? String)?.let { this.createdBy = it }
        (dict["locationID"] as? String)?.let { this.locationID = it }
        (dict["commChannel"] as? String)?.let { this.commChannel = it }
        // Int fields follow the same rule through fromAnyToInt, and a null result keeps the
        // previous value, 0 by default.
        fromAnyToInt(dict["isPurged"])?.let { this.isPurged = it }
        (dict["docType"] as? String)?.let { this.docType = it }
        fromAnyToInt(dict["status"])?.let { this.status = it }
        fromAnyToInt(dict["progressStatus"])?.let { this.progressStatus = it }
        (dict["gatewayID"] as? String)?.let { this.gatewayID = it }
        (dict["terminalID"] as? String)?.let { this.terminalID = it }
        (dict["entryType"] as? String)?.let { this.entryType = it }
        (dict["deviceID"] as? String)?.let { this.deviceID = it }
        (dict["respString"] as? String)?.let { this.respString = it }
        (dict["reqList"] as? ArrayList<String>)?.let { this.reqList = it }
        (dict["respList"] as? ArrayList<String>)?.let { this.respList = it }
        (dict["appType"] as? String)?.let { this.appType = it }


        // Returning the same instance lets a call be chained straight after construction.
        return this
    }

    /**
     * Reads from the model argument rather than from this, and builds a fresh map on each call.
     */
    fun getHashMapFromObject(model: CBTransactionRequest): HashMap<String,Any?> {
        var objDetail : HashMap<String, Any?> = HashMap()
        objDetail["requestID"] = model.requestID
        objDetail["gateWay"] = model.gateWay
        objDetail["orderID"] = model.orderID
        objDetail["transactionNumber"] = model.transactionNumber
        objDetail["referenceNumber"] = model.referenceNumber
        objDetail["checkID"] = model.checkID
        objDetail["amount"] = model.amount
        objDetail["transactionType"] = model.transactionType
        objDetail["transType"] = model.transType
        objDetail["payType"] = model.payType
        objDetail["dateCreated"] = model.dateCreated
        objDetail["createdBy"] = model.createdBy
        objDetail["locationID"] = model.locationID
        objDetail["commChannel"] = model.commChannel
        objDetail["isPurged"] = model.isPurged
        objDetail["docType"] = model.docType
        objDetail["status"] = model.status
        objDetail["progressStatus"] = model.progressStatus
        objDetail["gatewayID"] = model.gatewayID
        objDetail["terminalID"] = model.terminalID
        objDetail["deviceID"] = model.deviceID
        objDetail["respString"] = model.respString
        objDetail["reqList"] = model.reqList
        objDetail["respList"] = model.respList
        objDetail["appType"] = model.appType
        objDetail["entryType"] = model.entryType
        // Removes through the values view every entry whose value is null, so those keys are
        // absent instead of mapped to null. For a default instance the eight null optional fields
        // drop out and 18 keys remain; amount and dateCreated stay because they default to 0.0.
        objDetail.values.removeAll(sequenceOf(null))
        return objDetail
    }
}
