/*
 * Carries one table log record for sync and storage, converting between typed fields and a
 * string-keyed map. Construction fills terminal, comm channel, installation and current employee
 * fields from manager singletons. getObjectFromDictonary copies values from a map into the
 * receiver and returns it. getHashMapFromObject builds a map from a given model and drops every
 * null entry, so the two methods can round-trip a record.
 */
package com.torsabex.charge.model.cbmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.torsabex.charge.helpers.fromAnyToDouble
import com.torsabex.charge.helpers.fromAnyToInt
import com.torsabex.charge.managers.MPDeviceSettingManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPTerminalManager

/**
 * Defaults that call a manager run on every construction that omits the argument, so each new log
 * records the terminal, comm channel, installation and logged-in employee current at that moment.
 */
data class CBTableLogs(
    var docType:Int? = 0,
    var tableLogID:String? = "",
    var terminalID:String? = MPTerminalManager.getTerminalID(),
    var terminalName:String? = MPTerminalManager.getTerminalObject()?.displayName,
    var dateCreated:Double? = 0.0,
    var locationID:String?= null,
    var logType:String?= null,
    var actionType:String?= null,
    var tableLayoutID:String?= null,
    var text:String?= null,
    var internetAvailable:Int?=null,
    var replicatorStatus:Int?=null,
    var commChannel:String? = MPLocationManager.getCommChannel(),
    var checkID:String?= null,
    var orderID:String?= null,
    var orderRef:String?= null,
    var functionName:String? = null,
    var createdBy:String?=null,
    var installationID: String? = MPDeviceSettingManager.getInstalltionID(),
    var loginEmpID:String?= MPEmployeeManager.getCurrentEmployeeID(),
    var loginRoleID:String?= MPEmployeeManager.getCurrentEmployeeRoleID(),

    @JsonProperty("isPurged")
    var isPurged:Int = 0,
) {
    // Only overwrites fields whose dictionary value is present and of the expected type
    fun getObjectFromDictonary(dict: Map<String, Any?>): CBTableLogs {

        // Numeric fields go through the conversion helpers rather than casts; when a helper
        // returns null the field keeps its previous value.
        fromAnyToInt(dict["docType"])?.let { docType = it }
        fromAnyToDouble(dict["dateCreated"])?.let { dateCreated = it }
        (dict["createdBy"] as? String)?.let { createdBy = it }
        (dict["tableLogID"] as? String)?.let { tableLogID = it }
        (dict["terminalID"] as? String)?.let { terminalID = it }
        (dict["terminalName"] as? String)?.let { terminalName = it }
        (dict["commChannel"] as? String)?.let { commChannel = it }
        (dict["locationID"] as? String)?.let { locationID = it }
        (dict["logType"] as? String)?.let { logType = it }
        (dict["functionName"] as? String)?.let { functionName = it }
        (dict["actionType"] as? String)?.let { actionType = it }
        (dict["tableLayoutID"] as? String)?.let { tableLayoutID = it }
        (dict["text"] as? String)?.let { text = it }
        (dict["loginEmpID"] as? String)?.let { loginEmpID = it }
        (dict["loginRoleID"] as? String)?.let { loginRoleID = it }
        (dict["installationID"] as? String)?.let { installationID = it }
        (dict["checkID"] as? String)?.let { checkID = it }
        (dict["orderID"] as? String)?.let { orderID = it }
        (dict["orderRef"] as? String)?.let { orderRef = it }
        // isPurged is a non-null Int, so it only changes when the helper yields a value and
        // otherwise stays at its default of 0.
        fromAnyToInt(dict["isPurged"])?.let { isPurged = it }
        fromAnyToInt(dict["internetAvailable"])?.let { internetAvailable = it }
        fromAnyToInt(dict["replicatorStatus"])?.let { replicatorStatus = it }



        // The receiver itself is mutated and returned, so a fresh CBTableLogs() can be filled and
        // used in one expression.
        return this
    }

    /**
     * Reads from the model argument, not from the receiver, using the same keys
     * getObjectFromDictonary expects.
     */
    fun getHashMapFromObject(model: CBTableLogs): HashMap<String, Any?> {
        val dict = HashMap<String, Any?>()
        dict["dateCreated"] = model.dateCreated
        dict["createdBy"] = model.createdBy
        dict["docType"] = model.docType
        dict["commChannel"] = model.commChannel
        dict["isPurged"] = model.isPurged
        dict["tableLogID"] = model.tableLogID
        dict["terminalName"] = model.terminalName
        dict["terminalID"] = model.terminalID
        dict["locationID"] = model.locationID
        dict["logType"] = model.logType
        dict["actionType"] = model.actionType
        dict["tableLayoutID"] = model.tableLayoutID
        dict["text"] = model.text
        dict["internetAvailable"] = model.internetAvailable
        dict["replicatorStatus"] = model.replicatorStatus
        // Writing commChannel again under the same key leaves a single entry with the same value.
        dict["commChannel"] = model.commChannel
        dict["checkID"] = model.checkID
        dict["orderID"] = model.orderID
        dict["orderRef"] = model.orderRef
        dict["functionName"] = model.functionName
        dict["installationID"] = model.installationID
        dict["loginEmpID"] = model.loginEmpID
        dict["loginRoleID"] = model.loginRoleID

        // Removing null values also removes their keys: a default record with null locationID
        // keeps docType 0 and isPurged 0 but has no locationID key, so reading the map back leaves
        // that field unchanged.
        dict.values.removeAll { it == null }
        return dict
    }
    }
