/*
 * Holds one transaction result as a mutable record that converts to and from a string-keyed map.
 * The defaults for build number, comm channel, app type and doc type are read from the manager and
 * utility objects each time an instance is constructed. getObjectFromDictonary overwrites fields
 * in place from a map, and getHashMapFromObject builds a map from a model, leaving out null
 * values. Map keys match the property names in both directions.
 */
package com.torsabex.charge.model.cbmodels

import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.model.CBModelObjects

data class CBTransactionResult(var transResultID:String = "",var locationID:String = "",var buildNumber:String = MPDeviceSettingManager.buildVersionNumber,var commChannel:String = MPLocationManager.commChannel,
    var empID:String = "",var status:Int = 0,var appType: String = MPUtility.androidAppType,var docType:String = CBModelObjects.CB_DocType_TransactionResult,
    var resultData:String? = null,var customInfo:String? = null,var terminalID:String = "",var gatewayID: String? = null,
    var gateway: String? = null,var payType: String? = null,var transactionType: String? = null,
    var logType: String? = null,var dateCreated: Double? = 0.0,var isPurged:Int = 0,var orderID: String? = null,
    var checkID: String? = null,var requestAmount: Double? = null){

    /**
     * A key is applied only when its value casts to the expected type or the helper converts it;
     * otherwise the value is skipped. A missing or mistyped key therefore leaves the current value
     * unchanged, so on a fresh instance the constructor defaults survive.
     */
    fun getObjectFromDictonary(dict:Map<String,Any?>) : CBTransactionResult {
        (dict["transResultID"] as? String)?.let { this.transResultID = it }
        (dict["locationID"] as? String)?.let{this.locationID = it}
        (dict["buildNumber"] as? String)?.let{this.buildNumber = it}
        (dict["appType"] as? String)?.let {this.appType = it}
        (dict["empID"] as? String)?.let {this.empID = it}

        fromAnyToInt(dict["status"])?.let {this.status = it}
        (dict["docType"] as? String)?.let {this.docType = it}
        (dict["resultData"] as? String)?.let {this.resultData = it}
        (dict["customInfo"] as? String)?.let {this.customInfo = it}
        (dict["terminalID"] as? String)?.let {this.terminalID = it}
        (dict["gatewayID"] as? String)?.let {this.gatewayID = it}
        (dict["gateway"] as? String)?.let {this.gateway = it}
        (dict["payType"] as? String)?.let {this.payType = it}
        (dict["commChannel"] as? String)?.let {this.commChannel = it}
        (dict["transactionType"] as? String)?.let {this.transactionType = it}
        (dict["logType"] as? String)?.let {this.logType = it}
        // Numeric fields go through the conversion helpers rather than a cast, so a field is set
        // only when the helper yields a non-null result.
        fromAnyToDouble(dict["dateCreated"])?.let {this.dateCreated = it}
        (dict["orderID"] as? String)?.let {this.orderID = it}
        (dict["checkID"] as? String)?.let {this.checkID = it}
        fromAnyToDouble(dict["requestAmount"])?.let {this.requestAmount = it}
        fromAnyToInt(dict["isPurged"])?.let {this.isPurged = it}
        // Returns the same instance, not a copy, so the receiver itself is mutated.
        return this
    }
    /**
     * Reads from the model parameter rather than this, so the receiver's own fields are not used.
     */
    fun getHashMapFromObject(model:CBTransactionResult) : HashMap<String,Any?> {

        var hashMap : HashMap<String,Any?> = hashMapOf()

        hashMap["transResultID"] = model.transResultID
        hashMap["locationID"] = model.locationID
        hashMap["empID"] = model.empID
        hashMap["status"] = model.status
        hashMap["docType"] = model.docType
        hashMap["resultData"] = model.resultData
        hashMap["terminalID"] = model.terminalID
        hashMap["gatewayID"] = model.gatewayID
        hashMap["gateway"] = model.gateway
        hashMap["payType"] = model.payType
        hashMap["transactionType"] = model.transactionType
        // dateCreated defaults to 0.0, so it stays in the map unless it was set to null.
        hashMap["dateCreated"] = model.dateCreated
        hashMap["orderID"] = model.orderID
        hashMap["checkID"] = model.checkID
        hashMap["requestAmount"] = model.requestAmount
        hashMap["commChannel"] = model.commChannel
        hashMap["logType"] = model.logType
        hashMap["isPurged"] = model.isPurged
        hashMap["buildNumber"] = model.buildNumber
        hashMap["customInfo"] = model.customInfo
        hashMap["appType"] = model.appType

        // drop entries whose value is null
        var removals : ArrayList<String> = arrayListOf()
        // Keys are collected first and removed in a second loop, because removing entries from a
        // HashMap while iterating it with for throws ConcurrentModificationException. For example,
        // with gateway and orderID null, 19 of the 21 keys remain.
        for(item in hashMap){
            if(item.value == null){
                removals.add(item.key)
            }
        }
        for(key in removals){
            hashMap.remove(key)
        }
        // The ten non-nullable fields, such as transResultID, status and isPurged, are always
        // present in the result.
        return hashMap
    }


}
